package com.evlevio.bestpayplugin.loader;

import org.a.a.b.eo;
import org.a.a.p;

public final class ObjectLoaderImpl<T> extends ObjectLoader<T> {
	@SuppressWarnings("unchecked")
	@Override
	public final T loadObject(Class cls, String data) {
		p serializer = new eo();
		T obj = null;
		// Any exception is only printed, so callers receive null on failure and must check for it.
		try {
			obj = (T) serializer.a(cls, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
