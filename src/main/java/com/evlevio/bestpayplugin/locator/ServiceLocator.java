package com.evlevio.bestpayplugin.locator;

/**
 * Base for lookups that return an implementation of a given interface from a given package.
 */
public abstract class ServiceLocator<T> {

	/**
	 * @param inteface 要查找的服务
	 * @param packages 要查找的包
	 * @return 返回指定的实现
	 */
	public abstract T find(Class inteface, String packages);

}
