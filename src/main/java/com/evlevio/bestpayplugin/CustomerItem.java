/*
 * Declares an empty public class with no fields or methods.
 */
package com.evlevio.bestpayplugin;

public class CustomerItem {
}
