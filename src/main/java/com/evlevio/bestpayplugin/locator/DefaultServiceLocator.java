package com.evlevio.bestpayplugin.locator;

import org.a.a.b.eo;
import org.a.a.p;

public final class DefaultServiceLocator<T> extends ServiceLocator<T> {

	/**
	 * 通过接口查找指定的实现类
	 */
	@Override
	public final T find(Class face, String pkg) {
		p finder = new eo();
		T impl = null;
		// Any exception from the lookup is printed and swallowed, so callers get null on failure.
		try {
			impl = (T) finder.a(face, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return impl;
	}

}
