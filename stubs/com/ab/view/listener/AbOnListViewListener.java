/*
 * Replacement for the andbase library's AbOnListViewListener (not served by Maven Central): what an
 * AbPullListView calls when it is pulled to refresh or asked to load more.
 */
package com.ab.view.listener;

public interface AbOnListViewListener {
    void onRefresh();

    void onLoadMore();
}
