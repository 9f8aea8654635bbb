/*
 * Shows the confirmation screen for supporting a package. On every resume it fetches the trade
 * details for the logged-in user and the packageId intent extra. It then fills a list of shipping
 * addresses, framed by an inflated header and a footer that shows content, a return date and four
 * price lines. The address adapter keeps the selected address as an isDefault flag on the
 * ConfirmZcAddress objects that are also read when the order is built. The support button posts an
 * order with that address and, on success, opens ZCSurePayActivity with the returned Alipay order
 * info. Address edits happen in ModifyShoppingAddressActivity, and the reload in onResume picks
 * them up when the user returns.
 */
package com.melnodor.zc.activity.starHope;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.melnodor.zc.protocol.GetComfirmZCTradeProtocol;
import com.ralravia.zc.model.ConfirmZcAddress;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.GetComfirmZCTrade;
import com.ralravia.zc.model.Package_data;
import com.ralravia.zc.model.Post_CreateZCOrder;
import com.ralravia.zc.model.ShoppingAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持星愿  确定
 *
 */
public class ZCdetailSureActivity extends AbActivity {
	
	Context mContext;
	
	private AbTitleBar mAbTitleBar=null;
	
	/**
	 * Inflated in initView and attached to listView_addr; most detail fields live in the footer,
	 * not in the activity layout.
	 */
	View footerView;
	View headerView;
	ListView listView_addr;
	ListView listView_backMoney;
	
	//收货地址
	TextView TxtId_add_addr;
	TextView txtId_Content;//详情文字
	TextView txtId_GetBackDate;//时间
	TextView txtId_HasGetQty;
	TextView txtId_Price;
	
	//底下总计
	TextView transprice;  //运费
	TextView txtPrice;    //原价
	TextView totalPrice;  //总计
	TextView qty;         //数量  
	TextView transportation; //运输方式
	
	/**支持星愿*/
	Button layId_support;      //支持星愿按钮
	
	AbHttpUtil mAbHttpUtil = null;
	/**
	 * Stays null until the first successful load; the support button treats null as data not
	 * loaded yet.
	 */
	GetComfirmZCTrade mcomfirmZCTrade;
	List<ConfirmZcAddress> addressList;
	
	/**
	 * Both ids are read in onCreate, which runs before the first onResume, so getDate never sees
	 * them unset on the first call.
	 */
	String userId;
	String packageId;
	
	/**
	 * Created lazily on the first support tap and reused afterwards; each order callback dismisses
	 * it.
	 */
	ProgressDialog pd;  //等待框
	/**
	 * Replaced with a new instance on every successful load, so selection changes not yet
	 * submitted reset to the server's defaults after each resume.
	 */
	ListViewAdapter mListViewAdapter;
	TextView txtId_Price1,txtId_Price2,txtId_Price3,txtId_Price4;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setAbContentView(R.layout.zcdetailsure_layout);
		
		// A single shared client instance handles both the initial GET and the order POST.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		//设置Debug模式
		mAbHttpUtil.setDebug(true);
		
		mContext = this;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mAbTitleBar.setTitleText("确定");
		
		// Image in the title bar that opens the address screen without an extra, which there means
		// adding a new address.
		ImageView rightView = new ImageView(mContext);
		rightView.setImageResource(R.drawable.addaddr_button_selector);
		mAbTitleBar.addRightView(rightView);		

		initView();
		
		userId = Config.readUserInfo().getUserId();
		packageId = getIntent().getStringExtra("packageId");
		
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ModifyShoppingAddressActivity.class);	
				startActivity(intent);
			}
		});
			
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the return from ModifyShoppingAddressActivity, so
		// added or edited addresses appear.
		getDate(userId,packageId);
	}

	/**初始化*/
	public void initView() {
		//收货地址相关
		listView_addr = (ListView) findViewById(R.id.listView_addr);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		footerView = inflater.inflate(R.layout.zcdetailsure_layout_footer, null);
		headerView = inflater.inflate(R.layout.zcdetailsure_layout_header, null);
		
		TxtId_add_addr = (TextView) footerView.findViewById(R.id.TxtId_add_addr);
		txtId_Content = (TextView) footerView.findViewById(R.id.txtId_Content);
		txtId_GetBackDate = (TextView) footerView.findViewById(R.id.txtId_GetBackDate);
		txtId_Price1 = (TextView) footerView.findViewById(R.id.txtId_Price1);
		txtId_Price2 = (TextView) footerView.findViewById(R.id.txtId_Price2);
		txtId_Price3 = (TextView) footerView.findViewById(R.id.txtId_Price3);
		txtId_Price4 = (TextView) footerView.findViewById(R.id.txtId_Price4);
		
		// Header and footer are attached here, before setViewData calls setAdapter; older Android
		// versions reject header views added after an adapter is set.
		listView_addr.addHeaderView(headerView);
		listView_addr.addFooterView(footerView);
		
		layId_support = (Button) findViewById(R.id.layId_support);
		
		layId_support.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Both checks must pass before ordering: the data has loaded, and the server
				// returned at least one address.
				if(mcomfirmZCTrade!=null){
					if(mcomfirmZCTrade.getAddress()!=null&&mcomfirmZCTrade.getAddress().size()>0){
						// The request is issued before the dialog is shown; the dialog is only
						// dismissed in the callbacks if it is showing at that point.
						post_CreateZCOrder();
						
						// show(..., true, true) makes the dialog indeterminate and cancelable, so
						// the user can dismiss it while the request continues.
						if (pd == null){
	                		pd = ProgressDialog.show(mContext, "", "请稍等...", true, true);
	                	}else{
	                		pd.show();
	                	}
					}else{
						Toast.makeText(mContext, "没有添加或选择收获地址", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(mContext, "订单信息添加不全，或者没有选择收获地址", Toast.LENGTH_LONG).show();
				}
			}
		});
		
	}
	
	/**设置界面数据*/
	public void setViewData(GetComfirmZCTrade comfirmZCTrade){
		mcomfirmZCTrade = comfirmZCTrade;
		
		Package_data package_data = comfirmZCTrade.getPackage_data();
		addressList = comfirmZCTrade.getAddress();
		
		// The add-address prompt in the footer is visible only when the list is null or empty.
		if(addressList!=null&&addressList.size()>0){
			TxtId_add_addr.setVisibility(View.GONE);
		}else{
			TxtId_add_addr.setVisibility(View.VISIBLE);
		}
		
		//详细内容
		txtId_Content.setText(package_data.getContent());
		
		txtId_GetBackDate.setText(package_data.getGetBackDateString());
		
		// The four footer price fields are set directly from the server's price_data strings, with
		// no formatting.
		txtId_Price1.setText(comfirmZCTrade.getPrice_data().getPrice1());
		txtId_Price2.setText(comfirmZCTrade.getPrice_data().getPrice2());
		txtId_Price3.setText(comfirmZCTrade.getPrice_data().getPrice3());
		txtId_Price4.setText(comfirmZCTrade.getPrice_data().getPrice4());
		
		// The adapter holds the same list as addressList, so radio taps change the objects that
		// post_CreateZCOrder reads.
		mListViewAdapter = new ListViewAdapter(addressList);
		
		listView_addr.setAdapter(mListViewAdapter);
	}
	
	
	/**
	 * 获取填写订单页的数据
	 * */
	public void getDate(String userId,String packageId){

		GetComfirmZCTradeProtocol getComfirmZCTradeProtocol = new GetComfirmZCTradeProtocol();
		String urlString = getComfirmZCTradeProtocol.getComfirmZCTradeGetUri(userId, packageId);
		// Each of the three callbacks calls dismissLoading; success fills the views first.
		showLoading();
		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<GetComfirmZCTrade>(GetComfirmZCTrade.class) {

			@Override
			public void onError(ErrorInfo error){
				dismissLoading();
				Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
				
			}
			@Override
			public void onSuccess(int statusCode, GetComfirmZCTrade comfirmZCTrade, String httpTag){
				
				setViewData(comfirmZCTrade);
				dismissLoading();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				dismissLoading();
				Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();

			}
		});
	
	}
	
	/**
	 * 创建订单，成功后跳转到支付页
	 * */
	public void post_CreateZCOrder(){
		
		// The loop keeps the last address whose isDefault is true. For example, with flags [true,
		// false, true], index 2 wins. If none is flagged, this initial value is sent.
		String addressId = "";
		for(int i=0;i<mListViewAdapter.Items.size();i++){
			if(mListViewAdapter.Items.get(i).getIsDefault()){
				addressId = mListViewAdapter.Items.get(i).getAddressId();
			}
		}
		
		// Quantity and ids come from the loaded package_data, while userId is read again from
		// Config rather than taken from the field.
		AbRequestParams params = new AbRequestParams();
		params.put("userId", Config.readUserInfo().getUserId());
		params.put("zcId", mcomfirmZCTrade.getPackage_data().getZCId());
		params.put("packageId", mcomfirmZCTrade.getPackage_data().getId());
		params.put("addressId", addressId);
		params.put("qty", mcomfirmZCTrade.getPackage_data().getQty());
		
		// The endpoint path is appended to Config.SNS_SERVER_URI. The reply is parsed into
		// Post_CreateZCOrder before onSuccess runs.
		mAbHttpUtil.post(Config.SNS_SERVER_URI+"trade/Post_CreateZCOrder", params,
				new JsonObjectHttpResponseListener<Post_CreateZCOrder>(Post_CreateZCOrder.class) {
					@Override
					public void onSuccess(int statusCode, Post_CreateZCOrder pzco, String httpTag) {
						
						if(pd!=null&&pd.isShowing()){
	            			pd.dismiss();
	            		}
						
						 //创建订单之后获取alipay跳转
						Intent intent = new Intent();
						// Only the Alipay order-info string is passed on; ZCSurePayActivity reads
						// it under the key Post_CreateZCOrder_to_pay.
						String pzcoinfo=pzco.getAlipay().getOrderInfo();
						intent.putExtra("Post_CreateZCOrder_to_pay", pzcoinfo);
						intent.setClass(mContext, ZCSurePayActivity.class);
						startActivity(intent);
						
					}

					@Override
					public void onError(ErrorInfo error) {
						// Error and failure are handled the same way: close the dialog and show a
						// toast, with no retry and no change to the loaded data.
						if(pd!=null&&pd.isShowing()){
							pd.dismiss();
						}
						Toast.makeText(mContext, "创建订单失败", Toast.LENGTH_LONG).show();
						
					}

					@Override
					public void onFailure(int statusCode,String content,Throwable error) {
						if(pd!=null&&pd.isShowing()){
							pd.dismiss();
						}
						Toast.makeText(mContext, "创建订单失败", Toast.LENGTH_LONG).show();
						
					}
				});
	}
	
	
	/**收获地址list的adapter*/
	class ListViewAdapter extends BaseAdapter {

		List<ConfirmZcAddress> Items = new ArrayList<ConfirmZcAddress>();
		
		/**
		 * Keeps the caller's list reference instead of a copy; a null list replaces the empty
		 * default.
		 */
		public ListViewAdapter(List<ConfirmZcAddress> Items){
			this.Items = Items;
		}
		
		@Override
		public int getCount() {
			// A null list counts as zero rows, so the list shows only its header and footer.
			return Items==null?0:Items.size();
		}

		@Override
		public Object getItem(int position) {
			return Items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, since addresses here have no numeric id.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh holder is discarded when a recycled view is reused, because the stored
			// holder from the tag replaces it.
			ViewHolder holder = new ViewHolder();
			
			final ConfirmZcAddress element = Items.get(position);
			final int pos = position;
			
			// Views are inflated only when no recycled row is available. The lookups are cached in
			// the tag so later binds skip findViewById.
			if (convertView == null) {

				//加载条目布局
				convertView = mInflater.inflate(R.layout.sure_addr_package_item, parent, false);
				
				holder.txtId_shou_name = (TextView) convertView.findViewById(R.id.txtId_shou_name);
				holder.txtId_shou_addr = (TextView) convertView.findViewById(R.id.txtId_shou_addr);
				holder.txtId_shou_phone = (TextView) convertView.findViewById(R.id.txtId_shou_phone);
				holder.buttonId_bianjishouhuoren = (ImageView) convertView.findViewById(R.id.buttonId_bianjishouhuoren);
				holder.radioId_img = (ImageView) convertView.findViewById(R.id.radioId_img);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The radio image reflects the model flag on every bind, so recycled rows never keep
			// the previous row's state.
			if(element.getIsDefault()){
				holder.radioId_img.setImageResource(R.drawable.radio_check_pres);
			}else{
				holder.radioId_img.setImageResource(R.drawable.radio_check);
			}
			
			String name = element.getContectName();
			String addr = element.getAddress();
			String phoneNum = element.getContectTel();
			
			holder.txtId_shou_name.setText(name);
			holder.txtId_shou_addr.setText(addr);
			holder.txtId_shou_phone.setText(phoneNum);
			
			// Listeners are set again on every bind because element and pos change when a row view
			// is reused.
			holder.buttonId_bianjishouhuoren.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Copies the address fields into a ShoppingAddress and sends it as the
					// ShoppingAddress extra, so the target screen opens in edit mode for that
					// address.
					ShoppingAddress shoppingAddress = new ShoppingAddress();
					
					shoppingAddress.setAddressId(element.getAddressId());
					shoppingAddress.setAddress(element.getAddress());
					shoppingAddress.setCity(element.getCity());
					shoppingAddress.setContectName(element.getContectName());
					shoppingAddress.setContectTel(element.getContectTel());
					shoppingAddress.setPostCode(element.getPostCode());
					shoppingAddress.setProvince(element.getProvince());
					
					bundle.putSerializable("ShoppingAddress",shoppingAddress );
					intent.putExtras(bundle);
					intent.setClass(mContext, ModifyShoppingAddressActivity.class);	
					startActivity(intent);
				}
			});
			
			holder.radioId_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets the tapped row true and all others false. For example, tapping position
					// 1 of three gives [false, true, false], so at most one address stays default.
					for(int i=0;i<Items.size();i++){
						if(i==pos){
							Items.get(pos).setIsDefault(true);
						}else{
							Items.get(i).setIsDefault(false);
						}
					}
					
					// Redraws the rows so each radio image matches the updated flags.
					notifyDataSetChanged();
				}
			});
			
			return convertView;
		}
		
		/**
		 * Caches the row's child views; it is stored as the row view's tag.
		 */
		class ViewHolder {
			//地址部分
			ImageView buttonId_bianjishouhuoren;  //编辑收货人信息
			TextView txtId_shou_name;  //收货人姓名
			TextView txtId_shou_addr;  //收货人地址
			TextView txtId_shou_phone; //收货人电话
			ImageView radioId_img;//是否是默认地址
		}
	}
}
