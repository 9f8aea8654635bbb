/*
 * Four Strings delivered by luBOTokenAPIResult: BucketName, RemotePath, Sign and AppId.
 */
package com.solderel.app.models;

public class Token {
    public String BucketName;
    public String RemotePath;
    public String Sign;
    public String AppId;
}
