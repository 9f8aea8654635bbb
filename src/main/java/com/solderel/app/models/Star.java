/*
 * Serializable star profile with a long id, name, profile text, and created and modified times as
 * java.sql.Date.
 */
package com.solderel.app.models;

import java.io.Serializable;
import java.sql.Date;

public class Star implements Serializable {
    public long StarId;
    public String StarName;
    public String StarProfile;
    public Date CreatedTime;
    public Date LastModifiedTime;
}
