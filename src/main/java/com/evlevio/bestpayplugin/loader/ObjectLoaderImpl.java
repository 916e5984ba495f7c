/*
 * Parses an XML string into an instance of cls with Simple XML's Persister, printing the stack
 * trace and returning null when reading fails.
 */
package com.evlevio.bestpayplugin.loader;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.Serializer;

public final class ObjectLoaderImpl<T> extends ObjectLoader<T> {
	@SuppressWarnings("unchecked")
	@Override
	public final T loadObject(Class cls, String data) {
		Serializer serializer = new Persister();
		T obj = null;
		try {
			obj = (T) serializer.read(cls, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
