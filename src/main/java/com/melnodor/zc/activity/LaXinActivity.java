/*
 * Lists the phone's contacts that have a number. Tapping a row opens the SMS app prefilled with an
 * invitation whose link carries the circle id, the current passport id and the tapped number.
 * Contacts are read once in onCreate into two parallel lists, one of names and one of numbers; the
 * adapter shows them and a row's index maps back to its number. An empty-image view appears when
 * no contacts are found. A second path in onClick joins numbers given through setSelectedContacts
 * with semicolons into one smsto address.
 */
package com.melnodor.zc.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderel.app.AppContext;
import com.solderel.app.models.ResultModel;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.LaXinAdapter;
import com.melnodor.zc.app.models.Tongxunlu;
import com.melnodor.zc.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class LaXinActivity extends BaseActivity implements View.OnClickListener {
	private TextView back,title;
	/**
	 * Kept across taps and only ever appended to, so each tap on right_text adds to what earlier
	 * taps built.
	 */
	private StringBuilder sBuilder = new StringBuilder();
	private Context mContext;
	/**
	 * Static, so one list is shared by every instance. onClick iterates it when right_text is
	 * tapped, so setSelectedContacts must be called before that.
	 */
	private static ArrayList<String> selectedContacts;
	private Handler mhandler;
	/** 联系人显示名称 **/
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	/** 电话号码 **/
	private static final int PHONES_NUMBER_INDEX = 1;
	/** 头像ID **/
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	/** 联系人的ID **/
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	/**
	 * Parallel lists: entry i of each comes from the same cursor row, so the tapped index arg2
	 * selects the matching number.
	 */
	private ArrayList<String> mContactsName = new ArrayList<String>();
	private ArrayList<String> mContactsNumber = new ArrayList<String>();
	private ListView listview;
	private List<Tongxunlu> tongxunlist;
	public ImageLoader imageLoader;
	private ImageView emptyImage;
	// 查询联系人的列
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
			Phone.CONTACT_ID };
	private String Cireid ;
	ResultModel.StringAPIResult api;
	Runnable rund=new Runnable() {
		
		@Override
		public void run() {
			if (api.success) {
				LaXinActivity.this.showToast("拉新成功"); 
				onBackPressed();
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lazinlayout);
		mContext = this;
		emptyImage = (ImageView) findViewById(R.id.image_empty);
		Cireid=getIntent().getStringExtra("CircleId");
		mhandler=new Handler();
		listview = (ListView) findViewById(R.id.listview);
		tongxunlist = new ArrayList<Tongxunlu>();
		title=(TextView) findViewById(R.id.title);
		back=(TextView)findViewById(R.id.back);
		// Initializes the shared ImageLoader with default settings from this activity's context
		// before the adapter is created.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		back.setOnClickListener(this);
		initData();
		// Must run before the adapter is built, because the adapter receives the two lists that
		// are filled here.
		getPhoneContacts();
		LaXinAdapter ad = new LaXinAdapter(mContext, mContactsName,
				mContactsNumber);
		listview.setAdapter(ad);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				AppContext app = (AppContext) AppContext.getCurrent()
						.getApplicationContext();
				// Concatenation turns PassportId into its decimal text for the link.
				String pasportid = app.getCurrentAccount().PassportId+"";
				
				// The number in the link is normalized, so "+86 123-4567" becomes "1234567". The
				// smsto address below keeps the raw number.
				String content = "告诉你一个追星神器【星聚】，我刚注册就送红包，还抢到Bigbang演唱会门票、现金红包，爽翻了,"
						+ "快来一起玩 http://m2.invite-host.example/invite/laxin?circleId="+Cireid+"&passportId="+pasportid+"&mobile="+mContactsNumber.get(arg2).replace(" ", "").replace("-", "").replace("+86", "");
				Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri
						.parse("smsto:" + mContactsNumber.get(arg2)));
				smsIntent.putExtra("sms_body", content);
				startActivity(smsIntent);
				// Closes this screen right after handing off to the SMS app. Sending or discarding
				// the message happens there.
				onBackPressed();
				
				
			}
		});
	

	}

	private void initData() {
		title.setText("邀请好友");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_text:

			// The separator starts empty and becomes ";" after the first number, so "a" and "b"
			// join as "a;b" with no leading separator.
			String prefix = "";
			for (String number : selectedContacts) {
				sBuilder.append(prefix);
				prefix = ";";
				sBuilder.append(number);
			}
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri
					.parse("smsto:" + sBuilder.toString()));
			smsIntent.putExtra("sms_body", "[Void_Null]");
			startActivity(smsIntent);
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 得到手机通讯录联系人信息
	 **/
	private void getPhoneContacts() {
		ContentResolver resolver = mContext.getContentResolver();

		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);

		if (phoneCursor != null) {
			// Rows with an empty number are skipped before either list is touched, which keeps the
			// two lists the same length.
			while (phoneCursor.moveToNext()) {

				//得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				//当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				//得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

				//得到联系人ID
				Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

				//得到联系人头像ID
				Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

				mContactsName.add(contactName);
				mContactsNumber.add(phoneNumber);
			}

			phoneCursor.close();
		}
		// Both lists grow together, so this shows the empty image exactly when no contact with a
		// number was found.
		if (mContactsName.size() <= 0 && mContactsNumber.size() <= 0) {
			emptyImage.setVisibility(View.VISIBLE);
		}else{
			emptyImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Assigns the static field, so the list applies to whichever instance next handles a tap on
	 * right_text.
	 */
	public void setSelectedContacts(ArrayList<String> selectedContacts) {
		this.selectedContacts = selectedContacts;
	}
}
