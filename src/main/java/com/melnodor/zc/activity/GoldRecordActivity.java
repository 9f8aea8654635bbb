/*
 * Lists the user's gold transactions in a pull-to-refresh list, shows the cached gold balance, and
 * opens either the rules page or the withdrawal flow. Each server call runs on a new thread and
 * posts its result through mHandler to the main thread. getDataFromServer loads the first page of
 * 10 and replaces trendsList and the adapter, while loadMore requests the next page from the last
 * item's TradeId and appends it only if the list was not replaced meanwhile. isRefreshing starts
 * false and is set by each completed first-page load, so onResume refetches only after one has
 * finished.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.solderel.app.AppContext;
import com.solderel.app.models.AccountGold;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.AccountRepository;
import com.solderel.app.repositories.AlipayRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.GoldRecordAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.set.DocumentWebViewActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币的记录
 */
public class GoldRecordActivity extends BaseActivity implements View.OnClickListener {

	private TextView back, title, right_text;

	private AbPullListView hearthope_listview;

	private Context mcontext;
	public ImageLoader imageLoader;

	private GoldRecordAdapter adapter;
	/**
	 * The list the adapter shows; each first-page load replaces it, and loadMore appends to it in
	 * place.
	 */
	private List<AccountGold> trendsList = new ArrayList<AccountGold>();
	/**
	 * result and result2 are separate fields, so a first-page load and a load-more running
	 * together do not overwrite each other's response.
	 */
	ResultModel.AccountGoldListAPIResult result;
	/**
	 * Becomes true once a first-page load has posted; onResume reads it and resets it before
	 * reloading.
	 */
	private boolean isRefreshing = false;
	private Handler mHandler;
	private TextView tvjin, widthdraw;

	ResultModel.AccountGoldListAPIResult result2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goldrecordlayout);
		mcontext = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mcontext));
		mHandler = new Handler();

		initview();
		initData();
	}

	private void initview() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);

		right_text = (TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);

		right_text.setOnClickListener(this);
		back.setOnClickListener(this);
		hearthope_listview = (AbPullListView) findViewById(R.id.hearthope_listview);

		tvjin = (TextView) findViewById(R.id.tvjin);
		widthdraw = (TextView) findViewById(R.id.tv_withdraw);
		widthdraw.setOnClickListener(this);

		// Starts the first-page fetch; its result posts after onCreate returns, so initData has
		// already set the title and balance.
		getDataFromServer();
		setRefreshAndLoadMore();

	}

	private void initData() {
		title.setText("金币记录");
		right_text.setText("规则");
		AppContext context = (AppContext) AppContext.getCurrent()
				.getApplicationContext();
		// The balance comes from the cached account, not from the list; GeRenActivity copies
		// nonzero server balances into that cache.
		tvjin.setText(context.getCurrentAccount().GoldValue + "");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_text:
			// The rules page is a bundled asset HTML file opened through DocumentWebViewActivity,
			// with its URL and title passed as extras.
			Intent intent = new Intent(mcontext, DocumentWebViewActivity.class);
			intent.putExtra("EXTRA_DOCUMENT_URL",
					"file:///android_asset/documents/yonghuguize.html");
			intent.putExtra("title", "用户规则");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.tv_withdraw:
			checkBand();
			break;
		default:
			break;
		}
	}

	/**
	 * 检测是否绑定支付宝
	 */
	private void checkBand() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ResultModel.BooleanAPIResult booleanResult = AlipayRepository
						.checkIsBand();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (booleanResult.success) {
							boolean isBand = booleanResult.data;
							if (isBand) {
								startActivity(new Intent(mcontext,
										WithdrawActivity.class));
								overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
							} else {
								Intent intent = new Intent(mcontext,
										BindAlipayActivity.class);
								// Passes the displayed balance text as a string, such as "120",
								// not as a number.
								intent.putExtra("balance", tvjin.getText()
										.toString());
								startActivity(intent);
								overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
							}
						} else {
							showToast(booleanResult.message);
						}
					}
				});
			}
		}).start();

	}

	private void setRefreshAndLoadMore() {
		hearthope_listview.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				getDataFromServer();
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
	}

	private void getDataFromServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				/**
				 * 取对应的数据
				 */
				result = AccountRepository.GetFriendByPassportId(0L, 10);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (isRefreshing) {
							hearthope_listview.stopRefresh();
						}
						// On failure the previous trendsList is kept and wrapped in a new adapter,
						// so the old rows stay visible.
						if (result.success) {
							trendsList = result.data;
						}

						// Successful but null data becomes an empty list, so the adapter never
						// receives null.
						if (trendsList == null) {
							trendsList = new ArrayList<AccountGold>();
						}
						adapter = new GoldRecordAdapter(mcontext, trendsList,
								imageLoader);
						hearthope_listview.setAdapter(adapter);
						hearthope_listview.stopRefresh();
						hearthope_listview.stopLoadMore();
						// Marks a completed first-page load, which lets the next onResume reload.
						isRefreshing = true;
						if (!result.success) {
							showToast("加载失败：" + result.message);
						}
					}
				});
			}
		}).start();

	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Snapshot of the list reference, compared later to detect a refresh that happened during
		// the request.
		final List<AccountGold> list = trendsList;
		long cursor = 0;
		if (list != null && list.size() > 0) {
			cursor = list.get(list.size() - 1).TradeId;
		}
		final long sid = cursor;
		new Thread(new Runnable() {
			@Override
			public void run() {
				result2 = AccountRepository
						.NextFriendByPassportId(sid, 10);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// If a refresh replaced trendsList while this page loaded, the page is
						// dropped instead of being appended to data from a different cursor.
						if (result2.success && result2.data != null && list == trendsList && adapter != null) {
							// Appends to the same list the adapter holds.
							trendsList.addAll(result2.data);
							adapter.setDataList(trendsList);
						}
						// stopLoadMore runs on success and on failure, so the footer always
						// resets.
						hearthope_listview.stopLoadMore();
						if (!result2.success) {
							showToast("加载失败：" + result2.message);
						}
					}
				});
			}
		}).start();
	}

	@Override
	protected void onResume() {
		// The first onResume after onCreate finds false and skips the fetch; clearing the flag
		// blocks further reloads until this load posts.
		if (isRefreshing) {
			isRefreshing = false;
			getDataFromServer();
		}
		super.onResume();
	}

}
