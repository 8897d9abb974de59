/*
 * A checked exception that carries only a message.
 */
package com.welrozo.android.exceptions;

public class NoNetworkException extends Exception {

    public NoNetworkException(String message) {
        super(message);
    }
}
