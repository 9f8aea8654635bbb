/*
 * Shows the user's orders in a pull-to-refresh list with two tabs, paid and unpaid. Both tabs load
 * from the server into the one shared ordersList, which the adapter displays. The field tagId
 * records the active tab, and each fetch callback checks it and drops a response that belongs to
 * the other tab. On the unpaid tab a bottom bar offers select-all and checkout. Selected trade
 * item ids collect in the comma-joined string str3, fed by the select-all button and by local
 * broadcasts with action ACTION_NAME. Checkout posts that string to create a payment order and
 * opens the pay screen with the returned order info.
 */
package com.melnodor.zc.activity.my;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.starHope.ZCSurePayActivity;
import com.melnodor.zc.adapter.MyOrdersAdapter2;
import com.melnodor.zc.protocol.MineProtocol;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.Order;
import com.ralravia.zc.model.Post_CreateZCOrder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyOrders2Activity extends AbActivity implements View.OnClickListener {

	public static final String ORDER = "order";
	private AbTitleBar mAbTitleBar = null;
	AbPullListView myOrdersListView;
	AbHttpUtil mAbHttpUtil = null;
	MyOrdersAdapter2 adapter;
	/**
	 * The one list the adapter shows; both tabs clear and refill it, so it holds the rows of the
	 * most recently accepted response.
	 */
	List<Order> ordersList = new ArrayList<Order>();
	/**
	 * Assigned in the paid callback to the same object as ordersList, a reference rather than a
	 * copy, so it changes whenever ordersList does.
	 */
	private List<Order> ordersList1 = new ArrayList<Order>();// 已支付
	private List<Order> ordersList2 = new ArrayList<Order>();// 未支付
	private RelativeLayout relazhifu; // 已支付
	private RelativeLayout relaweizhifu;// 未支付
	private RelativeLayout relaboot;
	private ImageView imag1;
	private ImageView imag2;
	private ImageView imag3, imag4;
	private ImageView imag, imagbut;
	private Button jiesuan;
	private TextView tv1, tv2;
	public TextView tvnumber;
	private ProgressDialog pd;
	private Context mcontext;
	/**
	 * Records whether the select-all button last selected every row: when true the next click
	 * deselects, when false it selects.
	 */
	public boolean quanxuan;// 全选
	/**
	 * Action string the local receiver listens for; a sender must use this exact value to add an
	 * item to the selection.
	 */
	public String ACTION_NAME = "123";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		setAbContentView(R.layout.myorders2);

		// 加载等待框
		if (pd == null) {
			// Indeterminate and cancelable; the fetch callbacks and loadFailed dismiss it once a
			// response or error arrives.
			pd = ProgressDialog.show(this, "", "请稍等...", true, true);
		} else {
			pd.show();
		}

		mcontext = this;
		// Initialised here because the adapter created below receives this loader.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mcontext));
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		myOrdersListView = (AbPullListView) findViewById(R.id.myorders_listview);
		relazhifu = (RelativeLayout) findViewById(R.id.rela1);
		relaboot = (RelativeLayout) findViewById(R.id.relaboot);
		jiesuan = (Button) findViewById(R.id.jiesuan);
		relaweizhifu = (RelativeLayout) findViewById(R.id.rela2);
		relazhifu.setOnClickListener(this);
		relaweizhifu.setOnClickListener(this);
		jiesuan.setOnClickListener(this);
		imag1 = (ImageView) findViewById(R.id.imag1);
		imag2 = (ImageView) findViewById(R.id.im);
		imag3 = (ImageView) findViewById(R.id.imag2);
		imag4 = (ImageView) findViewById(R.id.im2);
		imag = (ImageView) findViewById(R.id.imag);
		imagbut = (ImageView) findViewById(R.id.imagbut);
		tv1 = (TextView) findViewById(R.id.tvyizhifu);
		tv2 = (TextView) findViewById(R.id.tvyizhifu2);
		tvnumber = (TextView) findViewById(R.id.tvnumber2);
		adapter = new MyOrdersAdapter2(mcontext, ordersList, imageLoader);
		// 加载框
		this.myOrdersListView.setPullRefreshEnable(true);
		// Only pull-to-refresh is used; paging is off, matching the empty onLoadMore.
		this.myOrdersListView.setPullLoadEnable(false);
		this.myOrdersListView.setAdapter(adapter);
		imagbut.setOnClickListener(this);
		// Starts with the paid tab highlighted, matching the initial tagId of 0 and the
		// getPayedOrderList call below.
		tv1.setTextColor(Color.parseColor("#11d1ac"));
		tv2.setTextColor(Color.parseColor("#969696"));
		// 加载数据
		setRefreshAndLoadMore();
		getPayedOrderList();
		myOrdersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 跳转到订单详情
				Intent intent = new Intent(MyOrders2Activity.this,
						OrderDetailActivity.class);
				Bundle bundle = new Bundle();

				// Subtracts one because the pull list view counts a header row ahead of the data,
				// so data row 0 arrives as position 1.
				bundle.putSerializable(ORDER, ordersList.get(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		registerBoradcastReceiver();

	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播
		LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	// 定义广播接受者
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				String yaner = intent.getStringExtra("yaner");
				String tradeItemId = intent.getStringExtra("TradeItemId");
				// Prepends the incoming id, so ids end up newest first, each followed by a comma;
				// with str3 empty, receiving 7 then 9 gives "9,7,".
				str3 = tradeItemId + "," + str3;

				str3.trim();

				// The sender supplies the total text as the extra "yaner"; nothing is summed here.
				tvnumber.setText(yaner);

			}
		}

	};

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
		if (ordersList1 != null)
			ordersList1.clear();
		else if (ordersList2 != null)
			ordersList2.clear();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 第一张界面的点击事件
		case R.id.rela1:
			tv1.setTextColor(Color.parseColor("#11d1ac"));
			tv2.setTextColor(Color.parseColor("#969696"));
			imag1.setImageResource(R.drawable.myorder_zhifu_select);
			imag3.setImageResource(R.drawable.myorder_weizhifu_nomao);
			imag2.setBackgroundResource(R.drawable.nav_bar);
			imag4.setBackgroundResource(R.drawable.subtab_unchecked);
			// Setting tagId to 0 lets the paid callback accept its response, and makes any unpaid
			// response still in flight be dropped.
			tagId = 0;
			if (pd == null) {
				pd = ProgressDialog.show(mcontext, "", "请稍等...", true, true);
			} else {
				pd.show();
			}
			getPayedOrderList();
			// The select-all image and checkout bar apply only to unpaid orders, so they are
			// hidden on this tab.
			imag.setVisibility(View.GONE);
			relaboot.setVisibility(View.GONE);

			break;
		// 第二张界面的点击事件
		case R.id.rela2:

			tv2.setTextColor(Color.parseColor("#11d1ac"));
			tv1.setTextColor(Color.parseColor("#969696"));
			imag1.setImageResource(R.drawable.myorder_zhifu_nomao);
			imag3.setImageResource(R.drawable.myorder_weizhifu_select);
			imag2.setBackgroundResource(R.drawable.subtab_unchecked);
			imag4.setBackgroundResource(R.drawable.nav_bar);
			// Setting tagId to 1 makes the unpaid callback accept its response and the paid
			// callback ignore any late reply.
			tagId = 1;
			if (pd == null) {
				pd = ProgressDialog.show(mcontext, "", "请稍等...", true, true);
			} else {
				pd.show();
			}
			getNoPayedOrderList();
			imag.setVisibility(View.VISIBLE);
			relaboot.setVisibility(View.VISIBLE);
			break;
		// 全选时的点击事件
		case R.id.imagbut:
			// 遍历list的长度，将MyAdapter中的map值全部设为true
			float price1 = 0;
			// Sums every row's price by adding BigDecimals built from the float strings, so each
			// addition avoids binary rounding: prices "1.1" and "2.2" give 3.3. A non-numeric
			// price makes parseFloat throw NumberFormatException.
			for (int i = 0; i < ordersList.size(); i++) {
				String price = ordersList.get(i).getPrice();
				float price2 = Float.parseFloat(price);
				price1 = new BigDecimal(Float.toString(price1)).add(new BigDecimal(Float.toString(price2))).floatValue();
			}
			if (!quanxuan) {

				// Marks each position selected in the adapter's static selection map and prepends
				// each trade item id to str3: ids "a" then "b", starting from empty, give "b,a,".
				for (int i = 0; i < ordersList.size(); i++) {
					MyOrdersAdapter2.getIsSelected().put(i, true);
					String tradeItemId = ordersList.get(i).getTradeItemId();
					 str3=tradeItemId+","+str3;
					str3.trim();
				}

				adapter.notifyDataSetChanged();
				quanxuan = true;
				imagbut.setBackgroundResource(R.drawable.myorder_chex_normao);

				tvnumber.setText(price1 + "");
				// adapter.all holds the checkout total; the checkout button proceeds only when it
				// is non-zero.
				adapter.all = price1;

			}
			// 如果全部被选中了，则变为全部取消
			else {
				for (int i = 0; i < ordersList.size(); i++) {
					// get(i) is unboxed, so a position missing from the map throws
					// NullPointerException; str3 is emptied as soon as any selected row is found.
					if (MyOrdersAdapter2.getIsSelected().get(i)) {
						MyOrdersAdapter2.getIsSelected().put(i, false);
						 str3=""; 
					}

				}
				adapter.notifyDataSetChanged();
				quanxuan = false;
				imagbut.setBackgroundResource(R.drawable.myorder_chex_normao2);

				tvnumber.setText("0.0");

				adapter.all = 0;

			}

			break;
		// 结算时的点击事件
		case R.id.jiesuan:
			// A zero total is treated as nothing selected, and a toast is shown instead of
			// posting.
			if (adapter.all != 0) {
				post_CreateZCOrder();
			} else {
				Toast.makeText(mcontext, "请选择支付选项", 0).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 0 means the paid tab and 1 the unpaid tab; read by the refresh listener and by both fetch
	 * callbacks.
	 */
	int tagId = 0;
	public ImageLoader imageLoader;

	/**
	 * Comma-joined trade item ids sent as tradeItemIds at checkout; it starts empty, and each
	 * addition goes in front.
	 */
	String str3="";

	public void setRefreshAndLoadMore() {
		myOrdersListView
				.setAbOnListViewListener(new AbOnListViewListener() {

					@Override
					public void onRefresh() {
						// Refresh reloads whichever tab is current; case 1 falls through into
						// default, which only breaks.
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

	void initTitleBar() {
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAbTitleBar.setTitleText("我的订单");
		mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));

	}

	/**
	 * Shared failure path: closes the wait dialog, ends the refresh animation and shows the
	 * message.
	 */
	private void loadFailed(String msg) {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		myOrdersListView.stopRefresh();
		Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取未支付的订单
	 */
	void getNoPayedOrderList() {
		// The adapter flag is true for this unpaid fetch and false for the paid fetch, and is set
		// before the request goes out.
		adapter.iszhifu = true;
		MineProtocol mp = new MineProtocol();
		final String urlString = mp.ordersNoPayedGetUri();
		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<Order[]>(
				Order[].class) {

			@Override
			public void onSuccess(int statusCode, Order[] orders, String httpTag) {
				// Drops the response if the user has switched to the paid tab since the request
				// was sent.
				if (tagId != 1) {
					return;
				}
				// 如果返回的数据不为空，则添加到列表中
				ordersList.clear();
				if (orders != null && orders.length != 0) {
					for (Order o : orders) {
						ordersList.add(o);
					}

				}
				// Only a null array shows the no-orders toast; an empty array just leaves the list
				// empty.
				if (orders == null) {
					Toast.makeText(mcontext, "你还没有下过单哦", Toast.LENGTH_LONG).show();
				}

				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// Points at the same list as ordersList rather than a copy.
				ordersList2 = ordersList;
				// 更新列表数据
				adapter.setDataList(ordersList);
				adapter.notifyDataSetChanged();
				myOrdersListView.stopRefresh();

				// Shows the checkout bar and the select-all image once unpaid orders are
				// displayed.
				relaboot.setVisibility(View.VISIBLE);
				imag.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				loadFailed("网络连接失败");
			}

			@Override
			public void onError(ErrorInfo error) {
				loadFailed(error.errormsg);
			}
		});
	}

	/**
	 * 获取已支付的订单
	 */
	void getPayedOrderList() {
		adapter.iszhifu = false;
		MineProtocol mp = new MineProtocol();
		final String urlString = mp.ordersPayedGetUri();
		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<Order[]>(
				Order[].class) {

			@Override
			public void onSuccess(int statusCode, Order[] orders, String httpTag) {
				// Drops the response if the user has switched to the unpaid tab meanwhile.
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
				ordersList1 = ordersList;
				// 更新列表数据
				adapter.setDataList(ordersList);
				relaboot.setVisibility(View.GONE);
				imag.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				myOrdersListView.stopRefresh();
				// As in the unpaid callback, only a null array triggers the toast.
				if (orders == null) {
					Toast.makeText(mcontext, "你还没有下过单哦", Toast.LENGTH_LONG).show();
				}

				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				loadFailed("网络连接失败");
			}

			@Override
			public void onError(ErrorInfo error) {
				loadFailed(error.errormsg);
			}
		});
	}

	/**
	 * 支付结算
	 */
	public void post_CreateZCOrder() {

		// 请求参数
		final AbRequestParams params = new AbRequestParams();
		// tradeItemIds is str3 as built by selection, including its trailing comma.
		params.put("userId", Config.readUserInfo().getUserId());
		params.put("tradeItemIds", str3);
		mAbHttpUtil.post(Config.SNS_SERVER_URI
				+ "Trade/Post_PayZCOrders", params,
				new JsonObjectHttpResponseListener<Post_CreateZCOrder>(
						Post_CreateZCOrder.class) {

					@Override
					public void onSuccess(int statusCode,
							Post_CreateZCOrder pzco, String httpTag) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}

						// go to pay
						if (pzco.getAlipay().getOrderInfo() != null) {
							// Reached only when order info is present; the same string is passed
							// under two extra keys to ZCSurePayActivity.
							Intent intent = new Intent();

							String pzcoinfo = pzco.getAlipay().getOrderInfo();
							intent.putExtra("Post_CreateZCOrder_to_pay",
									pzcoinfo);
							intent.putExtra("order", pzco.getAlipay()
									.getOrderInfo());
							intent.setClass(MyOrders2Activity.this,
									ZCSurePayActivity.class);
							startActivity(intent);
						}

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// Failure and error show a toast but do not dismiss the wait dialog.
						Toast.makeText(MyOrders2Activity.this,
								"网络连接失败", 1).show();
					}

					@Override
					public void onError(ErrorInfo error) {
						Toast.makeText(MyOrders2Activity.this,
								error.errormsg, 1).show();
					}

				});
	}

}
