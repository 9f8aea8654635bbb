/*
 * Shows the details of one trade order. onCreate binds the views and calls initData, which sets
 * the titles and starts a worker thread. The thread reads the "tradeId" extra, fetches the order
 * through CrowdfundingRepository and posts the result back through the Handler. A successful,
 * non-empty result is written into the views by fillData. Otherwise a toast is shown and the
 * screen closes. The back button and the confirm button both go back, and the refund button opens
 * a dialog.
 */
package com.melnodor.zc.my;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.TradeOrder;
import com.solderel.app.repositories.CrowdfundingRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;

/***
 * 订单详情页
 * 
 */
public class FinshOredrActivity extends BaseActivity implements View.OnClickListener {
	// 标题控件
	private TextView title;
	// 返回
	private TextView back;
	/**
	 * Shown with the text "确定", but a click on it only goes back like the back button.
	 */
	private TextView right_text;
	// 收货人姓名
	private TextView name;
	// 收货人电话
	private TextView phone;
	// 地址
	private TextView address;
	private TextView orderId;

	private TextView time;
	// 状态
	private TextView state;
	// 价格
	private TextView money;
	// 投资标题
	private TextView title2;// 标题
	private TextView content;// 内容
	private TextView freight;// 运费
	private ImageView refund;// 退款按钮
	/**
	 * Created in initData on the UI thread, so runnables posted to it update views on that thread.
	 */
	private Handler mHandler;
	private TradeOrder tradeOrder;
	/**
	 * Written by the worker thread and read only inside the runnable it posts.
	 */
	ResultModel.TradeOrderAPIResult result2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finshoredrlayout);
		right_text = (TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		right_text.setOnClickListener(this);
		back.setOnClickListener(this);
		name = (TextView) findViewById(R.id.tv_name);
		phone = (TextView) findViewById(R.id.tv_phone);
		address = (TextView) findViewById(R.id.tv_adress);
		orderId = (TextView) findViewById(R.id.tv_bianhao);
		time = (TextView) findViewById(R.id.tv_time);
		state = (TextView) findViewById(R.id.tv_zhuangtai);
		money = (TextView) findViewById(R.id.tv_jine);
		freight = (TextView) findViewById(R.id.tv_yun);
		title2 = (TextView) findViewById(R.id.tv_neirong);
		content = (TextView) findViewById(R.id.tv_content);
		refund = (ImageView) findViewById(R.id.imag_tuikuan);
		refund.setOnClickListener(this);
		initData();
	}

	private void initData() {
		// Must exist before the thread starts, because the worker posts to it as soon as the fetch
		// returns.
		mHandler = new Handler();
		title.setText("订单详情");
		right_text.setText("确定");
		getDataFromServer();
	}

	private void getDataFromServer() {
		// The blocking repository call runs off the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// If the extra is absent, null is passed to the repository unchanged.
				String tradeId = getIntent().getStringExtra("tradeId");
				result2 = CrowdfundingRepository.GetOrderByTradeId(tradeId);
				// View changes and finish() are posted back because views may only be touched on
				// the UI thread.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Three outcomes. Success with data fills the views. Success with null
						// data reports "数据不存在" and closes. Failure shows the returned message and
						// closes.
						if (result2.success) {
							tradeOrder = result2.data;
							if (tradeOrder == null) {
								showToast("加载失败：数据不存在");
								finish();
							} else
								fillData();
						} else {
							showToast("加载失败：" + result2.message);
							finish();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Called only once tradeOrder is non-null. Prices get a "￥" prefix, so a Price of 99 displays
	 * as "￥99".
	 */
	public void fillData() {
		
		name.setText("收货人："+tradeOrder.Contact);
		phone.setText(tradeOrder.ContactTel);
		address.setText("收货地址："+tradeOrder.Address);
		orderId.setText(tradeOrder.TradeItemCode);
		time.setText(tradeOrder.Created);
		state.setText(tradeOrder.StatusText);
		money.setText("￥"+tradeOrder.Price);
		freight.setText("￥"+tradeOrder.PostFee);
		title2.setText(tradeOrder.CrowdfundingTitle);
		content.setText(tradeOrder.Content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		// The confirm action saves nothing; it leaves the screen exactly as back does.
		case R.id.right_text:
			onBackPressed();
			break;
		case R.id.imag_tuikuan:// 退款按钮
			// No refund request is sent; the button only shows a dialog with contact text.
			showDialog("退款申请", "请联系客服\n010-12345678");
			break;
		}
	}
}
