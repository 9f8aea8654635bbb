/*
 * Two Strings delivered by ThirdPartDataAPIResult: ClientId and RongToken.
 */
package com.solderel.app.models;

public class ThirdPartData {
    public String ClientId;
    public String RongToken;
}
