/*
 * A checked exception that carries only a message.
 */
package com.welrozo.android.exceptions;

public class BusinessException extends Exception {

    public BusinessException(String message) {
        super(message);
    }
}
