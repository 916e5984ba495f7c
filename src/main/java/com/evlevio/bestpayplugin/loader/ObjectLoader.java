/*
 * Abstract contract for turning a string into an object of a given class.
 */
package com.evlevio.bestpayplugin.loader;

public abstract class ObjectLoader<T> {
	public abstract T loadObject(Class cls, String data);
}
