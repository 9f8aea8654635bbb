/*
 * Shows one order passed in through the "order" extra, fetches its payment info, and lets the user
 * pay or change the delivery address. On create it fills the text views from the Order, shows a
 * progress dialog and requests the order info; a successful response stores the payment string in
 * orderInfo. The support button hands that string to ZCSurePayActivity, and it is null until the
 * request succeeds. Unless the order status is 40, the address row opens MyAddressActivity, and a
 * returned address is shown and posted to the server.
 */
package com.melnodor.zc.activity.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.starHope.StarHopeDetailActivity;
import com.melnodor.zc.activity.starHope.ZCSurePayActivity;
import com.melnodor.zc.protocol.MineProtocol;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.Order;
import com.ralravia.zc.model.Post_CreateZCOrder;

public class OrderDetailActivity extends AbActivity {
	/**
	 * onCreate casts the "order" extra to Order, and findViews and the status checks read it, so
	 * the extra must be present.
	 */
	Order mOrder;
	AbHttpUtil mAbHttpUtil = null;
	TextView btn_support;
	private TextView name, phone, adress2, txt_bianhao, txt_time,
			txt_stuts, txt_jine, txt_yun, txt_Contact;
	private RelativeLayout rela;
	/**
	 * Payment string from the order info response; it stays null until that request succeeds.
	 */
	private String orderInfo;
	ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_orderdetail);
		initTitleBar();
		mOrder = (Order) getIntent().getExtras().get("order");
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);	
		findViews();
		// Status 40 is the one findViews labels 已支付. For it the pay button is hidden and no
		// address listener is set, so the address can't be changed.
		if (mOrder.getStatus() == 40) {
			btn_support.setVisibility(View.GONE);
		} else {
			btn_support.setVisibility(View.VISIBLE);
			rela.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					in.setClass(OrderDetailActivity.this, MyAddressActivity.class);
					in.putExtra("isyou", "me");
					// Request code 1. onActivityResult does not check it and reacts only to result
					// code 2.
					startActivityForResult(in, 1);
				}
			});
		}
		btn_support.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.putExtra("Post_CreateZCOrder_to_pay", orderInfo);
				intent.setClass(OrderDetailActivity.this, ZCSurePayActivity.class);	
				startActivity(intent);
			}
		});
		
		
		if (pd == null) {
			// The dialog can be cancelled. It is dismissed when the request answers, whether it
			// succeeds, fails or errors.
			pd = ProgressDialog.show(this, "", "请稍等...", true, true);
		} else {
			pd.show();
		}
		post_CreateZCOrder();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode:"+requestCode);
		System.out.println("resultCode:"+resultCode);
		// Result code 2 carries name, adress, mode and adrid extras. mode is shown in the phone
		// field, and adrid goes to post_addres together with the user id and the trade item id.
		if(resultCode==2){
			Bundle bundle = data.getExtras();
			String name1 = bundle.getString("name");
			String adress = bundle.getString("adress");
			String mode = bundle.getString("mode");
			String adrid = bundle.getString("adrid");
			System.out.println("3333333:"+name);
			name.setText(name1);
			phone.setText(mode);
			adress2.setText(adress);
			
			post_addres(Config.readUserInfo().UserId,mOrder.getTradeItemId(),adrid);
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Must run after mOrder is set, since it fills every field from it. The "" + prefix turns a
	 * null value into the text null.
	 */
	void findViews() {
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		adress2 = (TextView) findViewById(R.id.adress2);
		txt_bianhao = (TextView) findViewById(R.id.txt_bianhao);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_stuts = (TextView) findViewById(R.id.txt_stuts);
		txt_jine = (TextView) findViewById(R.id.txt_jine);
		txt_yun = (TextView) findViewById(R.id.txt_yun);
		txt_Contact = (TextView) findViewById(R.id.txt_Contact);
		rela = (RelativeLayout) findViewById(R.id.rela);
		btn_support = (TextView) findViewById(R.id.btn_support);

		name.setText("" + mOrder.getContact());
		phone.setText("" + mOrder.getContactTel());
		adress2.setText("" + mOrder.getAddress());
		txt_bianhao.setText("" + mOrder.getTradeItemCode());
		txt_time.setText("" + mOrder.getCreatedText());
		// Only statuses 1 and 40 get a label. For any other status str stays null and the view
		// shows null.
		String str = null;
		if(1 == mOrder.getStatus()) {
			str = "待付款";
		} else if(40 == mOrder.getStatus()) {
			str = "已支付";
		}
		txt_stuts.setText("" + str);
		txt_jine.setText("" + mOrder.getTatalPrice());
		// Freight is always displayed as 0 rather than read from the order.
		txt_yun.setText("0");
		txt_Contact.setText("" + mOrder.getHuibao());
	}
	
	/**
	 * 初始化标题栏
	 */
	void initTitleBar() {
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderDetailActivity.this.finish();
			}
		});
		mAbTitleBar.setTitleText("订单详情");
		
		// The right-hand title view is created hidden. On click it opens StarHopeDetailActivity
		// only when getGoodId is non-null, passing that value as ZCId.
		TextView rightView = new TextView(this);
		rightView.setText("项目详情");
		rightView.setTextSize(16);
		rightView.setRight(10);
		rightView.setTextColor(Color.rgb(200, 255, 0));	
		rightView.setVisibility(View.GONE);
		mAbTitleBar.addRightView(rightView);
		mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));
		
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOrder.getGoodId() != null){
					Intent intent = new Intent();
					intent.putExtra("ZCId", mOrder.getGoodId());				
					intent.setClass(OrderDetailActivity.this, StarHopeDetailActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Issues a GET for the order info of mOrder's trade item id. Every callback dismisses the
	 * dialog if it is showing, and only success sets orderInfo.
	 */
	public void post_CreateZCOrder() {
		MineProtocol protocol = new MineProtocol();
		String urlString = protocol.ordersInFoGetUri(mOrder.getTradeItemId());
		
		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<Post_CreateZCOrder>(Post_CreateZCOrder.class) {

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {				
				if (null != pd && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(OrderDetailActivity.this, "获取订单信息失败", Toast.LENGTH_LONG).show();
			}

			@SuppressWarnings("static-access")
			@Override
			public void onError(ErrorInfo error) {	
				if (null != pd && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(OrderDetailActivity.this, "获取订单信息失败", Toast.LENGTH_LONG).show();
			}

			@SuppressWarnings("static-access")
			@Override
			public void onSuccess(int statusCode, Post_CreateZCOrder pzco,
					String httpTag) {			
				if (null != pd && pd.isShowing()) {
					pd.dismiss();
				}
				// Reads the order info from the response's Alipay part; the pay button forwards
				// this value.
				orderInfo = pzco.getAlipay().getOrderInfo();
			}						
		});		
	}
	
	
	/**
	 * Posts tradeItemId, userId and addressId as form parameters to Trade/Post_ChangeAddress under
	 * Config.SNS_SERVER_URI. The response is parsed as Post_CreateZCOrder but not read.
	 */
	public void post_addres(String userId, String tradeItemId, String addressId) {
		AbRequestParams params = new AbRequestParams();
		params.put("tradeItemId", tradeItemId);
		params.put("userId", userId);
		params.put("addressId", addressId);
		mAbHttpUtil.post(Config.SNS_SERVER_URI + "Trade/Post_ChangeAddress",
				params,
				new JsonObjectHttpResponseListener<Post_CreateZCOrder>(Post_CreateZCOrder.class) {

					// Failure and error only show a toast. Only success checks and dismisses the
					// progress dialog.
					@Override
					public void onFailure(int statusCode, String content, Throwable error) {				
						Toast.makeText(OrderDetailActivity.this, "修改失败", Toast.LENGTH_LONG).show();
					}

					@SuppressWarnings("static-access")
					@Override
					public void onError(ErrorInfo error) {	
						Toast.makeText(OrderDetailActivity.this, "修改失败", Toast.LENGTH_LONG).show();
					}

					@SuppressWarnings("static-access")
					@Override
					public void onSuccess(int statusCode, Post_CreateZCOrder pzco,
							String httpTag) {			
						if (null != pd && pd.isShowing()) {
							pd.dismiss();
						}
						Toast.makeText(OrderDetailActivity.this, "修改成功", Toast.LENGTH_LONG).show();
					}						
				});
	}

}
