/*
 * Int identifiers for the black, liteblue and white color resources.
 */
package com.evlevio.common_ui;

public final class R$color {
    public static final int black = 0x7f050001;

    public static final int liteblue = 0x7f050000;

    public static final int white = 0x7f050002;
}
