/*
 * Holds one compile-time switch, ENABLED, fixed at true.
 */
package com.evlevio.bestpayplugin;

public final class FeatureFlags {

    public static final boolean ENABLED = true;
}
