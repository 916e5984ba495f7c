/*
 * Int identifiers for three animation resources, one constant each.
 */
package com.evlevio.common_ui;

public final class R$anim {
    public static final int push_bottom_in = 0x7f040000;
    public static final int push_bottom_out = 0x7f040001;
    public static final int rotate = 0x7f040002;
}
