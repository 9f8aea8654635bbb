/*
 * Base for list screens that fetch pages of T from a server. A DataListTask runs the subclass's
 * getDataFromServer off the main thread, then on the main thread either replaces mDataList
 * (refresh, false) or appends to it (load more, true), and passes it to onDataResult, which
 * installs or refreshes the subclass's adapter. Pull-to-refresh starts a refresh, and scrolling
 * near the end starts a load-more. Loading and all-data footers plus the flags below keep one
 * load-more running at a time and stop paging after an empty page. Subclasses supply the adapter,
 * the fetch and optional header, empty-view and child-view hooks.
 */
package com.melnodor.zc.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonListFragment<T> extends ListFragment {

    /**
     * 上方的顶部刷新事件
     */
    private ListFragmentSwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * 添加FooterView
     */
    private View loadingView;
    /**
     * Footer added by stopLoading once a load-more has come back empty.
     */
    private View allDataView;
    /**
     * How many rows before the end a load-more starts: with a count of 20, a last visible position
     * of 20 - 1 - 2 = 17 or more triggers it.
     */
    private int endTrigger = 2;
    /**
     * Only checked in onViewCreated, so setCanRefresh must be called before the view is created.
     */
    private boolean canLoadMore = true;
    private boolean canRefresh = true;
    /**
     * Set when a scroll starts a load-more and cleared when its result arrives or the view is
     * destroyed, so repeated scroll events don't start a second one.
     */
    private boolean isLoadingMore = false;
    /**
     * Turns false after a load-more returns nothing; any refresh sets it back to true.
     */
    private boolean hasMoreData = true;

    /**
     * A refresh replaces this with the server's list object; a load-more appends to it in place.
     */
    protected List<T> mDataList;
    /**
     * Each fetch start overwrites this; onDestroy and onDestroyView cancel whichever task it
     * holds.
     */
    public CommonListFragment<T>.DataListTask dataListTask;
    protected FragmentActivity mActivity;
    /**
     * The list's own layout (fragment_common_list with the empty view); set in onCreateView.
     */
    protected View mRootView;
    /**
     * Shown in place of an empty list once setEmptyImageRes names its picture.
     */
    private View emptyView;
    private OnLoadMoreListener mLoadMoreListener;
    /**
     * Must be set before setNoMoreDataVisibility is called; it isn't assigned here.
     */
    public TextView noMoreData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mDataList = new ArrayList<T>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View listFragmentView = inflater.inflate(
                R.layout.fragment_common_list, container, false);
        mRootView = listFragmentView;
        // Inflated with the root only for layout params, then added by hand and kept hidden until
        // setEmptyImageRes registers it.
        emptyView = inflater.inflate(R.layout.include_list_empty, (ViewGroup) listFragmentView, false);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listFragmentView).addView(emptyView);
        addChildView(listFragmentView);

        // Both footers are inflated once and then added to and removed from the list as loading
        // state changes.
        loadingView = View.inflate(getActivity(),
                R.layout.list_footer_view_loading, null);

        allDataView = View.inflate(getActivity(),
                R.layout.list_footer_view_all_data, null);

        // The refresh layout wraps the whole list layout, and -1, -1 are MATCH_PARENT for width
        // and height.
        mSwipeRefreshLayout = new ListFragmentSwipeRefreshLayout(
                container.getContext());
        mSwipeRefreshLayout.addView(listFragmentView, -1, -1);
        mSwipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setColorScheme(R.color.title_color);

        return mSwipeRefreshLayout;
    }

    public abstract BaseAdapter getAdapter();

    public abstract void setAdapter(List<T> list);

    /**
     * Lets a subclass add views of its own to the list's layout.
     */
    protected void addChildView(View contentView) {
    }

    /**
     * Lets a subclass put a header above the list; runs once, before any data is shown.
     */
    protected void addHeaderView(ListView listView) {
    }

    /**
     * Lets a subclass show what a refresh brought besides the list (runs after each successful
     * refresh).
     */
    protected void refreshHeader() {
    }

    /**
     * Shows this picture (and the empty view's option button, if a subclass shows it) while the
     * list is empty; -1 shows no empty view.
     */
    public void setEmptyImageRes(int resId) {
        // Detaching an empty view doesn't hide it, so it is hidden by hand; once registered, the
        // ListView shows or hides it by whether the adapter is empty.
        if (resId == -1) {
            getListView().setEmptyView(null);
            emptyView.setVisibility(View.GONE);
        } else {
            ((ImageView) emptyView.findViewById(R.id.image_empty)).setImageResource(resId);
            getListView().setEmptyView(emptyView);
        }
    }

    /**
     * Loads the first page again (false) or the next page (true).
     */
    public void refreshData(boolean isLoadMore) {
        // Unlike the scroll path, this neither sets isLoadingMore nor adds the loading footer.
        dataListTask = new DataListTask();
        dataListTask.execute(isLoadMore);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first fetch starts here as a refresh (false): after the subclass's onCreate has set
        // what the fetch reads (such as the video or category id).
        dataListTask = new DataListTask();
        dataListTask.execute(false);
        // The task's result arrives on the main thread after this method returns, so the header is
        // in place before onDataResult sets the adapter.
        addHeaderView(getListView());
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load-more starts only when the list isn't empty, the last visible row is
                // within endTrigger of the end, paging is on, none is running and the last page
                // wasn't empty.
                if (view.getCount() != 0
                        && view.getLastVisiblePosition() >= view.getCount()
                        - 1 - endTrigger && canLoadMore
                        && !isLoadingMore && hasMoreData) {
                    isLoadingMore = true;
                    ((ListView) view).addFooterView(loadingView);
                    dataListTask = new DataListTask();
                    dataListTask.execute(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        if (canRefresh) {
            setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    dataListTask = new DataListTask();
                    dataListTask.execute(false);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (dataListTask != null) {
            // cancel(false) doesn't interrupt a running fetch, but a cancelled AsyncTask skips
            // onPostExecute, so no view is touched afterwards.
            dataListTask.cancel(false);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (dataListTask != null) {
            // The list view is gone; onViewCreated starts a new fetch when the view comes back.
            dataListTask.cancel(false);
        }
        // A cancelled task never reaches onPostExecute to clear this, so it is reset here or
        // scroll-triggered loading would stay blocked in the recreated view.
        isLoadingMore = false;
        super.onDestroyView();
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        this.mLoadMoreListener = l;

    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;

    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void stopLoading() {
        // Removing both footers first keeps at most one copy of each; the all-data footer goes
        // back only when no more data is left.
        getListView().removeFooterView(loadingView);
        getListView().removeFooterView(allDataView);
        if (!hasMoreData) {
            getListView().addFooterView(allDataView);
        }

    }

    private class ListFragmentSwipeRefreshLayout extends SwipeRefreshLayout {
        public ListFragmentSwipeRefreshLayout(Context context) {
            super(context);
        }

        @Override
        public boolean canChildScrollUp() {
            // The default check looks at the layout's direct child, which is the whole list
            // layout, so the list itself is asked instead; a hidden list lets the pull start.
            final ListView listView = getListView();
            if (listView.getVisibility() == View.VISIBLE) {
                return canListViewScrollUp(listView);
            } else {
                return false;
            }
        }
    }

    public boolean isRefreshing() {
        return mSwipeRefreshLayout.isRefreshing();
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setColorScheme(int... colorResIds) {
        mSwipeRefreshLayout.setColorSchemeResources(colorResIds);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public void setNoMoreDataVisibility(boolean visibility) {
        noMoreData.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private static boolean canListViewScrollUp(ListView listView) {
        boolean canScrollUp;
        if (Build.VERSION.SDK_INT >= 14) {
            // For ICS and above we can call canScrollVertically() to determine
            // this
            canScrollUp = ViewCompat.canScrollVertically(listView, -1);
        } else {
            // Pre-ICS we need to manually check the first visible item and the
            // child view's top
            // value
            canScrollUp = listView.getChildCount() > 0
                    && (listView.getFirstVisiblePosition() > 0 || listView
                    .getChildAt(0).getTop() < listView.getPaddingTop());
        }
        return canScrollUp;
    }

    public void onDataResult(List<T> list, boolean isLoadMore) {
        if (getAdapter() == null) {
            // On older ListView versions, footers added after setAdapter show only if one was
            // present when it was set. Adding loadingView first, then letting stopLoading remove
            // it, leaves room for later footers.
            getListView().addFooterView(loadingView);
            setAdapter(list);
            setListAdapter(getAdapter());
        } else if (!isLoadMore) {
            // A refresh brings a new list object, which the old adapter doesn't hold.
            setAdapter(list);
            setListAdapter(getAdapter());
        } else {
            // Relies on the adapter holding the same mDataList object that addAll has just grown.
            getAdapter().notifyDataSetChanged();
        }

    }

    /**
     * 子类实现的数据请求方法
     */
    public abstract BaseListContainer<T> getDataFromServer(boolean isLoadMore);

    public interface OnLoadMoreListener {
        void loadMore();
    }


    /**
     * 异步任务类,联网请求列表数据
     */
    private class DataListTask extends
            AsyncTask<Boolean, Void, BaseListContainer<T>> {
        private boolean isLoadMore;

        @Override
        protected BaseListContainer<T> doInBackground(Boolean... params) {

            // Kept for onPostExecute; getDataFromServer runs on a background thread, so it must
            // not touch views.
            isLoadMore = params[0];
            return getDataFromServer(isLoadMore);
        }

        @Override
        protected void onPostExecute(BaseListContainer<T> baseListContainer) {

            // getDataFromServer must not return null, since the result is read here without a
            // check.
            if (baseListContainer.success) {
                List<T> newList = baseListContainer.list;
                if (isLoadMore) {

                    isLoadingMore = false;
                    // An empty or null page ends paging; a non-empty page is appended and paging
                    // continues.
                    if (newList == null || newList.size() == 0) {
                        hasMoreData = false;
                    } else {
                        hasMoreData = true;
                        mDataList.addAll(newList);
                    }
                } else {
                    hasMoreData = true;
                    // A null list becomes a fresh empty list, so a later load-more has something
                    // to append to.
                    mDataList = newList != null ? newList : new ArrayList<T>();
                }

                if (!isLoadMore) {
                    // The header hook runs only for a refresh, and before the adapter sees the new
                    // list.
                    refreshHeader();
                }
                onDataResult(mDataList, isLoadMore);
            } else {
                // On failure the list is left unchanged; only a load-more's flag is cleared, and
                // the server's message is toasted.
                if (isLoadMore) {
                    isLoadingMore = false;
                }
                ToastUtil.showShortToast(mActivity, baseListContainer.message);
            }

            // The host's loading indicator is hidden only when the host is a
            // SingleFragmentActivity.
            if (mActivity instanceof SingleFragmentActivity) {
                ((SingleFragmentActivity) mActivity).hideLoading();
            }
            // Success and failure both stop the refresh spinner and reset the footers.
            setRefreshing(false);
            stopLoading();
        }

    }

}
