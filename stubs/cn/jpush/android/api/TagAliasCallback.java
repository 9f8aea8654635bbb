/*
 * Stand-in for the JPush client's alias callback (not served by Maven Central).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
