/*
 * Shows the supporters of one crowdfunding project, picked by the ZCId extra, in a pull-to-refresh
 * list that loads more pages as it scrolls. onCreate wires the views and sends the first request.
 * Pull-to-refresh calls getuserList again, which replaces dataList with the first page. Load-more
 * calls addStarHopeListPage, which appends the page that follows mLastId. Both requests hit the
 * same GetZCUserList endpoint and share dataList, addStarHopeList and mLastId, so each page fetch
 * depends on the cursor the previous response left behind. The inner adapter reads dataList and
 * draws each supporter's name and logo through the shared ImageLoader.
 */
package com.melnodor.zc.activity.starHope;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.util.AbAppUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.utils.HttpParamsUtil;
import com.melnodor.zc.utils.Options;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.GetZCUserList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

// 发起支持人
public class StarHopeSupportpeoListActivity extends AbActivity {
	Context mContext;
	AbPullListView listview;
	AbHttpUtil mAbHttpUtil = null;
	GetZCUserListAdapter adapter;
	// 众筹id
	String objectId = "";
	/**
	 * Filled from the isme extra in onCreate. Only the exact string "true" makes the close button
	 * open the detail screen before finishing.
	 */
	private String isme = "";
	List<GetZCUserList> dataList = new ArrayList<GetZCUserList>();
	// 每页显示个数
	private int pageSize = 20;
	// 已加载列表最后一项的id
	String mLastId = "";
	/**
	 * Both requests append zc/GetZCUserList to this base address.
	 */
	String serverUri = Config.SNS_SERVER_URI;
	/**
	 * Collects every load-more page since the last refresh; each page is also appended to
	 * dataList, which the adapter shows.
	 */
	List<GetZCUserList> addStarHopeList = new ArrayList<GetZCUserList>();
	/**
	 * getView in the inner adapter uses this instance, so onCreate must initialise it before any
	 * row is drawn.
	 */
	public ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starhope_supportpeolist);
		mContext = this;
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setDebug(true);
		objectId = getIntent().getStringExtra("ZCId");
		isme = getIntent().getStringExtra("isme");

		imageLoader = ImageLoader.getInstance();
		// init runs each time the activity is created, using a default configuration built from
		// this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options = Options.getListOptions3();

		TextView txtId_close = (TextView) findViewById(R.id.txtId_close);
		txtId_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Calling equals on the literal keeps a missing (null) isme on the plain-finish
				// branch.
				if ("true".equals(isme)) {
					Intent intent = new Intent(mContext,
							StarHopeDetailActivity.class);
					Bundle bundle = new Bundle();
					// The id is stored as a Serializable under the same ZCId key that this screen
					// reads with getStringExtra.
					bundle.putSerializable("ZCId", objectId);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					finish();
				} else {
					finish();
				}
			}
		});
		ImageView back_imgId = (ImageView) findViewById(R.id.back_imgId);
		back_imgId.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		listview = (AbPullListView) findViewById(R.id.listview);
		adapter = new GetZCUserListAdapter(this, dataList);
		listview.setAdapter(adapter);

		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		// 设置监听器
		setRefreshAndLoadMore();

		// dataList starts as a new empty list, so creation always reaches the first-page request
		// here.
		if (dataList == null || dataList.size() == 0) {
			getuserList();
		} else {
			adapter.setDataList(dataList);
			listview.setAdapter(adapter);
		}

	}

	public void setRefreshAndLoadMore() {

		listview.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				getuserList();

			}

			@Override
			public void onLoadMore() {
				// A next page is requested only while dataList holds at least pageSize entries;
				// with fewer loaded, both indicators just stop.
				if (pageSize > dataList.size()) {
					// Example: a first page of 12 supporters gives 20 > 12, so no request is made
					// and the spinners just stop. With 20 or more rows loaded, the next page is
					// asked for after mLastId.
					listview.stopRefresh();
					listview.stopLoadMore();
				} else {
					addStarHopeListPage(pageSize, mLastId);
				}
			}
		});
	}

	// 获取发起支持人
	public void getuserList() {
		// Without a network, only the refresh spinner stops; the rows already shown stay as they
		// are.
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT)
					.show();
			listview.stopRefresh();
		} else {
			showLoading();
			HttpParamsUtil httpParamsUtil = new HttpParamsUtil();
			httpParamsUtil.addParam("zcId", objectId);
			// No lastId is sent, so the server is asked for the first page of up to pageSize
			// entries.
			httpParamsUtil.addParam("size", pageSize);
			String urlString = httpParamsUtil.generateGetUri(serverUri + "zc/GetZCUserList");
			mAbHttpUtil
					.get(urlString,
							new JsonObjectHttpResponseListener<GetZCUserList[]>(
									GetZCUserList[].class) {
								@Override
								public void onSuccess(int statusCode,
										GetZCUserList[] getZCUserLists,
										String httpTag) {
									// A null or empty response leaves dataList and mLastId
									// unchanged, but the adapter is still refreshed and the
									// spinners are stopped below.
									if (getZCUserLists != null
											&& getZCUserLists.length != 0) {
										// The response replaces the current entries entirely.
										dataList.clear();
										// Emptying the load-more buffer ties it to the fresh first
										// page.
										addStarHopeList.clear();
										for (GetZCUserList h : getZCUserLists) {
											dataList.add(h);
										}
										if (dataList != null
												&& dataList.size() != 0) {
											// The last item's id becomes the cursor that
											// onLoadMore passes to addStarHopeListPage as lastId.
											mLastId = dataList
													.get(dataList.size() - 1)
													.getItemId();
										}
									}
									dismissLoading();
									adapter.setDataList(dataList);
									adapter.notifyDataSetChanged();
									listview.stopRefresh();
								}

								@Override
								public void onError(ErrorInfo errorInfo) {
									// Errors and failures only stop the spinner and hide the
									// loading state; existing rows remain.
									listview.stopRefresh();
									dismissLoading();
								}

								@Override
								public void onFailure(int statusCode,
										String content, Throwable error) {
									listview.stopRefresh();
									dismissLoading();
								}
							});
		}
	}

	/**
	 * Fetches the page that follows lastId and appends it to the shared list. It is called only
	 * from onLoadMore, with pageSize and mLastId.
	 */
	void addStarHopeListPage(int size, String lastId) {
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT)
					.show();
			listview.stopLoadMore();
		} else {
			HttpParamsUtil httpParamsUtil = new HttpParamsUtil();
			httpParamsUtil.addParam("zcId", objectId);
			httpParamsUtil.addParam("size", size);
			// lastId acts as the paging cursor. For example, after a first page ending with item
			// id X, this asks for up to 20 entries after X.
			httpParamsUtil.addParam("lastId", lastId);
			String urlString = httpParamsUtil.generateGetUri(serverUri + "zc/GetZCUserList");
			mAbHttpUtil
					.get(urlString,
							new JsonObjectHttpResponseListener<GetZCUserList[]>(
									GetZCUserList[].class) {
								@Override
								public void onSuccess(int statusCode,
										GetZCUserList[] getZCUserLists,
										String httpTag) {
									if (getZCUserLists != null
											&& getZCUserLists.length != 0) {
										// Pages are appended here and cleared on refresh, so each
										// load-more grows addStarHopeList and dataList.
										for (GetZCUserList h : getZCUserLists) {
											addStarHopeList.add(h);
											dataList.add(h);
										}
										if (addStarHopeList != null
												&& addStarHopeList.size() != 0) {
											// The buffer's last element is also dataList's last
											// element, so the cursor moves to the newest appended
											// item.
											mLastId = addStarHopeList.get(
													addStarHopeList.size() - 1)
													.getItemId();
										}
									}
									// The adapter keeps showing dataList, which holds the first
									// page and every later page.
									adapter.setDataList(dataList);
									adapter.notifyDataSetChanged();
									listview.stopRefresh();
									listview.stopLoadMore();
								}

								@Override
								public void onError(ErrorInfo errorInfo) {
									// Nothing is appended here and mLastId keeps its value, so the
									// next load-more asks for the same page again.
									listview.stopLoadMore();
								}

								@Override
								public void onFailure(int statusCode,
										String content, Throwable error) {
									listview.stopLoadMore();
								}
							});
		}
	}


	/**
	 * Binds GetZCUserList entries to list rows. It keeps its own reference to the list, which the
	 * activity resets through setDataList after every response.
	 */
	public class GetZCUserListAdapter extends BaseAdapter {
		private Context mContext;
		private List<GetZCUserList> dataList;
		private LayoutInflater mInflater;
		int imageW = 160;
		int imageH = 160;

		public GetZCUserListAdapter(Context context,
									List<GetZCUserList> data) {
			mContext = context;
			dataList = data;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageW = AbViewUtil.dip2px(mContext, 75);
			imageH = AbViewUtil.dip2px(mContext, 75);
		}

		public int getCount() {
			// A null list is reported as zero rows instead of throwing.
			return (dataList == null) ? 0 : dataList.size();
		}

		public Object getItem(int position) {
			return dataList.get(position);
		}

		public long getItemId(int position) {
			// Row ids are plain positions, not the items' own ids.
			return position;
		}

		public void setDataList(List<GetZCUserList> dataList) {
			this.dataList = dataList;
			notifyDataSetChanged();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			final GetZCUserList element = dataList.get(position);
			// A new row is inflated and its views are cached in a ViewHolder stored as the tag. A
			// recycled row takes its holder from that tag instead.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.starhopesupport_user_item, parent,
						false);
				holder.titleName = (TextView) convertView
						.findViewById(R.id.titleName);
				holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// ImageLoader fetches the logo in the background, using the list display options from
			// Options.getListOptions3.
			imageLoader.displayImage(element.getLogoUrl(), holder.user_icon,
					options);
			holder.titleName.setText(element.getName());

			return convertView;
		}

		class ViewHolder {
			ImageView user_icon;
			TextView titleName;
		}
	}
}
