/*
 * Serializable system message: a long MessageId, with passport, data id, title, type, content and
 * Created time all kept as Strings.
 */
package com.solderel.app.models;

import java.io.Serializable;

public class SystemMessage implements Serializable{
    public long MessageId;
    public String PassportId;
    public String DataContent;
    public String DataId;
    public String DataTitle;
    public String DataType;
    public String Created;
}
