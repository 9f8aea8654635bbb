/*
 * Stand-in for the Umeng social SDK's error (not served by Maven Central).
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
