/*
 * Takes an amount for a circle's fan red envelope, sends it to RedEnvelopesRepository on a
 * background thread, and shows a result dialog on the main thread. The amount text is mirrored
 * into value and the pay label as it is typed; putMoney validates it, converts it, and hands the
 * call's result to mHandler. Flag 1 opens the pay-confirm dialog and Flag -1 opens the out-of-coin
 * dialog with the entered amount. mHandler also opens the pay-confirm dialog for a what 0 message
 * whose text holds both "9000" and "true".
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.RedEnvelopesRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.fragment.dialogs.OutOfCoinDialogFragment;
import com.melnodor.zc.fragment.dialogs.PayConfirmDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SaiHongBaoActivity extends BaseActivity implements
		View.OnClickListener
{
	private Context mContext;

	private TextView title;
	private View dialogConfirmView;
	private TextView back;
	private TextView pay;
	private EditText totalValue;
	private Button putMoney;
	private Button payConfirm;
	private String value;
	public ImageLoader imageLoader;

	/**
	 * Circle the envelope is for, read from the "circleId" extra; 0 when the extra is absent.
	 */
	private long circleId;

	/**
	 * Written by the worker thread and read in the runnable that thread posts to mHandler, so it
	 * must be set before the post.
	 */
	protected ResultModel.FlagAPIResult result;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saihongbao);
		mContext = this;
		initView();
		initData();
	}

	private void initView()
	{
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);

		totalValue = (EditText) findViewById(R.id.et_value_total);
		pay = (TextView) findViewById(R.id.tv_total_pay);
		putMoney = (Button) findViewById(R.id.bt_put_money);

		// The pay-info layout is inflated here but not added to any window by this class; only its
		// confirm button is kept.
		dialogConfirmView = View.inflate(mContext,
				R.layout.dialog_pay_info, null);
		payConfirm = (Button) dialogConfirmView
				.findViewById(R.id.bt_confirm);
	}

	private void initData()
	{
		circleId = getIntent().getLongExtra("circleId", 0);

		title.setText("粉丝红包");
		back.setOnClickListener(this);

		payConfirm.setOnClickListener(this);

		totalValue.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count)
			{
				// Each edit stores the whole current text, so value always holds the latest field
				// content for putMoney.
				value = s.toString();
				pay.setText(value);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		putMoney.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		NBSEventTrace.onClickEvent(v);
		switch (v.getId())
		{
		case R.id.bt_put_money:
			putMoney();
			break;
		case R.id.back:
			onBackPressed();
			break;

		}
	}

	/**
	 * Amount sent to the repository, in tenths of the entered value.
	 */
	private int coins;

	private void putMoney()
	{
		// Rejects a null or empty field and any text whose whole-number value is 0, such as "00".
		// Null and empty text are checked before the text is parsed.
		if (value == null || "".equals(value) || Integer.valueOf(value) == 0)
		{
			Toast.makeText(mContext, "请输入金额", Toast.LENGTH_SHORT)
					.show();
		} else
		{
			// The entered amount times 10, e.g. "5" gives coins 50 and sentValue 50 / 10 = 5, the
			// number shown in the out-of-coin dialog.
			coins = Integer.valueOf(value) * 10;
			final int sentValue = coins / 10;
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					// Network call runs off the main thread; its result is handed back through
					// mHandler for any UI work.
					result = RedEnvelopesRepository.StuffedRedEnvelope(
							circleId, coins);

					// mHandler was created on the main thread, so this runnable can show dialogs
					// and toasts.
					mHandler.post(new Runnable()
					{

						@Override
						public void run()
						{
							if (result.success)
							{
								// Flag 1 opens the pay confirmation; Flag -1 means too few coins;
								// any other flag shows nothing.
								if (result.data.Flag == 1)
								{
									showConfirmDialog();
								} else if (result.data.Flag == -1)
								{
									OutOfCoinDialogFragment outOfCoinDialogFragment = new OutOfCoinDialogFragment();
									Bundle bundle = new Bundle();
									bundle.putInt("value",
											sentValue);
									outOfCoinDialogFragment
											.setArguments(bundle);
									outOfCoinDialogFragment
											.show(getSupportFragmentManager(),
													"OutOfCoin");
								}
							} else
							{
								// A failed call shows the repository's message in a toast.
								showToast("操作失败：" + result.message);
							}
						}
					});
				}
			}).start();
		}
	}

	private void showConfirmDialog()
	{
		PayConfirmDialogFragment payConfirmDialogFragment = new PayConfirmDialogFragment();
		payConfirmDialogFragment.show(getSupportFragmentManager(),
				"PayConfirm");
	}

	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			// Only what 0 messages are handled, and their obj must be a String.
			if (msg.what == 0)
			{
				String payResult = (String) msg.obj;
				Log.e("SaiHongBaoActivit", "_____________payResult: "
						+ payResult);
				// resultStatus 为“9000”代表支付成功
				if (payResult.contains("9000")
						&& payResult.contains("true"))
				{
					showConfirmDialog();
				}
			}
		}
	};
}
