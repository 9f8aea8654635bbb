/*
 * Supplies the headers for authenticated requests by reading the device key and the stored access
 * token from the current AppContext.
 */
package com.solderel.app.repositories;

import com.solderel.app.AppContext;
import com.solderel.app.modules.UserAuthentication;
import com.solderel.libs.webapi.WebApiClient;

import java.util.HashMap;
import java.util.Map;

public class SolderelClient extends WebApiClient {

    /**
     * Builds a new map on every call, so each request reads the latest token; the map holds the
     * DeviceKey header and the BM-TOKEN header.
     */
    @Override
    public Map<String, String> getHeadersWithToken() {
        HashMap<String, String> headers = new HashMap<String, String>();

        String deviceKey = AppContext.getCurrent().getDeviceKey();
        headers.put(ApiEnvironment.DeviceKey, deviceKey);

        AppContext ctx = AppContext.getCurrent();
        UserAuthentication auth = ctx.getUserAuthentication();
        String accessToken=auth.loadSecureAccessToken();
        headers.put(ApiEnvironment.TokenKey, accessToken);

        return headers;
    }
}
