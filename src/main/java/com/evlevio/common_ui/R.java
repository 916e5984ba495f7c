package com.evlevio.common_ui;

public final class R {

}
