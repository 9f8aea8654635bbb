/*
 * Sends requests through the WebApiClient singleton and reports failures through a result object
 * of the requested type. Each GET and POST helper first checks network availability, then sends,
 * then maps the outcome onto success, message and code. That outcome is the server result on
 * success, a converted Volley error, a generic request error, or the caught exception's message.
 * Subclass repositories call these static helpers with a result class and a path, and the POST
 * overloads without a root default to ApiEnvironment.HOST_API.
 */
package com.solderel.app.repositories;

import com.android.volley.Request;
import com.android.volley.Response;
import com.solderel.app.AppContext;
import com.solderel.app.models.ResultModel;
import com.solderel.libs.exception.VolleyErrorHelper;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.webapi.WebApiClient;

public class BaseRepository extends WebApiClient {
    /**
     * Sends a GET to HOST_API plus path formatted with args; for example path
     * "/CallTogether/GetById?orderId=%s" with 42 requests HOST_API +
     * "/CallTogether/GetById?orderId=42". resultClass needs an accessible no-argument constructor,
     * because every failure branch builds its result with newInstance; if that fails the stack
     * trace is printed and null can be returned.
     */
    public static <T extends ResultModel.BaseAPIResult> T GetByAPIResult2(Class<T> resultClass, String path, Object... args) {


        T item = null;

        AppContext ctx = AppContext.getCurrent();

        // Without a network no request is made; the result carries success false and the code
        // NetworkError:NoConnectionError, so callers can tell this case apart by code.
        if (!AppUtil.isNetworkAvailable(ctx)) {
            try {
                item = resultClass.newInstance();
                item.success = false;
                item.message = "网络不可用";
                item.code = "NetworkError:NoConnectionError";
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            // Only path goes through String.format, so a literal percent sign in a path must be
            // written as %%.
            String apiUrl = ApiEnvironment.HOST_API + String.format(path, args);
            System.out.println("apiUrl:" + apiUrl);
            try {
                Response<?> responseResult = WebApiClient.getSingleton().httpGet(apiUrl, resultClass);

                if (responseResult.isSuccess()) {
                    // Unchecked cast: the client was asked to parse into resultClass, so the
                    // result is taken to be T.
                    item = (T)responseResult.result;
                } else {
                    // A failed response is first converted by VolleyErrorHelper; when there is no
                    // error object or the helper yields null, a generic result with code
                    // RequestError is built instead.
                    if (responseResult.error != null) {
                        item = VolleyErrorHelper.GetResult(resultClass, responseResult.error, ctx);
                    }

                    if(item == null) {
                        item = resultClass.newInstance();
                        item.success = false;
                        item.message = "请求错误";
                        item.code = "RequestError";
                    }
                }
            } catch (Exception ex) {
                try {
                    item = resultClass.newInstance();
                    item.success = false;
                    item.code = "Exception";
                    item.message = ex.getMessage();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        return item;
    }

    /**
     * Uses HOST_API as the root; the path is appended unformatted, so it must already be a
     * complete relative path with any query text.
     */
    public static <T extends ResultModel.BaseAPIResult> T PostByAPIResult2(Class<T> resultClass, String path, Object entity) {
        return PostByAPIResult2(resultClass, ApiEnvironment.HOST_API, path, entity);
    }

    public static <T extends ResultModel.BaseAPIResult> T PostByAPIResult2(Class<T> resultClass, String root, String path, Object entity) {
        T item = null;

        AppContext ctx = AppContext.getCurrent();

        if (!AppUtil.isNetworkAvailable(ctx)) {
            try {
                item = resultClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            item.success = false;
            item.message = "网络不可用";
            item.code = "NetworkError:NoConnectionError";

        } else {
            // Unlike the GET helper, root and path are concatenated as they are, and the entity is
            // handed to the client as the POST body.
            String apiUrl = root + path;
            try {
                Response<?> responseResult =  WebApiClient.getSingleton().http(Request.Method.POST, apiUrl, entity, resultClass);

                if (responseResult.isSuccess()) {
                    item = (T)responseResult.result;
                } else {
                    if (responseResult.error != null) {
                        item = VolleyErrorHelper.GetResult(resultClass, responseResult.error, ctx);
                    }

                    if(item == null) {
                        item = resultClass.newInstance();
                        item.success = false;
                        item.message = "请求错误";
                        item.code = "RequestError";
                    }
                }
            } catch (Exception ex) {
                // This result gets only message and code; success keeps whatever value the class's
                // constructor gives it.
                try {
                    item = resultClass.newInstance();
                    item.message = ex.getMessage();
                    item.code = "Exception";
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        return item;
    }

    /**
     * Same as the two-argument POST helper, but it lets the caller pass a timeout through to the
     * client.
     */
    public static <T extends ResultModel.BaseAPIResult> T PostByAPIResult3(Class<T> resultClass, String path, Object entity, int timeout) {
        return PostByAPIResult3(resultClass, ApiEnvironment.HOST_API, path, entity, timeout);
    }

    public static <T extends ResultModel.BaseAPIResult> T PostByAPIResult3(Class<T> resultClass, String root, String path, Object entity, int timeout) {
        T item = null;

        AppContext ctx = AppContext.getCurrent();

        if (!AppUtil.isNetworkAvailable(ctx)) {
            try {
                item = resultClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            item.success = false;
            item.message = "网络不可用";
            item.code = "NetworkError:NoConnectionError";

        } else {
            String apiUrl = root + path;
            try {
                // The timeout and the constant 1 go to the client's six-argument http overload;
                // outcome handling below matches PostByAPIResult2.
                Response<?> responseResult =  WebApiClient.getSingleton().http(Request.Method.POST, apiUrl, entity, resultClass, timeout, 1);

                if (responseResult.isSuccess()) {
                    item = (T)responseResult.result;
                } else {
                    if (responseResult.error != null) {
                        item = VolleyErrorHelper.GetResult(resultClass, responseResult.error, ctx);
                    }

                    if(item == null) {
                        item = resultClass.newInstance();
                        item.success = false;
                        item.message = "请求错误";
                        item.code = "RequestError";
                    }
                }
            } catch (Exception ex) {
                try {
                    item = resultClass.newInstance();
                    item.message = ex.getMessage();
                    item.code = "Exception";
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        return item;
    }
}
