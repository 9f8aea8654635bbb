/*
 * Generic envelope pairing a success flag, code and message with a payload of type T.
 */
package com.solderel.app.models;

public class ServerResponse<T>
{
    /**
     * This code string is not among the network codes that BaseAPIResult.isNetworkNotAvailable
     * checks, so that method returns false for it.
     */
    public static final String CODE_NO_NETWORK = "NO_NETWORK";

    public boolean success;
    public String code;
    public String message;
    public T data;
}
