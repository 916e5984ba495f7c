package com.evlevio.common_ui;

/*
 * 功能：定义资源
 */
public final class R {

}
