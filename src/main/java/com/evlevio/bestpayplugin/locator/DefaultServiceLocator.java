/*
 * Builds the service by reading the pkg string as XML into the requested class.
 */
package com.evlevio.bestpayplugin.locator;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.Serializer;

public final class DefaultServiceLocator<T> extends ServiceLocator<T> {

	/**
	 * 通过接口查找指定的实现类
	 */
	@Override
	public final T find(Class face, String pkg) {
		Serializer finder = new Persister();
		T impl = null;
		try {
			// Read failures are printed and null is returned.
			impl = (T) finder.read(face, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return impl;
	}

}
