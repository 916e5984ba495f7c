/*
 * Int identifiers for the custom dialog and random keyboard layouts.
 */
package com.evlevio.common_ui;

public final class R$layout {
    public static final int custom_dialog_view = 0x7f03000d;
    public static final int random_keyboard = 0x7f030027;
}
