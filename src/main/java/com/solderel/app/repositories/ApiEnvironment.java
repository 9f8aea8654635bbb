/*
 * Holds the fixed strings the repositories share: the API root that BaseRepository prefixes to
 * relative paths, other site roots, the two header names SolderelClient sends, and full account
 * endpoint addresses.
 */
package com.solderel.app.repositories;

public class ApiEnvironment {
    public final static String TAG = "Demo:WebApi";
    public final static String HOST_API = "http://api.demo-host.example/ys2";
    public final static String HOST_SITE = "http://api.demo-host.example/html5";

    public final static String M2SiteRoot = "http://m2.demo-host.example";

    /**
     * These are header names, not values; SolderelClient puts the device key and the access token
     * under these keys.
     */
    public final static String DeviceKey = "DeviceKey";
    public final static String TokenKey = "BM-TOKEN";

    /**
     * These endpoints are written out in full rather than built from HOST_API, so changing
     * HOST_API leaves them unchanged.
     */
    public final static String Account_SignIn_Endpoint = "http://api.demo-host.example/ys2/account/signin";
    public final static String Account_CreateNew_Endpoint = "http://api.demo-host.example/ys2/account/createnew";
    public final static String Account_SignUp_Endpoint = "http://api.demo-host.example/ys2/account/signup";
    public final static String Account_SignInByToken_Endpoint = "http://api.demo-host.example/ys2/account/signInByToken";
    public final static String Account_BindThirdPassport_Endpoint = "http://api.demo-host.example/ys2/account/bindThirdPassport";
    public final static String Account_UploadAvatar_Endpoint = "http://api.demo-host.example/ys2/account/UploadAvatar";
}
