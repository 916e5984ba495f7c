/*
 * Checked IOException subclass with no message, fields or methods.
 */
package com.evlevio.bestpayplugin.des3encoder;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
}
