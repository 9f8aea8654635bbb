/*
 * Shows a list of videos filtered by four tag groups, whose labels come from a selection request
 * and whose clicks re-query the list. onCreate builds the views and listeners in initView, then
 * initData starts gethead on a plain thread and a first DataTask on the long pool. Both post their
 * results back through mHandler, so views are only touched on the main thread. Each tag click
 * stores the clicked item's Id in one of four int filter fields, recolors that group so only the
 * clicked tag is highlighted, and submits a new DataTask. requestSeq numbers requests so
 * ShowAccountTask applies only the newest result, and a row click opens one of three detail
 * screens chosen by the row's VedioTypeValue.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solderel.app.ThreadManager;
import com.solderel.app.models.Category;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.VLiveRepository;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.FilterLayoutAdapter;
import com.melnodor.zc.adapter.HeadlistviewAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.biaoqian.OnTagClickListener;
import com.melnodor.zc.biaoqian.Tag;
import com.melnodor.zc.biaoqian.TagView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends BaseActivity implements View.OnClickListener {
	private Context mcontext;
	private BaseActivity mactivity;
	private TextView title;
	private TextView back;
	// headview
	private TagView tagView1;// 排行榜
	private TagView tagView2;// 状态
	private TagView tagView3;// 内容
	private TagView tagView4;// 地区
	private String[] tags1;// 排行榜
	private String[] tags2;// 状态
	private String[] tags3;// 内容
	private String[] tags4;// 地区
	/**
	 * Per-tag flags for each group, filled with false by gethead; a click sets its own slot true
	 * only while recoloring and then resets it, so between clicks every entry is false.
	 */
	private List<Boolean> saleselectmap;// 排行榜
	private List<Boolean> saleselectmap2;// 状态
	private List<Boolean> saleselectmap3;// 内容
	private List<Boolean> saleselectmap4;// 地区
	/**
	 * Filter groups from GetVedioSelection: data entries 0 to 3 feed tagView1 to tagView4 and the
	 * four header titles, and each click handler reads the Id at the clicked position from its
	 * group.
	 */
	private ResultModel.SelectionlistCategory headlistresult;
	private HeadlistviewAdapter headlistviewAdapter;
	private View headview;
	private TextView tv_haadpaihangbang;// 头部排行榜
	private TextView tv_haadzhuangtai;// 状态
	private TextView tv_haadneirong;// 内容
	private TextView tv_haaddiqu;// 地区
	/**
	 * Small spinner shown on every tag click and hidden when the result arrives, while loadingView
	 * covers only the first load.
	 */
	private ProgressBar list_loading;
	private ListView listview;
	private View loadingView;

	private Handler mHandler;
	private ImageLoader imageLoader;
	/**
	 * Rows currently given to the adapter; a row click indexes it with position - 1 because of the
	 * header row.
	 */
	private List<Category> listdata;
	private ResultModel.CategoryListAPIResult listdataresult;

	private FilterLayoutAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filteractivity);
		this.mcontext = this;
		this.mactivity = this;
		initView();
		initData();
	}

	private void initView() {
		imageLoader = ImageLoader.getInstance();
		// The shared loader is initialised with a default configuration each time this activity is
		// created, before any adapter uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mcontext));
		mHandler = new Handler();

		listview = (ListView) findViewById(R.id.listview);
		loadingView = (View) findViewById(R.id.loading);
		list_loading = (ProgressBar) findViewById(R.id.list_loading);
		list_loading.setVisibility(View.GONE);
		// Inflated without a parent and added as header before ShowAccountTask sets any adapter,
		// since older Android versions require addHeaderView to come before setAdapter; the header
		// takes list position 0.
		headview = mInflater.inflate(R.layout.filterheadactivity, null);
		listview.addHeaderView(headview);
		// 标签
		tagView1 = (TagView) headview.findViewById(R.id.tagview1);
		tagView2 = (TagView) headview.findViewById(R.id.tagview2);
		tagView3 = (TagView) headview.findViewById(R.id.tagview3);
		tagView4 = (TagView) headview.findViewById(R.id.tagview4);

		// 头部文本
		tv_haadpaihangbang = (TextView) headview.findViewById(R.id.tv_haadpaihangbang);
		tv_haadzhuangtai = (TextView) headview.findViewById(R.id.tv_haadzhuangtai);
		tv_haadneirong = (TextView) headview.findViewById(R.id.tv_haadneirong);
		tv_haaddiqu = (TextView) headview.findViewById(R.id.tv_haaddiqu);

		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);

		// Start empty; gethead fills them only after the tags exist, and an empty TagView offers
		// nothing to click, so a click never finds an unfilled list.
		saleselectmap = new ArrayList<Boolean>();
		saleselectmap2 = new ArrayList<Boolean>();
		saleselectmap3 = new ArrayList<Boolean>();
		saleselectmap4 = new ArrayList<Boolean>();

		// 标签监听 排行_点击开启关闭
		tagView1.setOnTagClickListener(new OnTagClickListener() {

			@Override
			public void onTagClick(Tag tag, int position) {
				// headlistresult is non-null here because tags exist only after gethead's success
				// branch added them, and tags1 was built from this group's Items in order, so
				// position indexes both.
				BestOrder = headlistresult.data.get(0).Items.get(position).Id;
				// 把点中的枚举改为点中的颜色判断
				saleselectmap.set(position, true);
				list_loading.setVisibility(View.VISIBLE);
				// Created on the main thread, so its seq is taken now, while BestOrder is read
				// later when the pool runs it.
				ThreadManager.getLongPool().execute(new DataTask());
				// Every tag keeps the same background; only the text color marks the choice.
				// Clicking position 2 of four tags gives flags F,F,T,F, so tag 2 gets white text
				// and the rest grey.
				for (int i = 0; i < tags1.length; i++) {
					if (saleselectmap.get(i)) {
						tagView1.getTags().get(i).layoutColor = Color.parseColor("#212734");
						tagView1.getTags().get(i).tagTextColor = Color.parseColor("#ffffff");
					} else {
						tagView1.getTags().get(i).layoutColor = Color.parseColor("#212734");
						tagView1.getTags().get(i).tagTextColor = Color.parseColor("#717783");

					}
				}
				tagView1.drawTags();
				// The highlight now lives in the tag colors, so the flag is cleared and the next
				// click starts from all false.
				saleselectmap.set(position, false);
			}
		});

		// 标签监听 状态_点击开启关闭
		tagView2.setOnTagClickListener(new OnTagClickListener() {

			@Override
			public void onTagClick(Tag tag, int position) {
				// Same pattern as the first group, using data entry 1 for the VedioType filter.
				VedioType = headlistresult.data.get(1).Items.get(position).Id;
				// 把点中的枚举改为点中的颜色判断
				saleselectmap2.set(position, true);
				list_loading.setVisibility(View.VISIBLE);
				ThreadManager.getLongPool().execute(new DataTask());
				for (int i = 0; i < tags2.length; i++) {
					if (saleselectmap2.get(i)) {
						tagView2.getTags().get(i).layoutColor = Color.parseColor("#212734");
						tagView2.getTags().get(i).tagTextColor = Color.parseColor("#ffffff");
					} else {
						tagView2.getTags().get(i).layoutColor = Color.parseColor("#212734");
						tagView2.getTags().get(i).tagTextColor = Color.parseColor("#717783");

					}
				}
				tagView2.drawTags();
				saleselectmap2.set(position, false);
			}
		});

		// 标签监听 内容_点击开启关闭
		tagView3.setOnTagClickListener(new OnTagClickListener() {

			@Override
			public void onTagClick(Tag tag, int position) {
				// Data entry 2 supplies the Category filter.
				Category = headlistresult.data.get(2).Items.get(position).Id;
				// 把点中的枚举改为点中的颜色判断
				saleselectmap3.set(position, true);
				list_loading.setVisibility(View.VISIBLE);
				ThreadManager.getLongPool().execute(new DataTask());
				for (int i = 0; i < tags3.length; i++) {
					if (saleselectmap3.get(i)) {
						tagView3.getTags().get(i).layoutColor = Color.parseColor("#212734");
						tagView3.getTags().get(i).tagTextColor = Color.parseColor("#ffffff");
					} else {
						tagView3.getTags().get(i).layoutColor = Color.parseColor("#212734");
						tagView3.getTags().get(i).tagTextColor = Color.parseColor("#717783");

					}
				}

				tagView3.drawTags();
				saleselectmap3.set(position, false);
			}
		});

		// 标签监听 地区_点击开启关闭
		tagView4.setOnTagClickListener(new OnTagClickListener() {

			@Override
			public void onTagClick(Tag tag, int position) {
				// Data entry 3 supplies the Location filter.
				Location = headlistresult.data.get(3).Items.get(position).Id;
				// 把点中的枚举改为点中的颜色判断
				saleselectmap4.set(position, true);
				list_loading.setVisibility(View.VISIBLE);
				ThreadManager.getLongPool().execute(new DataTask());
				for (int i = 0; i < tags4.length; i++) {
					if (saleselectmap4.get(i)) {
						tagView4.getTags().get(i).layoutColor = Color.parseColor("#212734");
						tagView4.getTags().get(i).tagTextColor = Color.parseColor("#ffffff");
					} else {
						tagView4.getTags().get(i).layoutColor = Color.parseColor("#212734");
						tagView4.getTags().get(i).tagTextColor = Color.parseColor("#717783");

					}
				}
				tagView4.drawTags();
				saleselectmap4.set(position, false);
			}
		});

	}

	private void initData() {
		title.setText("筛选");
		// gethead and the first DataTask run at the same time, so the first list load uses the
		// default filter values instead of waiting for the tags.
		gethead();
		ThreadManager.getLongPool().execute(new DataTask());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header view, so real rows start at 1.
				if (position != 0) {
					// Values 1 and 3 pass the id as a long under "Video id", while 2 passes it as
					// a string under "videoid"; any other value does nothing.
					if (1 == listdata.get(position - 1).VedioTypeValue) {
						Intent intent = new Intent(mcontext, ReservationDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putLong("Video id", listdata.get(position - 1).VedioId);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else if (2 == listdata.get(position - 1).VedioTypeValue) {
						Intent in = new Intent();
						in.setClass(mcontext, LiveDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("videoid", listdata.get(position - 1).VedioId + "");
						in.putExtras(bundle);
						startActivity(in);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else if (3 == listdata.get(position - 1).VedioTypeValue) {
						Intent in = new Intent(mcontext, VideoDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putLong("Video id", listdata.get(position - 1).VedioId);
						in.putExtras(bundle);
						startActivity(in);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Reports the click to the NBS event tracer before handling it.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back: // 关闭
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**************************** 标签相关 ****************************/
	int BestOrder = 1;
	int VedioType = 2;
	int Category = 0;
	int Location = 0;
	int pullId = 0;

	private void gethead() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Blocking request on the worker thread; its result is applied through mHandler
				// because views must only change on the main thread.
				headlistresult = VLiveRepository.GetVedioSelection();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A null result shows nothing and no toast, leaving the tag views empty;
						// an unsuccessful one toasts the server message.
						if (headlistresult != null) {
							if (headlistresult.success) {
							
								// Assumes at least four groups in fixed order, each matched to one
								// header text and one TagView.
								tv_haadpaihangbang.setText(headlistresult.data.get(0).Title);
								tv_haadzhuangtai.setText(headlistresult.data.get(1).Title);
								tv_haadneirong.setText(headlistresult.data.get(2).Title);
								tv_haaddiqu.setText(headlistresult.data.get(3).Title);
									
								tags1 = new String[headlistresult.data.get(0).Items.size()];
								tags2 = new String[headlistresult.data.get(1).Items.size()];
								tags3 = new String[headlistresult.data.get(2).Items.size()];
								tags4 = new String[headlistresult.data.get(3).Items.size()];
								for (int i = 0; i < headlistresult.data.get(0).Items.size(); i++) {
									tags1[i] = headlistresult.data.get(0).Items.get(i).Title;
								}
								for (int i = 0; i < headlistresult.data.get(1).Items.size(); i++) {
									tags2[i] = headlistresult.data.get(1).Items.get(i).Title;
								}
								for (int i = 0; i < headlistresult.data.get(2).Items.size(); i++) {
									tags3[i] = headlistresult.data.get(2).Items.get(i).Title;
								}
								for (int i = 0; i < headlistresult.data.get(3).Items.size(); i++) {
									tags4[i] = headlistresult.data.get(3).Items.get(i).Title;
								}
								// tagView1
								tagView1.addTags(tags1);
								tagView2.addTags(tags2);
								tagView3.addTags(tags3);
								tagView4.addTags(tags4);

								// Each group's flags start false, all its tags get grey text, and
								// tag 0 gets white text as the initial highlight.
								for (int i = 0; i < tags1.length; i++) {
									saleselectmap.add(i, false);
								}
								for (int i = 0; i < tags1.length; i++) {
									tagView1.getTags().get(i).layoutColor = Color.parseColor("#212734");
									tagView1.getTags().get(i).tagTextColor = Color.parseColor("#717783");
								}
								tagView1.getTags().get(0).layoutColor = Color.parseColor("#212734");
								tagView1.getTags().get(0).tagTextColor = Color.parseColor("#ffffff");
								tagView1.drawTags();

								for (int i = 0; i < tags1.length; i++) {
									saleselectmap.add(i, false);
								}
								for (int i = 0; i < tags1.length; i++) {
									tagView1.getTags().get(i).layoutColor = Color.parseColor("#212734");
									tagView1.getTags().get(i).tagTextColor = Color.parseColor("#717783");
								}
								tagView1.getTags().get(0).layoutColor = Color.parseColor("#212734");
								tagView1.getTags().get(0).tagTextColor = Color.parseColor("#ffffff");
								tagView1.drawTags();

								// Same setup for the second group, with tag 0 highlighted.
								for (int i = 0; i < tags2.length; i++) {
									saleselectmap2.add(i, false);
								}
								for (int i = 0; i < tags2.length; i++) {
									tagView2.getTags().get(i).layoutColor = Color.parseColor("#212734");
									tagView2.getTags().get(i).tagTextColor = Color.parseColor("#717783");
								}
								tagView2.getTags().get(0).layoutColor = Color.parseColor("#212734");
								tagView2.getTags().get(0).tagTextColor = Color.parseColor("#ffffff");
								tagView2.drawTags();

								// Same setup for the third group.
								for (int i = 0; i < tags3.length; i++) {
									saleselectmap3.add(i, false);
								}
								for (int i = 0; i < tags3.length; i++) {
									tagView3.getTags().get(i).layoutColor = Color.parseColor("#212734");
									tagView3.getTags().get(i).tagTextColor = Color.parseColor("#717783");
								}
								tagView3.getTags().get(0).layoutColor = Color.parseColor("#212734");
								tagView3.getTags().get(0).tagTextColor = Color.parseColor("#ffffff");
								tagView3.drawTags();

								// Same setup for the fourth group.
								for (int i = 0; i < tags4.length; i++) {
									saleselectmap4.add(i, false);
								}
								for (int i = 0; i < tags4.length; i++) {
									tagView4.getTags().get(i).layoutColor = Color.parseColor("#212734");
									tagView4.getTags().get(i).tagTextColor = Color.parseColor("#717783");
								}
								tagView4.getTags().get(0).layoutColor = Color.parseColor("#212734");
								tagView4.getTags().get(0).tagTextColor = Color.parseColor("#ffffff");
								tagView4.drawTags();
							} else {
								ToastUtil.showShortToast(mcontext, "头部:" + headlistresult.message);
							}
						}
					}
				});
			}
		}.start();
	}

	/**************************** 列表请求相关 ****************************/
	private int requestSeq;

	private class DataTask implements Runnable {
		// Taken on the main thread when the task is created, so a newer request gets a higher number.
		private final int seq = ++requestSeq;

		@Override
		public void run() {
			// The result is handed to ShowAccountTask, which applies it on the main thread only if
			// no newer request has started since.
			ResultModel.CategoryListAPIResult result = VLiveRepository.GetSelectionlist(BestOrder, VedioType, Category, Location, pullId,30, 1);
			// The result travels with the seq of the request that produced it, not the current
			// counter value.
			mHandler.post(new ShowAccountTask(result, seq));
		}
	}

	private class ShowAccountTask implements Runnable {
		private final ResultModel.CategoryListAPIResult result;
		private final int seq;

		ShowAccountTask(ResultModel.CategoryListAPIResult result, int seq) {
			this.result = result;
			this.seq = seq;
		}

		@Override
		public void run() {
			// A stale result is dropped: if clicks created requests 2 and 3 and request 2 answers
			// last, its seq 2 differs from requestSeq 3 and the list keeps waiting for request 3.
			if (seq != requestSeq) {
				return;
			}
			listdataresult = result;
			// Hidden even when the result is null or unsuccessful, so the spinner never stays up
			// after the newest request returns.
			list_loading.setVisibility(View.GONE);
			if (listdataresult != null) {
				if (listdataresult.success) {
					if (listdata != null) {
						// Empties the previously shown list object before the field is pointed at
						// the new data.
						listdata.clear();
					}
					listdata = listdataresult.data;
					// An empty result still gets an adapter, so the list shows only the header,
					// with a toast explaining there is no data.
					if(listdata.size() <= 0){
						ToastUtil.showSHORTSingleToast(mcontext, "暂没有该条件数据");
					}
					// A new adapter is built for every result rather than updating the old one.
					adapter = new FilterLayoutAdapter(mactivity, listdata, imageLoader);
					listview.setAdapter(adapter);
					// loadingView is hidden only after a successful load, so a failed first load
					// leaves it visible.
					loadingView.setVisibility(View.GONE);
					list_loading.setVisibility(View.GONE);
				} else {
					// On failure the earlier rows stay in place and only the server message is
					// shown.
					ToastUtil.showShortToast(mcontext, "" + listdataresult.message);
				}
			}
		}
	}
}
