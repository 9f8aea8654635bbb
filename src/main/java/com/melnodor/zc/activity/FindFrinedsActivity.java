/*
 * Runs friend searches by keyword and shows the results in a pull-to-load list, fetching further
 * pages on demand. Each search runs on a thread pool, asks for 15 results from offset 0, and posts
 * its result back to the main thread through mHandler. One search runs with an empty key when the
 * screen opens, then another on every text change and on every tap of the search button. mFriends,
 * mAdapter and size are shared by the search results and by loadMore. The size field decides
 * whether a load-more gesture makes a new request.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.models.FanFriend;
import com.solderel.app.repositories.FanFriendRepository;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.FindFrinedsAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 查找好友
 *
 */
public class FindFrinedsActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private TextView back;
	private LinearLayout searchNoResult;

	private AbPullListView list;
	private List<FanFriend> mFriends;
	private Context mcontext;
	private Handler mHandler;
	private ThreadPoolExecutor mFriendThreadPool;
	private FindFrinedsAdapter mAdapter;
	private EditText searchKey;
	private Button search;
	public ImageLoader imageLoader;
	int size = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findfrinedslayout);
		mcontext = this;
		mHandler = new Handler();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mcontext));
		// The queue is unbounded, so ThreadPoolExecutor never grows past its 20 core threads; the
		// limit of 50 is never reached. Because core threads may time out, idle threads end after
		// 3 seconds.
		mFriendThreadPool = new ThreadPoolExecutor(20, 50, 3, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		mFriendThreadPool.allowCoreThreadTimeOut(true);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		searchNoResult = (LinearLayout)findViewById(R.id.ll_no_result);
		list = (AbPullListView) findViewById(R.id.list);
		search = (Button) findViewById(R.id.but_sou);
		search.setOnClickListener(this);
		searchKey = (EditText) findViewById(R.id.et_search);
		// This empty-key search fills the list before the user types anything.
		startSearch("");
		searchKey.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke submits its own search, so several searches can be in flight at
				// once and finish in any order.
				startSearch(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		jiazai();
		back.setOnClickListener(this);
		initData();
		list.setPullRefreshEnable(false);
	}

	private void initData() {
		title.setText("查找好友");

	}

	private void startSearch(final String key) {
		mFriendThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				final List<FanFriend> result = FanFriendRepository.GetFriendWithKey(key, 0,
						15);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Drops a reply whose key no longer matches the field. For example, if the
						// user types "ab" and the reply for "a" arrives after the reply for "ab",
						// the "a" reply is ignored and cannot overwrite the newer list.
						if (!key.equals(searchKey.getText().toString())) {
							return;
						}
						mFriends = result;
						if (mFriends != null && mFriends.size() > 0) {
							// A new adapter is built for each accepted search, which replaces
							// whatever pages loadMore had appended before.
							mAdapter = new FindFrinedsAdapter(mcontext,
									mFriends, imageLoader);
							list.setAdapter(mAdapter);
							// A non-empty first page sets size; loadMore sets it to each later page's size.
							size = mFriends.size();
							searchNoResult.setVisibility(View.GONE);
							list.setVisibility(View.VISIBLE);
						} else {
							searchNoResult.setVisibility(View.VISIBLE);
							list.setVisibility(View.GONE);
						}
					}
				});
			}
		});

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.but_sou:
			// 隐藏虚拟键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchKey.getWindowToken(), 0);

			startSearch(searchKey.getText().toString());
			break;
		default:
			break;
		}

	}

	private void jiazai() {
		list.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// There is nothing to refresh, so this only stops the indicator; pull-to-refresh
				// is turned off at the end of onCreate anyway.
				list.stopRefresh();
			}

			@Override
			public void onLoadMore() {
				// Pages hold 15 items. A page under 15 counts as everything, so a page
				// of 8 gives the toast instead of another request.
				if (size < 15) {
					ToastUtil.showSingleToast(mcontext, "已是全部数据");
					list.stopLoadMore();
				} else {
					loadMore();
				}
			}
		});
	}

	protected void loadMore() {
		// Uses a new plain thread rather than mFriendThreadPool. The key is read from the field
		// again, so it follows the current text.
		new Thread(new Runnable() {
			public void run() {
				final List<FanFriend> more = FanFriendRepository.GetFriendWithKey(searchKey
						.getText().toString(),
						mFriends.get(mFriends.size() - 1).PassportId,
						15);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The page is appended to the same list that the adapter was built with.
						// setDataList then redraws the list. Storing this page's count in size
						// makes a short page end any further loading.
						mFriends.addAll(more);
						size = more.size();
						list.stopLoadMore();
						mAdapter.setDataList(mFriends);
					}
				});
			}
		}).start();
	}
}
