/*
 * Edits or creates one shipping address. Province and city tables are read as GBK JSON from the
 * app's assets, and cities are grouped under their province by id. Two wheels in a dialog let the
 * user pick a province and a city. The save action checks the required fields, then posts the
 * address to the server. When an existing address arrives in the extras, its values fill the form
 * and the wheels are moved to its province and city. After a successful save the screen either
 * hands the result back to its caller or just closes.
 */
package com.melnodor.zc.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.melnodor.wheel.widget.ArrayWheelAdapter;
import com.melnodor.wheel.widget.OnWheelChangedListener;
import com.melnodor.wheel.widget.WheelView;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.starHope.ZhiCHilistActivity;
import com.ralravia.zc.model.CityStringArray;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.Province;
import com.ralravia.zc.model.ShoppingAddress;
import com.ralravia.zc.model.UserInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 修改收货信息
 */
public class ModifyShoppingAddressActivity extends AbActivity {

	/**
	 * Extras key under which the caller passes a serialized ShoppingAddress to edit; when it is
	 * absent, the form starts empty and the post creates a new address.
	 */
	public static final String SHOPPINGADDRESS = "ShoppingAddress";
	
	/* 网络处理对象 */
	AbHttpUtil mAbHttpUtil = null;

	EditText edittext_recevier;
	EditText edittext_phone;
	EditText edittext_postcode;
	EditText edit_detailAddress;
	TextView btn_save;
	// 选城市
	TextView txt_chooseaddress;
	
	// 当前省的城市名数组
	String[] citiess;
	
	/**
	 * Each CityStringArray added here lines up by index with provinceList and countries, so one
	 * province index selects the name, the id and the city lists alike.
	 */
	List<String> citiesStrnigList = new ArrayList<String>();
	
	/**
	 * 每个省对应的城市列表
	 */
	List<CityStringArray> CSAList = new ArrayList<CityStringArray>();
	
	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	
	
	
	ShoppingAddress shoppingAddress;
	
	/**
	 * 层布局视图
	 */
	View view;
	
	/**
	 * The builder and dialog are created on the first call and reused after that, so the inflated
	 * wheel view is attached only once and the wheels keep their positions between openings.
	 */
	void showChooseCity(){
		
		if(builder == null){
			builder = new AlertDialog.Builder(this);
			builder.setView(view);
		}
		if(alertDialog == null){
			alertDialog = builder.create();
		}
		alertDialog.show();
		
	}

	void showAlert(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择城市");
		builder.setMessage("");
		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, final int which) {
				
				
				
			}
		});
		
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		TextView tvMsg = (TextView)alertDialog.findViewById(android.R.id.message);
		if(tvMsg != null)
		{
			tvMsg.setTextSize(13);
		}
		TextView tvTitle = (TextView)alertDialog.findViewById(android.R.id.title);
		if(tvTitle != null)
		{
			tvTitle.setTextSize(15);
		}
		
	}

	
	private LinearLayout linfanhui;
	private LinearLayout linadd;
	private LinearLayout layout_postcode2;
	private TextView main_tab_title;
	private TextView txtId_postCreatexy;
	
	//解析json
	List<Province> citiesList;
	List<Province> provinceList;
	/**
	 * Must run before initViews, which reads provinceList and citiesList to fill the wheels; both
	 * assets are parsed as JSON arrays of Province, and a city's pid refers to its province's id.
	 */
	void getList(){
		String cities = getFromAssets("Cities.txt");
		String provinces = getFromAssets("Provinces.txt");
		Gson gson=new GsonBuilder().create();
		citiesList = gson.fromJson(cities, new TypeToken<List<Province>>(){}.getType());
		provinceList = gson.fromJson(provinces, new TypeToken<List<Province>>(){}.getType());
		
	}
	
	
	
	
	//asset资源文件
		public String getFromAssets(String fileName){ 
			// On any exception the partly built or empty string is returned and the stack trace is
			// printed, so callers get text rather than an exception.
			String Result = "";
			InputStream in = null;
			try { 
				in = getResources().getAssets().open(fileName); 
				//获取文件的字节数 
				int lenght = in.available();
				//创建byte数组 
				byte[]  buffer = new byte[lenght]; 
				//将文件中的数据读到byte数组中 
				in.read(buffer); 
				// The whole file is read into one buffer sized by available() and decoded as GBK,
				// so the asset files must be stored in that encoding.
				Result = EncodingUtils.getString(buffer, "GBK");
			} catch (Exception e) { 
				e.printStackTrace(); 
			} finally {
				if (in != null) {
					try { in.close(); } catch (Exception e) { e.printStackTrace(); }
				}
			}
			return Result; 
		}

	private String[] countries; // 省名数组
	/**
	 * These indexes are static, so their values are shared by every instance of this screen and
	 * outlive it.
	 */
	static int province_Value;
	static int province_newValue;
	static int city_Value;//选择城市下标
	private String provinceName;
	private String province_city;
	Province province;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		
		// The view inflated from layout_choose_city is created before initViews because initViews
		// looks up both wheels inside it.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		
		setContentView(R.layout.modify_shoppingaddress2);
		
		//choose city layout
		view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_choose_city, null);
		
		Bundle bundle  =  this.getIntent().getExtras();      
		
		if (bundle!=null) {
			
			shoppingAddress = (ShoppingAddress)bundle.get(SHOPPINGADDRESS);
			
		}
		
		// Order matters: the asset lists are parsed first, then initViews builds the wheels from
		// them and prefills the form from shoppingAddress.
		getList();
		
		initViews();
	}
	
	void initViews(){
		
		edittext_recevier = (EditText)findViewById(R.id.edittext_recevier);
		edittext_phone = (EditText)findViewById(R.id.edittext_phone);
		edittext_postcode = (EditText)findViewById(R.id.edittext_postcode);
		edit_detailAddress = (EditText)findViewById(R.id.edit_detailAddress);
		
		btn_save = (TextView)findViewById(R.id.btn_save);
		
		txt_chooseaddress = (TextView)findViewById(R.id.txt_chooseaddress);
		
		layout_postcode2 = (LinearLayout)findViewById(R.id.layout_postcode2);
		main_tab_title = (TextView)findViewById(R.id.main_tab_title);
		txtId_postCreatexy = (TextView)findViewById(R.id.txtId_postCreatexy);
		
		linfanhui = (LinearLayout)findViewById(R.id.linfanhui);
		linadd = (LinearLayout)findViewById(R.id.linadd);
		linfanhui.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
		main_tab_title.setText("收货人信息");
		txtId_postCreatexy.setText("确定");
		txtId_postCreatexy.setTextColor(Color.parseColor("#ffffff"));
		linadd.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String recevier_value  = edittext_recevier.getText().toString();
				
				String phone_value  = edittext_phone.getText().toString();
				
				String detailAddress_value  = edit_detailAddress.getText().toString();
				
				// Recipient, phone and detail address are required and checked in that order; only
				// the first empty one is reported, and the postcode may stay blank.
				if (TextUtils.isEmpty(recevier_value)) {
					
					Toast.makeText(ModifyShoppingAddressActivity.this , "您还没有填写接收人", Toast.LENGTH_SHORT).show();
					
					
					
				}else if (TextUtils.isEmpty(phone_value)) {
					Toast.makeText(ModifyShoppingAddressActivity.this , "您还没有填写联系电话", Toast.LENGTH_SHORT).show();
					
				}else if (TextUtils.isEmpty(detailAddress_value)){
					
					Toast.makeText(ModifyShoppingAddressActivity.this , "您还没有填写详细地址", Toast.LENGTH_SHORT).show();
					
				}else{
					
					// Both save controls are disabled so a second tap cannot post twice; the
					// request's failure and error callbacks turn them back on.
					postTradeAddress();
					showLoading();
					btn_save.setClickable(false);
					linadd.setClickable(false);
					
				}
				
				
			}});
		
		// This button is hidden, so saving normally goes through linadd in the title bar; its
		// handler repeats the same checks.
		btn_save.setVisibility(View.GONE);
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String recevier_value  = edittext_recevier.getText().toString();
				
				String phone_value  = edittext_phone.getText().toString();
				
				String detailAddress_value  = edit_detailAddress.getText().toString();
				
				if (TextUtils.isEmpty(recevier_value)) {
					
					Toast.makeText(ModifyShoppingAddressActivity.this ,"您还没有填写接收人", Toast.LENGTH_SHORT).show();
					
					
					
				}else if (TextUtils.isEmpty(phone_value)) {
					Toast.makeText(ModifyShoppingAddressActivity.this , "您还没有填写联系电话", Toast.LENGTH_SHORT).show();
					
				}else if (TextUtils.isEmpty(detailAddress_value)){
					
					Toast.makeText(ModifyShoppingAddressActivity.this , "您还没有填写详细地址", Toast.LENGTH_SHORT).show();
					
				}else{
					
					postTradeAddress();
					
					showLoading();
					btn_save.setClickable(false);
					
					
				}
				
			}
		});
		
		
		
		// 选城市
		layout_postcode2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showChooseCity();
				
			}
		});
		
		if(shoppingAddress!=null){
			edittext_recevier.setText(shoppingAddress.getContectName());
			edittext_phone.setText(shoppingAddress.getContectTel());
			edittext_postcode.setText(shoppingAddress.getPostCode());
			// The province and city are shown joined by a tab, the same format Button_OK writes.
			txt_chooseaddress.setText(shoppingAddress.getProvince()+	"	"+shoppingAddress.getCity());
			edit_detailAddress.setText(shoppingAddress.getAddress());
			
		}
		
		WheelView country = (WheelView) view.findViewById(R.id.country);
		countries = new String[provinceList.size()];
		CSAList.clear();
		// For every province, the full city list is scanned for entries whose pid equals the
		// province id, and their names and ids are added to two lists in the same order, so one
		// city index picks both.
		for (int i = 0; i < provinceList.size(); i++) {
			countries[i] = provinceList.get(i).getName();
			CityStringArray csa = new CityStringArray();
			CSAList.add(csa);
			for (int j = 0; j < citiesList.size(); j++) {
				if(provinceList.get(i).getId().equals(citiesList.get(j).getPid())){
					csa.getCityList().add(citiesList.get(j).getName());
					csa.getCityIDList().add(citiesList.get(j).getId());
				}
			}
		}
		country.setVisibleItems(5);
		// The province wheel wraps around, while the city wheel is left non-cyclic.
		country.setCyclic(true);
		country.setAdapter(new ArrayWheelAdapter<String>(countries));
		final WheelView city = (WheelView) view.findViewById(R.id.city);
		city.setVisibleItems(5);
		//选择省
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// postTradeAddress() reads the chosen province index.
				province_Value = newValue;
				int i = CSAList.get(newValue).getCityList().size();
				citiess = CSAList.get(newValue).getCityList().toArray(new String[i]);
				city.setAdapter(new ArrayWheelAdapter<String>(citiess));
				// The new province's city wheel starts at its middle entry: with 5 cities, index
				// 5/2 = 2 is selected and its name becomes province_city.
				city.setCurrentItem(citiess.length / 2);
				provinceName = countries[newValue];//选中省名
				province_city = citiess[citiess.length / 2];
			}
		});
		//选择城市
		city.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				
				// city_Value is changed only here, and it indexes the CityIDList of the province
				// at province_Value when the id is posted.
				province_city = citiess[newValue];//城市
				city_Value = newValue;//选择城市下标
			}
		});
		
		// citiess is assigned only inside the province listener, so the city search below reads
		// the array that listener left for the province just selected.
		country.setCurrentItem(1);
		if(shoppingAddress!=null){
			// Only an exact name match moves the wheels; if the saved province or city is not in
			// the asset lists, the default selection stays.
			for (int i = 0; i < countries.length; i++) {
				if(countries[i].equals(shoppingAddress.getProvince())){
					country.setCurrentItem(i);
					for (int j = 0; j < citiess.length; j++) {
						if(citiess[j].equals(shoppingAddress.getCity())){
							city.setCurrentItem(j);
						}
					}
				}
			}
		}
		
	}
	
	
	/**
	 * The form's current values are sent as a form post; the province and city ids are looked up
	 * through province_Value and city_Value in provinceList and CSAList.
	 */
	void postTradeAddress(){
		
		AbRequestParams params = new AbRequestParams();
		
		if (shoppingAddress!=null) {
			
			// AddressId is sent only when an existing address is being edited.
			params.put("AddressId", ""+shoppingAddress.getAddressId());
			
		}
		
		params.put("userId", Config.readUserInfo().UserId);
		params.put("ProvinceId", ""+provinceList.get(province_Value).getId());
		params.put("Province", ""+provinceName);
		params.put("CityId", ""+CSAList.get(province_Value).getCityIDList().get(city_Value));
		params.put("City", ""+province_city);
		// IsDefault is always sent as the string false.
		params.put("IsDefault", ""+false);
		params.put("Address", ""+edit_detailAddress.getText().toString());
		params.put("ContectName", ""+edittext_recevier.getText().toString());
		params.put("ContectTel", ""+edittext_phone.getText().toString());
		params.put("PostCode", ""+edittext_postcode.getText().toString());
		
		mAbHttpUtil.post(Config.SNS_SERVER_URI + "Trade/Post_TradeAddress",params,new JsonObjectHttpResponseListener<ShoppingAddress>(ShoppingAddress.class){
			
			@Override
			public void onSuccess(int statusCode, ShoppingAddress saved, String tag) {
				dismissLoading();
				
				btn_save.setClickable(true);
				
				Toast.makeText(ModifyShoppingAddressActivity.this, "保存成功", Toast.LENGTH_LONG).show();
				Intent intent;
				// When the caller passed isyou equal to youu, the saved contact name, address,
				// phone and the new address id are returned with result code 2; otherwise the
				// screen simply closes.
				String you = getIntent().getStringExtra("isyou");
				 if("youu".equals(you)){
					 Bundle bundle=new Bundle();
						 bundle.putString("name", edittext_recevier.getText().toString());
						 bundle.putString("adress", edit_detailAddress.getText().toString());
						 bundle.putString("mode", edittext_phone.getText().toString());
						 bundle.putString("adrid", saved.getAddressId());
						 
						 intent=new Intent(ModifyShoppingAddressActivity.this,ZhiCHilistActivity.class);
						 intent.putExtras(bundle);
						 setResult(2, intent);
						finish();
				 }else{
					finish(); 
				 }
				
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				dismissLoading();
				btn_save.setClickable(true);
				linadd.setClickable(true);
			}
			
			@Override
			public void onError(ErrorInfo error) {
				dismissLoading();
				btn_save.setClickable(true);
				linadd.setClickable(true);
			}
		});
		
	}
	
	/** 
	 * 初始化头部导航 
	 */
	void initTitleBar() { 
		mAbTitleBar = getTitleBar(); 
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View v) { 
				
				ModifyShoppingAddressActivity.this.finish(); 
				
			} 
		}); 
		mAbTitleBar.setTitleText("收货人信息");
		mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));
	}
	
	//选择城市确定事件
	public void Button_OK(View v){
		txt_chooseaddress.setText(provinceName+"	"+province_city);
		edit_detailAddress.setText(provinceName+"	"+province_city);
		alertDialog.dismiss();
	}

}
