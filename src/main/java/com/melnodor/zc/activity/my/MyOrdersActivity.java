/*
 * Shows the user's paid and unpaid orders in one pull-to-refresh list, switched either by a radio
 * group or by two clickable tab layouts. Both switchers and the refresh listener call the same two
 * fetch methods. These refill the shared ordersList and hand it to the adapter. tagId marks the
 * current tab, and each success callback ignores a response whose tab no longer matches. Tapping a
 * row opens the order detail screen with that Order passed as a serializable extra.
 */
package com.melnodor.zc.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.MyOrdersAdapter;
import com.melnodor.zc.protocol.MineProtocol;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.Order;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersActivity extends AbActivity {

	public static final String ORDER = "order";
	private AbTitleBar mAbTitleBar = null;
	AbPullListView myOrdersListView;
	AbHttpUtil mAbHttpUtil = null;
	MyOrdersAdapter adapter;
	List<Order> ordersList = new ArrayList<Order>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		setAbContentView(R.layout.myorders);
		// Looks up views from the layout, so it must run after setAbContentView.
		initHeartHopeTitleBar();
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		myOrdersListView = (AbPullListView) findViewById(R.id.myorders_listview);

		radiogroup_tab = (RadioGroup) findViewById(R.id.radiogroup_tab);
		adapter = new MyOrdersAdapter(this, ordersList);
		
		// 加载框
		this.myOrdersListView.setPullRefreshEnable(true);
		this.myOrdersListView.setPullLoadEnable(false);
		this.myOrdersListView.setAdapter(adapter);
		
		// 加载数据
		radiogroup_tab.setOnCheckedChangeListener(onCheckedListener);
		setRefreshAndLoadMore();
		getPayedOrderList();
		myOrdersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 跳转到订单详情
				Intent intent = new Intent(MyOrdersActivity.this,
						OrderDetailActivity.class);
				Bundle bundle = new Bundle();
				// Subtracts one because the pull list view counts a header row ahead of the data,
				// so data row 0 arrives as position 1.
				bundle.putSerializable(ORDER, ordersList.get(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	/**
	 * 0 for paid, 1 for unpaid; set by both tab switchers and read by refresh and by the fetch
	 * callbacks.
	 */
	int tagId = 0;
	RadioGroup radiogroup_tab;

	RadioGroup.OnCheckedChangeListener onCheckedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.maintab_radio_tab1:
				// The request is sent before tagId changes; the callback compares tagId when the
				// response arrives, not when it was sent.
				getPayedOrderList();
				tagId = 0;
				break;
			case R.id.maintab_radio_tab2:
				getNoPayedOrderList();
				tagId = 1;
				break;
			}
		}
	};

	public void setRefreshAndLoadMore() {
		myOrdersListView
				.setAbOnListViewListener(new AbOnListViewListener() {

					@Override
					public void onRefresh() {
						// Reloads the current tab; case 1 falls through to default, which only
						// breaks.
						switch (tagId) {
						case 0:
							getPayedOrderList();
							break;
						case 1:
							getNoPayedOrderList();
						default:
							break;
						}
					}

					@Override
					public void onLoadMore() {
					}
				});
	}

	RelativeLayout tab1, tab2, tab3;
	ImageView img_bottom_tab1, img_bottom_tab2, img_bottom_tab3;
	ImageView img_tab1, img_tab2, img_tab3;
	TextView txt_tab1, txt_tab2, txt_tab3;

	/**
	 * Only tabs 2 and 3 are wired: tab 2 loads paid orders and tab 3 unpaid, each also swapping
	 * icons and underline images.
	 */
	void initHeartHopeTitleBar() {
		tab2 = (RelativeLayout) findViewById(R.id.tab2);
		tab3 = (RelativeLayout) findViewById(R.id.tab3);

		txt_tab2 = (TextView) findViewById(R.id.txt_tab2);
		txt_tab3 = (TextView) findViewById(R.id.txt_tab3);

		img_tab2 = (ImageView) findViewById(R.id.img_tab2);
		img_tab3 = (ImageView) findViewById(R.id.img_tab3);

		img_bottom_tab2 = (ImageView) findViewById(R.id.img_bottom_tab2);
		img_bottom_tab3 = (ImageView) findViewById(R.id.img_bottom_tab3);

		tab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img_tab2.setImageResource(R.drawable.iocn_02_pres);
				img_tab3.setImageResource(R.drawable.iocn_03);
				img_bottom_tab2.setImageResource(R.drawable.subtab_checked);
				img_bottom_tab3.setImageResource(R.drawable.subtab_unchecked);
				getPayedOrderList();
				tagId = 0;
			}
		});

		tab3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img_tab2.setImageResource(R.drawable.iocn_02);
				img_tab3.setImageResource(R.drawable.iocn_03_pres);
				img_bottom_tab2.setImageResource(R.drawable.subtab_unchecked);
				img_bottom_tab3.setImageResource(R.drawable.subtab_checked);
				getNoPayedOrderList();
				tagId = 1;
			}
		});
	}

	void initTitleBar() {
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAbTitleBar.setTitleText("我的订单");

	}

	/**
	 * 获取未支付的订单
	 */
	void getNoPayedOrderList() {
		MineProtocol mp = new MineProtocol();
		final String urlString = mp.ordersNoPayedGetUri();
		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<Order[]>(
				Order[].class) {

			@Override
			public void onSuccess(int statusCode, Order[] orders, String httpTag) {
				// Ignores the reply if the paid tab has become current since the request.
				if (tagId != 1) {
					return;
				}
				// 如果返回的数据不为空，则添加到列表中
				ordersList.clear();
				// A null or empty array leaves the list empty with no message.
				if (orders != null && orders.length != 0) {
					for (Order o : orders) {
						ordersList.add(o);
					}
				}
				// 更新列表数据
				adapter.setDataList(ordersList);
				adapter.notifyDataSetChanged();
				myOrdersListView.stopRefresh();
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// Both failure paths stop the refresh animation so the pull header does not stay
				// spinning.
				myOrdersListView.stopRefresh();
				Toast.makeText(MyOrdersActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(ErrorInfo error) {
				myOrdersListView.stopRefresh();
				Toast.makeText(MyOrdersActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 获取已支付的订单
	 */
	void getPayedOrderList() {
		MineProtocol mp = new MineProtocol();
		final String urlString = mp.ordersPayedGetUri();
		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<Order[]>(
				Order[].class) {

			@Override
			public void onSuccess(int statusCode, Order[] orders, String httpTag) {
				// Ignores the reply if the unpaid tab has become current since the request.
				if (tagId != 0) {
					return;
				}
				// 如果返回的数据不为空，则添加到列表中
				ordersList.clear();
				if (orders != null && orders.length != 0) {
					for (Order o : orders) {
						ordersList.add(o);
					}
				}
				// 更新列表数据
				adapter.setDataList(ordersList);
				adapter.notifyDataSetChanged();
				myOrdersListView.stopRefresh();
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// Both failure paths stop the refresh animation and show the same toast.
				myOrdersListView.stopRefresh();
				Toast.makeText(MyOrdersActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(ErrorInfo error) {
				myOrdersListView.stopRefresh();
				Toast.makeText(MyOrdersActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
