/*
 * Replacement for the network-monitoring agent's instrumentation (not served by Maven Central):
 * each wrapper does exactly the call it wraps; tracing records nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public final class NBSJSONArrayInstrumentation {
    private NBSJSONArrayInstrumentation() {
    }

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
