/*
 * A checked exception that carries only a message.
 */
package com.welrozo.android.exceptions;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }
}
