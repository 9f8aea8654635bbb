/*
 * Shows a package's image, title, content and price together with a delivery address, then submits
 * an order for it. onCreate sets up the title bar, image loader and views, reads the user id and
 * the "packageId" extra, and calls getDate. On success, setViewData fills the screen, stores the
 * response and picks the first address. The address can be replaced through onActivityResult. The
 * submit button calls post_CreateZCOrder, which waits for the stored response, posts the order and
 * hands the returned order info to ZCSurePayActivity.
 */
package com.melnodor.zc.activity.starHope;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.my.ModifyShoppingAddressActivity;
import com.melnodor.zc.activity.my.MyAddressActivity;
import com.melnodor.zc.protocol.GetComfirmZCTradeProtocol;
import com.melnodor.zc.utils.Options;
import com.ralravia.zc.model.ConfirmZcAddress;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.GetComfirmZCTrade;
import com.ralravia.zc.model.Package_data;
import com.ralravia.zc.model.Post_CreateZCOrder;
import com.ralravia.zc.model.ShoppingAddress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ZhiCHilistActivity extends AbActivity{
	
	ListViewAdapter mListViewAdapter;
	Context mContext;
	/**
	 * Addresses from the confirm response; only entry 0 is shown on screen and supplies the
	 * initial addressId.
	 */
	List<ConfirmZcAddress> addressList;
	
	private ImageView imashow;
	private ImageView iamguser;
	private RelativeLayout rela;
	private RelativeLayout rela2;
	private TextView phone;
	private TextView shou;
	private TextView adress2;
	private TextView name;
	private TextView tvtitle;
	private TextView edu;
	private TextView chengConten;
	private Button tijao;
	
	Button layId_support;//支持按钮
	View headerView;
	View footerView;
	public ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Stays null until a load succeeds; post_CreateZCOrder checks it before reading package data.
	 */
	GetComfirmZCTrade mcomfirmZCTrade;
	ProgressDialog pd;
	
	String userId;
	String packageId;
	AbHttpUtil mAbHttpUtil = null;
	
	private AbTitleBar mAbTitleBar = null;
	/**
	 * Sent unchanged as "addressId" in the order post, so it stays empty unless setViewData or
	 * onActivityResult sets it.
	 */
	String addressId="";//收货地址id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.zhichi);
		
		mAbHttpUtil=AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		mContext=this;
		
		mAbTitleBar =this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				finish();
			}
		});
		// The loader is initialised here because setViewData calls displayImage on it once the
		// response arrives.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options = Options.getListOptions3();
		
		mAbTitleBar.setTitleText("支付信息");
		// The button is added to the title bar but hidden further down; if shown, its click opens
		// ModifyShoppingAddressActivity without extras.
		final ImageView rightView = new ImageView(mContext);
        rightView.setImageResource(R.drawable.addaddr_button_selector);
        mAbTitleBar.addRightView(rightView);
        
        mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));
        
       // Views must be looked up before getDate, because its success callback writes straight into
       // them.
       initView();
       
		userId=Config.readUserInfo().getUserId();
		
		// Together with the user id, this extra forms the request URL built by
		// GetComfirmZCTradeProtocol.
		packageId=getIntent().getStringExtra("packageId");
		getDate(userId,packageId);
		
		rightView.setVisibility(View.GONE);
		rightView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent();
				intent.setClass(mContext, ModifyShoppingAddressActivity.class);
				startActivity(intent);
			}
		});
	}
    //初始化
	public void initView(){
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		adress2 = (TextView) findViewById(R.id.adress2);
		
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		chengConten = (TextView) findViewById(R.id.chengConten);
		edu = (TextView) findViewById(R.id.edu);
		
		shou = (TextView) findViewById(R.id.shou);
		iamguser = (ImageView) findViewById(R.id.iamguser);
		imashow = (ImageView) findViewById(R.id.imashow);
		
		tijao = (Button) findViewById(R.id.tijao);
		rela2 = (RelativeLayout) findViewById(R.id.rela2);
		rela = (RelativeLayout) findViewById(R.id.rela);
		
		tijao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				post_CreateZCOrder();
				
			}
		});
		
		//地址获取  
		rela.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				Intent in=new Intent();
				in.setClass(mContext, MyAddressActivity.class);
				in.putExtra("isyou", "you");
				startActivityForResult(in, 1);
			}
		});
		// Tapping this row only closes the screen.
		rela2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				 finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode:"+requestCode);
		System.out.println("resultCode:"+resultCode);
		// Only the result code is checked, so any screen that returns code 2 (the picker or the
		// new-address screen) updates the shown address; other codes leave it unchanged.
		if (resultCode==2) {
			// The extras "name", "adress", "mode" and "adrid" hold the contact name, address,
			// phone text and address id.
			Bundle bundle = data.getExtras();
	        String name1 = bundle.getString("name");
	        String adress = bundle.getString("adress");
	        String mode = bundle.getString("mode");
	        String adrid= bundle.getString("adrid");
	        
	        rela.setVisibility(View.VISIBLE);
	        name.setText(name1);
	        phone.setText(mode);
	        adress2.setText(adress);
	        imashow.setVisibility(View.GONE);
	        shou.setText("收货人信息");
	        name.setText(name1);
	        phone.setText(mode);
	        adress2.setText(adress);
	        // The chosen id replaces the default one, so the next order post uses this address.
	        addressId=adrid;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * 显示页面数据以及图片
	 * @param comfirmZCTrade
	 */
	public void setViewData( GetComfirmZCTrade comfirmZCTrade) {
		mcomfirmZCTrade=comfirmZCTrade;
		// Package data supplies the preview image, title, content and price text shown below.
		Package_data element=comfirmZCTrade.getPackage_data();
		
		addressList=comfirmZCTrade.getAddress();
		
		// With at least one address the first is shown and the placeholder image is hidden; with
		// none the address row is hidden and the label becomes a prompt.
		if (addressList.size()>0) {
			
			rela.setVisibility(View.VISIBLE);
			name.setText(addressList.get(0).getContectName());
			phone.setText(addressList.get(0).getContectTel());
			adress2.setText(addressList.get(0).getAddress());
			imashow.setVisibility(View.GONE);
			shou.setText("收货人信息");
			
		}else {
			
			rela.setVisibility(View.GONE);
			shou.setText("你还没有收货地址,请设置");
			// The label is tappable only in the empty case; it opens the edit screen with "isyou"
			// set to "youu" under request code 2.
			shou.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent in=new Intent();
					in.setClass(mContext, ModifyShoppingAddressActivity.class);
					in.putExtra("isyou", "youu");
					 startActivityForResult(in, 2);
	
				}
			});
		}

		imageLoader.displayImage(element.getPreview_img(), iamguser,options);
		tvtitle.setText(element.getTitle());
		chengConten.setText(element.getContent());
		edu.setText(element.getPriceText());
		
		// Takes the first address id as the default; any exception here is swallowed, which leaves
		// addressId as it was.
		try {
			if(addressList.size()>0){
			addressId=addressList.get(0).getAddressId();
			}
		} catch (Exception e) {
			
			}
	}
	
	
	/**
	 * 获取用户支付确认订单请求结果
	 * @param userId
	 * @param packageId
	 */
	public void getDate(String userId,String packageId){
		// The listener parses the GET response into GetComfirmZCTrade before onSuccess receives
		// it.
		GetComfirmZCTradeProtocol getComfirmZCTradeProtocol=new GetComfirmZCTradeProtocol();
		String urlString=getComfirmZCTradeProtocol.getComfirmZCTradeGetUri(userId, packageId);
		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<GetComfirmZCTrade>(GetComfirmZCTrade.class) {
			@Override
			public void onSuccess(int statusCode, GetComfirmZCTrade comfirmZCTrade,String httpTag) {
				// The views are filled before the loading indicator is removed. On failure or
				// error a message is shown.
				setViewData(comfirmZCTrade);
				dismissLoading();
			}
			// Failure leaves mcomfirmZCTrade null, so the submit button keeps showing the wait
			// message.
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onError(ErrorInfo error) {
				Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 提交订单及接收
	 */
	public void post_CreateZCOrder(){
		
		// Blocks the order until the confirm data has loaded, since every value below except the
		// user and address comes from it.
		if (mcomfirmZCTrade==null) {
			Toast.makeText(mContext, "数据加载中,请稍后", Toast.LENGTH_SHORT).show();
			return;
		}
		AbRequestParams params=new AbRequestParams();
		params.put("userId", Config.readUserInfo().getUserId());
		// mcomfirmZCTrade is set only in setViewData, which runs after getDate succeeds.
		params.put("zcId", mcomfirmZCTrade.getPackage_data().getZCId());
		params.put("packageId", mcomfirmZCTrade.getPackage_data().getId());
		params.put("addressId", addressId);
		// The quantity comes from the package data, not from any field on this screen.
		params.put("qty", mcomfirmZCTrade.getPackage_data().getQty());
		// Posts to the server base URI plus "trade/Post_CreateZCOrder", and parses the reply into
		// Post_CreateZCOrder.
		mAbHttpUtil.post(Config.SNS_SERVER_URI+"trade/Post_CreateZCOrder", params, new JsonObjectHttpResponseListener<Post_CreateZCOrder>(Post_CreateZCOrder.class) {
			
			@Override
			public void onSuccess(int statusCode, Post_CreateZCOrder pzco,String httpTag) {
				
				if (pd!=null&&pd.isShowing()) {
					pd.dismiss();
				}
		 
				Intent intent=new Intent();
				// The order info string from the reply's alipay part is passed to
				// ZCSurePayActivity under the key "Post_CreateZCOrder_to_pay".
				String pzcoinfo=pzco.getAlipay().getOrderInfo();
				 intent.putExtra("Post_CreateZCOrder_to_pay", pzcoinfo);
				 intent.setClass(mContext, ZCSurePayActivity.class);
				 startActivity(intent);
				 
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Toast.makeText(mContext, "提交订单失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onError(ErrorInfo error) {
				Toast.makeText(mContext, "提交订单失败", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	
 /**
  * 显示地址列表
  *
  */
	class ListViewAdapter extends BaseAdapter{
		
		List<ConfirmZcAddress> Items;
		/**
		 * The given list is assigned directly, replacing the new ArrayList at once, so the adapter
		 * and caller share one list.
		 */
		public ListViewAdapter(List<ConfirmZcAddress> list){
			Items=new ArrayList<ConfirmZcAddress>();
			Items=list;
		}
		@Override
		public int getCount() {
			
			// A null list yields zero rows.
			return Items==null?0:Items.size();
		}
		
		@Override
		public Object getItem(int position) {
			
			return Items.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A fresh holder is made each call, but a recycled row swaps it for the holder stored
			// in its tag.
			ViewHolder holder=new ViewHolder();
			final ConfirmZcAddress element=Items.get(position);
			if (convertView==null) {
				convertView=mInflater.inflate(R.layout.sure_addr_package_item, parent,false);
				holder.txtId_shou_name=(TextView) convertView.findViewById(R.id.txtId_shou_name);
				holder.txtId_shou_addr=(TextView) convertView.findViewById(R.id.txtId_shou_addr);
				holder.txtId_shou_phone=(TextView) convertView.findViewById(R.id.txtId_shou_phone);
				holder.buttonId_bianjishouhuoren=(ImageView) convertView.findViewById(R.id.buttonId_bianjishouhuoren);
				holder.radioId_img=(ImageView) convertView.findViewById(R.id.radioId_img);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			// The radio image reflects the item's isDefault flag on every bind, so a recycled row
			// never keeps an old state.
			if(element.getIsDefault()){
				holder.radioId_img.setImageResource(R.drawable.radio_check_pres);
			}else{
				holder.radioId_img.setImageResource(R.drawable.radio_check);
			}
			String name=element.getContectName();
			String addr=element.getAddress();
			String phoneNum=element.getContectTel();
			
			holder.txtId_shou_name.setText(name);
			holder.txtId_shou_addr.setText(addr);
			holder.txtId_shou_phone.setText(phoneNum);
			//编辑
			holder.buttonId_bianjishouhuoren.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent=new Intent();
					Bundle bundle =new Bundle();
					ShoppingAddress  shoppingAddress=new ShoppingAddress();
					shoppingAddress.setAddressId(element.getAddressId());
					shoppingAddress.setAddress(element.getAddress());
					shoppingAddress.setCity(element.getCity());
					shoppingAddress.setContectName(element.getContectName());
					shoppingAddress.setContectTel(element.getContectTel());
					shoppingAddress.setPostCode(element.getPostCode());
					shoppingAddress.setProvince(element.getProvince());
					bundle.putSerializable("ShoppingAddress", shoppingAddress);
					intent.putExtras(bundle);
					intent.setClass(mContext, ModifyShoppingAddressActivity.class);
					startActivity(intent);
				}
			});
			holder.radioId_img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Makes the tapped row the only default: with three items and position 1
					// tapped, the flags become false, true, false, and notifyDataSetChanged
					// redraws the radios to match.
					for (int i = 0; i < Items.size(); i++) {
						if(i==position){
							Items.get(position).setIsDefault(true);
						}else {
							Items.get(i).setIsDefault(false);
						}
					}
					
					notifyDataSetChanged();
				}
				
			});
			
			return convertView;
		}
		
		/**
		 * Caches the row's view lookups so a recycled row skips findViewById.
		 */
		class ViewHolder{
			
			TextView txtId_shou_name;
			TextView txtId_shou_addr;
			TextView txtId_shou_phone;
			ImageView buttonId_bianjishouhuoren;
			ImageView radioId_img;
		}
	}

}
