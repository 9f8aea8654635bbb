package com.melnodor.zc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.melnodor.zc.view.listener.AbOnListViewListener;

/**
 * The app's pull list: the andbase pull list (refresh header as row 0, load-more footer) driven
 * by the app's own AbOnListViewListener.
 */
public class AbPullListView extends com.ab.view.pullview.AbPullListView {

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAbOnListViewListener(final AbOnListViewListener listener) {
		super.setAbOnListViewListener(listener == null ? null
				: new com.ab.view.listener.AbOnListViewListener() {
					@Override
					public void onRefresh() {
						listener.onRefresh();
					}

					@Override
					public void onLoadMore() {
						listener.onLoadMore();
					}
				});
	}

	/**
	 * A scroll listener that keeps the list's own scroll handling (load more at the end); callers
	 * extend it and call super.
	 */
	public class OnListViewScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			AbPullListView.this.onScrollStateChanged(view, scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			AbPullListView.this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
