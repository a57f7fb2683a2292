/*
 * Exception carrying a numeric API error code, which stays 0 when the message-only constructor is
 * used.
 */
package com.obtalin.ravenesslibrary.core;

public class ApiException extends Exception {

    public int errorCode = 0;

    public ApiException(String message){
        super(message);
    }

    public ApiException(String message, int errorCode){
        super(message);
        this.errorCode = errorCode;
    }
}
