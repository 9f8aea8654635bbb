/*
 * Accessor pair for reading and replacing a search key string.
 */
package com.melnodor.zc.listener;

public interface SearchKeyProvider {
    String getSearchKey();
    void setSearchKey(String key);
}
