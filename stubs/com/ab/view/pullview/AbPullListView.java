/*
 * Replacement for the andbase library's AbPullListView (not served by Maven Central): a ListView
 * with a refresh header as its first row (pulled down from the top and let go past its full height
 * it calls onRefresh) and a "load more" footer (tapped, or reached by scrolling to the end, it calls
 * onLoadMore). stopRefresh and stopLoadMore end the two states.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AbPullListView extends ListView implements AbsListView.OnScrollListener {
    private final LinearLayout header;
    private final TextView headerText;
    private final TextView headerTime;
    private final TextView footer;
    private final int refreshHeight;
    private AbOnListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;

    public AbPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        headerText = new TextView(context);
        headerText.setText("下拉刷新");
        header.addView(headerText);
        headerTime = new TextView(context);
        header.addView(headerTime);
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // A list measures a row of height 0 as wrap_content, a LinearLayout does not: the header
        // sits in a row of its own that wraps it.
        LinearLayout row = new LinearLayout(context);
        row.addView(header);
        addHeaderView(row, null, false);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setMinHeight(refreshHeight * 2 / 3);
        footer.setText("加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setAbOnListViewListener(AbOnListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Ends the refresh: the header folds away. */
    public void stopRefresh() {
        refreshing = false;
        headerText.setText("下拉刷新");
        setHeaderHeight(0);
    }

    /** Ends the loading of more rows. */
    public void stopLoadMore() {
        loading = false;
        footer.setText("加载更多");
    }

    /** Shows the current time in the header as the time of the last refresh. */
    public void setHeaderViewRefreshTime2() {
        headerTime.setText("最后刷新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
            lastY = ev.getRawY();
            int height = header.getLayoutParams().height;
            if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                setHeaderHeight(Math.max(0, height + (int) (dy / 2)));
                headerText.setText(header.getLayoutParams().height >= refreshHeight ? "松开刷新" : "下拉刷新");
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            lastY = -1;
            if (!refreshing && header.getLayoutParams().height > 0) {
                if (pullRefreshEnable && header.getLayoutParams().height >= refreshHeight) {
                    startRefresh();
                } else {
                    setHeaderHeight(0);
                }
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startRefresh() {
        refreshing = true;
        headerText.setText("正在刷新...");
        setHeaderHeight(refreshHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }
}
