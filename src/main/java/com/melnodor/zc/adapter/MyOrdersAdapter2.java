/*
 * Binds Order items to rows with title, return text, price and a preview image, plus a checkbox
 * per row when iszhifu is true. Checked state lives in a static map keyed by position, shared by
 * all instances and replaced by each constructor, and every bind restores a row's state from it.
 * Clicking a checkbox adds or subtracts that order's price from the total all through addMoney,
 * then sends a local broadcast with the total and the order's TradeItemId. Call initDate after
 * setting the list, and assign iszhifu before rows are bound, since getView unboxes it.
 */
package com.melnodor.zc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.my.MyOrders2Activity;
import com.melnodor.zc.utils.Options;
import com.ralravia.zc.model.Order;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class MyOrdersAdapter2 extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<Order> dataList;
	int imageW = 160;
	int imageH = 160;
	private Context mContext;
	/**
	 * Maps position to checked flag; being static, a second adapter's constructor replaces the map
	 * the first one reads.
	 */
	private static HashMap<Integer,Boolean> isSelected;
	/**
	 * Flips between 1 and 2 on each checkbox click; both branches apply the same price update, so
	 * it only records whether the click count is odd or even.
	 */
	private int isadd=1;
	/**
	 * Sum of prices clicked while checked minus prices clicked while unchecked; starts at 0.
	 */
	public float all;
	private MyOrders2Activity ordersActivity;
	public MyOrdersAdapter2(Context context, List<Order> data,ImageLoader imaglod) {
		this.mContext = context;
		this.dataList = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageW = AbViewUtil.dip2px(mContext, 75);
		imageH = AbViewUtil.dip2px(mContext, 75);
		 isSelected=new HashMap<Integer, Boolean>();
		 this.imaglod=imaglod;
		options=Options.getListOptions3();
		 ordersActivity=new MyOrders2Activity();
	}
//	初始化所有条目为未选中
	public void initDate(){
	    	// Needs a non-null list. Keys at or beyond the current size stay, so shrinking the
	    	// list from 5 to 3 leaves entries 3 and 4 in the map.
	    	for(int i=0;i<dataList.size();i++) {
	    		getIsSelected().put(i,false);
	     	setIsSelected(isSelected);
	    	}
	    }
	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDataList(List<Order> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final Order element = dataList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_orders_list_item2, parent, false);
			holder.tv1=(TextView) convertView.findViewById(R.id.tv1);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.tvinfo = (TextView) convertView.findViewById(R.id.tvinfo);
			holder.tvnumber = (TextView) convertView.findViewById(R.id.tvnumber);
			holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
			holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.info = (ImageView) convertView.findViewById(R.id.info);
			holder.imagchex1 = (CheckBox) convertView.findViewById(R.id.imagchex1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty title or return text clears the old text of a recycled row.
		if (!TextUtils.isEmpty(element.getTitle())) {
			holder.tv1.setText(element.getTitle());
		} else {
			holder.tv1.setText("");
		}

		if (!TextUtils.isEmpty(element.getHuibao())) {
			holder.txt_subtitle.setText(element.getHuibao());
		} else {
			holder.txt_subtitle.setText("");
		}
		if(!iszhifu){
			//未支付状态
			holder.imagchex1.setVisibility(View.GONE);
			holder.tvinfo.setText("订单详情");
			holder.tvinfo.setTextColor(Color.parseColor("#c8c8c8"));
			holder.info.setImageResource(R.drawable.myorder_info_nomao);
		}else {
			//已支付状态
			holder.imagchex1.setVisibility(View.VISIBLE);
			holder.tvinfo.setText("订单详情");
			holder.tvinfo.setTextColor(Color.parseColor("#c8c8c8"));
			holder.info.setImageResource(R.drawable.myorder_info_nomao);
		}
		holder.tvnumber.setText(element.getPrice());
		//小图加载
		imaglod.displayImage(element.getPreview_img(), holder.user_icon, options);
		final ViewHolder holder1 = holder;
		// Registered before setChecked below, so restoring a recycled row's state also fires this
		// when it differs from the view's current state. Each change installs a fresh click
		// listener that captures the new isChecked, then records the state for this position.
		holder.imagchex1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, 
					final boolean isChecked) {
				  holder1.imagchex1.setOnClickListener(new View.OnClickListener() { //给CheckBox设置事件监听
		                // Runs when the click listener is created, not when it is clicked; a price
		                // that is not a valid float throws NumberFormatException here.
		                String str=dataList.get(position).getPrice(); //获取该条目的价格
		                float price=Float.parseFloat(str);
		                 @Override
		                 public void onClick(View v) {
		                	 // A CheckBox toggles before its click listener runs, so the
		                	 // check-change callback has already installed this listener with the
		                	 // new state. Example: total 0 and price "12.5", checking gives 12.5
		                	 // and unchecking again gives 0.0.
		                	 if(isadd==1){
		                		 if(isChecked){
				                	 //选中
				                		 all=addMoney(all, price, true);
				                	   isadd=2;
				                 }else{
				                	 all=addMoney(all, price, false);
				                	 //取消选中
				                	  isadd=2;
				                 }
		                	 }else if(isadd==2){
		                		 if(isChecked){
				                	 //选中
				                		 all=addMoney(all, price, true);
				                	   isadd=1;
				                 }else{
				                	 all=addMoney(all, price, false);
				                	 //取消选中
				                	  isadd=1;
				                 }
		                	 }
		                	 
		                	 // The broadcast stays within the app process; only receivers
		                	 // registered with LocalBroadcastManager for this action get it.
		                	 Intent mIntent=new Intent(ordersActivity.ACTION_NAME);
		                	   //发送的数据  
		                	   mIntent.putExtra("yaner", all+"");  
		                	   mIntent.putExtra("TradeItemId", element.getTradeItemId()); 
		                	   
		                	   LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);//发送广播
		               }
		              }); 
				getIsSelected().put(position, holder1.imagchex1.isChecked());//保存点打勾的位置
			}
		});
		// A position with no entry, for example when initDate was not called, is shown unchecked.
		if(getIsSelected().get(position)!=null)
			holder.imagchex1.setChecked(getIsSelected().get(position).booleanValue());
		else
			holder.imagchex1.setChecked(false);
		return convertView;
	}
	static class ViewHolder {
		TextView tv1;
		TextView txt_title;
		TextView txt_subtitle;
		TextView tvnumber;
		TextView tvinfo;
		ImageView user_icon;
		ImageView info;
		CheckBox imagchex1;
	}
	public static HashMap<Integer,Boolean> getIsSelected(){
		return isSelected;

	}

	public static void setIsSelected(HashMap<Integer,Boolean> isSelected) {

		MyOrdersAdapter2.isSelected = isSelected;

	}
	/**
	 * Converts both floats through their decimal strings, so 12.5 plus 3.2 is computed as 15.7 in
	 * decimal before rounding back to a float; add false subtracts instead.
	 */
	private static float addMoney(float total, float price, boolean add) {
		BigDecimal sum = new BigDecimal(Float.toString(total));
		BigDecimal p = new BigDecimal(Float.toString(price));
		return (add ? sum.add(p) : sum.subtract(p)).floatValue();
	}
	public ImageLoader imaglod;
	private DisplayImageOptions options;
	public Boolean iszhifu;
}
