/*
 * Lists the user's saved shipping addresses and fetches them again from the server each time the
 * screen resumes, so changes made in the editor show up on return. The add control opens
 * ModifyShoppingAddressActivity with no address. Tapping a row either returns that address to the
 * caller or opens it in the editor. The choice depends on the isyou extra read in onCreate.
 */
package com.melnodor.zc.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.starHope.ZhiCHilistActivity;
import com.melnodor.zc.adapter.MyShoppingAddressListAdapter;
import com.melnodor.zc.protocol.MineProtocol;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.ShoppingAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址
 */
public class MyAddressActivity extends AbActivity {

	
	ListView heartHopeListView;
	
	MyShoppingAddressListAdapter adapter;
	
	/**
	 * The adapter is built over this same list object, so getPublishHeartHopeList refills it in
	 * place and then notifies the adapter.
	 */
	List<ShoppingAddress> shoppingAddressList = new ArrayList<ShoppingAddress>();

	/* 网络处理对象 */
	AbHttpUtil mAbHttpUtil = null;
	

	RadioGroup radiogroup_tab;
	Button txt_addaddress;
	private LinearLayout linfanhui;
	private LinearLayout linadd;
	private TextView main_tab_title;
	private TextView txtId_postCreatexy;
	private RelativeLayout rela;
	private ImageView iamg;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_address);
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		
		heartHopeListView = (ListView)findViewById(R.id.listview);
		main_tab_title = (TextView) findViewById(R.id.main_tab_title);
		txtId_postCreatexy = (TextView) findViewById(R.id.txtId_postCreatexy);
		linfanhui = (LinearLayout) findViewById(R.id.linfanhui);
		linadd = (LinearLayout) findViewById(R.id.linadd);
		adapter = new MyShoppingAddressListAdapter(this,shoppingAddressList);
		
		txt_addaddress = (Button)findViewById(R.id.txt_addaddress);
		
		iamg = (ImageView)findViewById(R.id.iamg);
		iamg.setVisibility(View.VISIBLE);
		
		// 点击事件实现  
		linfanhui.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
		
		linadd.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAddressActivity.this,ModifyShoppingAddressActivity.class);
				startActivity(intent);
				
			}});
		// Read once and captured as final, so the row click behaviour is fixed for the life of the
		// screen.
		final String you = this.getIntent().getStringExtra("isyou");
		main_tab_title.setText("收货地址");
		txtId_postCreatexy.setText("新增");
		txtId_postCreatexy.setTextColor(Color.parseColor("#ffffff"));
		heartHopeListView.setAdapter(adapter);
		rela = (RelativeLayout)findViewById(R.id.rela);
		heartHopeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent;
				Bundle bundle;
				// With isyou equal to you or me, the tapped row is returned with result code 2.
				// Both branches put the same four values (name, adress, mode and adrid) into the
				// bundle, and the screen then closes.
				if("you".equals(you)){
					bundle=new Bundle();
					bundle.putString("name", shoppingAddressList.get(arg2).getContectName());
					bundle.putString("adress", shoppingAddressList.get(arg2).getAddress());
					bundle.putString("mode", shoppingAddressList.get(arg2).getContectTel());
					bundle.putString("adrid", shoppingAddressList.get(arg2).getAddressId());
					
					 intent=new Intent(MyAddressActivity.this,ZhiCHilistActivity.class);
					 intent.putExtras(bundle);
					 setResult(2, intent);
					finish();
				}else if("me".equals(you)){
					bundle=new Bundle();
					bundle.putString("name", shoppingAddressList.get(arg2).getContectName());
					bundle.putString("adress", shoppingAddressList.get(arg2).getAddress());
					bundle.putString("mode", shoppingAddressList.get(arg2).getContectTel());
					bundle.putString("adrid", shoppingAddressList.get(arg2).getAddressId());
					
					 intent=new Intent(MyAddressActivity.this,ZhiCHilistActivity.class);
					 intent.putExtras(bundle);
					 setResult(2, intent);
					finish();
				}else{
					// With any other or missing isyou value, the tapped address is passed
					// serialized under SHOPPINGADDRESS, so the editor opens with its fields
					// filled.
					intent=new Intent(MyAddressActivity.this,ModifyShoppingAddressActivity.class);
					bundle = new Bundle();
					bundle.putSerializable(ModifyShoppingAddressActivity.SHOPPINGADDRESS, shoppingAddressList.get(arg2));
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
			}
		});
		
		
	}
	
	/**
	 * Reloading here rather than in onCreate means an address added or edited in the editor
	 * appears once this screen is back in front.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		
		getPublishHeartHopeList();
		
	}
	
	void getPublishHeartHopeList(){
		showLoading();
		
		MineProtocol mineProtocol = new MineProtocol();
		
		String urlString = mineProtocol.tradeAddressGetUri();
		
		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<ShoppingAddress[]>(ShoppingAddress[].class) {

			@Override
			public void onSuccess(int statusCode, ShoppingAddress[] shopAddress,
					String tag) {
				// The list is replaced only when the server returns at least one address; a null
				// or empty array leaves the previous rows in place, and the adapter is notified
				// either way.
				if(null!=shopAddress&&shopAddress.length!=0){
				shoppingAddressList.clear();
				for(ShoppingAddress s:shopAddress){
					shoppingAddressList.add(s);
				}
				}
				
				adapter.setDataList(shoppingAddressList);
				adapter.notifyDataSetChanged();
				
				dismissLoading();
			}

			@Override
			public void onError(ErrorInfo error) {
				dismissLoading();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				dismissLoading();
			}

		});
	}
}
