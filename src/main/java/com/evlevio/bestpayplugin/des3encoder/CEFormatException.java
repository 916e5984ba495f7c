/*
 * Checked IOException subclass that carries only a caller-supplied message.
 */
package com.evlevio.bestpayplugin.des3encoder;

import java.io.IOException;

public class CEFormatException extends IOException {
    public CEFormatException(String message) {
        super(message);
    }
}
