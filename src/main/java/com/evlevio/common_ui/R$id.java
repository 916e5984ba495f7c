/*
 * Int identifiers for views: ten digit keys and the delete, dot and finish keys of a payment
 * keypad, plus a title, a message and a button layout.
 */
package com.evlevio.common_ui;

public final class R$id {
    public static final int buttonLayout = 0x7f09002d;
    public static final int message = 0x7f09002c;
    /**
     * Each digit key has its own constant; look them up by name rather than deriving one from
     * another.
     */
    public static final int payment_dial_num0_btn = 0x7f0900ab;
    public static final int payment_dial_num1_btn = 0x7f0900a0;
    public static final int payment_dial_num2_btn = 0x7f0900a1;
    public static final int payment_dial_num3_btn = 0x7f0900a2;
    public static final int payment_dial_num4_btn = 0x7f0900a3;
    public static final int payment_dial_num5_btn = 0x7f0900a4;
    public static final int payment_dial_num6_btn = 0x7f0900a7;
    public static final int payment_dial_num7_btn = 0x7f0900a8;
    public static final int payment_dial_num8_btn = 0x7f0900a9;
    public static final int payment_dial_num9_btn = 0x7f0900aa;
    public static final int payment_dial_num_delete_btn = 0x7f0900a6;
    public static final int payment_dial_num_dot_btn = 0x7f0900a5;
    public static final int payment_dial_num_finish_btn = 0x7f0900ac;
    public static final int title = 0x7f09002b;
}
