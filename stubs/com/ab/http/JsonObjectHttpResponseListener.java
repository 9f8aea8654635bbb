/*
 * Replacement for the andbase library's JsonObjectHttpResponseListener (not served by Maven
 * Central): reads the server's JSON answer {"success", "errorcode", "message", "ts", "data"} and
 * hands "data", parsed as the given class, to onSuccess; an answer with success false to onError;
 * a failed request or an unreadable answer to onFailure. Exactly one of the three is called.
 */
package com.ab.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralravia.zc.model.ErrorInfo;

public abstract class JsonObjectHttpResponseListener<T> {
    private final Class<T> type;

    public JsonObjectHttpResponseListener(Class<T> type) {
        this.type = type;
    }

    /** The request succeeded and the server reports success; object is its "data" (may be null). */
    public abstract void onSuccess(int statusCode, T object, String content);

    /** The request did not complete, the server answered an error status, or the answer was no JSON. */
    public void onFailure(int statusCode, String content, Throwable error) {
    }

    /** The server answered with success false. */
    public void onError(ErrorInfo error) {
    }

    /** Dispatches a completed HTTP exchange to one of the callbacks; runs on the main thread. */
    void handle(int statusCode, String content) {
        T object;
        ErrorInfo info;
        try {
            Gson gson = new Gson();
            JsonObject json = new JsonParser().parse(content).getAsJsonObject();
            info = gson.fromJson(json, ErrorInfo.class);
            JsonElement data = json.get("data");
            object = info.success && data != null ? gson.fromJson(data, type) : null;
        } catch (RuntimeException e) {
            onFailure(statusCode, content, e);
            return;
        }
        if (info.success) {
            onSuccess(statusCode, object, content);
        } else {
            onError(info);
        }
    }
}
