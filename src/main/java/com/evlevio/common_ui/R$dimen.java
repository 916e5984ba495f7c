/*
 * Int identifiers for the horizontal and vertical activity margin dimensions.
 */
package com.evlevio.common_ui;

public final class R$dimen {
    public static final int activity_horizontal_margin = 0x7f060000;
    public static final int activity_vertical_margin = 0x7f060001;
}
