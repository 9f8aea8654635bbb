/*
 * Serializable entry for a supporting user: id, logo URL and avatar, all Strings.
 */
package com.solderel.app.models;

import java.io.Serializable;

public class SupportUser implements Serializable{
    public String SupportUserId;
    public String SupportLogoUrl;
    public String Avatar;
}
