/*
 * Int identifiers for drawable resources, among them normal and pressed images plus backgrounds
 * for number, delete and "sure" keys, along with a launcher icon, a progress image and a list
 * background.
 */
package com.evlevio.common_ui;

public final class R$drawable {
    public static final int btn = 0x7f020014;
    public static final int ic_launcher = 0x7f02003c;
    public static final int jiazai_bg = 0x7f02005c;
    public static final int list_bk = 0x7f02005f;
    public static final int my_key_bg1 = 0x7f020068;
    public static final int my_key_delete_normal_big = 0x7f020069;
    public static final int my_key_delete_pressed_big = 0x7f02006a;
    public static final int my_key_normal = 0x7f02006b;
    public static final int my_key_pressed = 0x7f02006c;
    public static final int my_key_sure_normal = 0x7f02006d;
    public static final int my_key_sure_pressed = 0x7f02006e;
    public static final int mykey_delete_big_bg = 0x7f02006f;
    public static final int mykey_num_bg = 0x7f020070;
    public static final int mykey_sure_bg = 0x7f020071;
    public static final int progress_img = 0x7f020073;
}
