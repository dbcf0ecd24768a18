/*
 * Carries a fixed integer code and a replaceable message: getMessage reads the field that
 * setMessage changes, so the text given to super is only the initial value.
 */
package com.alvatix.movie.http;

/**
 * A failed request: the server's succ code and msg, or Integer.MAX_VALUE when no connection could be made.
 */
public class ApiException extends Exception {

    private final int code;
    private String message;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.message = msg;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }
}
