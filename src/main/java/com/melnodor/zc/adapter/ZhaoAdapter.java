/*
 * Binds CallTogether items to zhao1 rows showing a banner image, contents, join counts, address,
 * formatted time and circle name. The hosting BaseActivity is kept for the slide transition and
 * the share panel, and the Context starts activities. Rows reuse a ViewHolder stored as the view
 * tag, and setDataList swaps the list and asks for a redraw. The share button acts only when
 * SolderelUtils.checkLogin returns true.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.app.models.CallTogether;
import com.solderel.libs.utils.DateUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.StarHomeActivity;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.Options;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ZhaoAdapter extends BaseAdapter {
	private Context mContext;  
    private LayoutInflater mInflater;
    List<CallTogether>ADList;
    BaseActivity mActivity;
   public ImageLoader imaglod;//ImageLoader
   private DisplayImageOptions options;//默认图片设置
   /**
    * The activity and the context are stored apart, and the image options are fetched once and
    * reused for every row.
    */
   public ZhaoAdapter(BaseActivity mActivity,Context context,List<CallTogether>ADList,ImageLoader imaglod){
	   this.mContext=context;
	   this.ADList=ADList;
	   this.mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   this.imaglod=imaglod;
	   this.mActivity=mActivity;
	   this.options=Options.getListOptions2();
   }

   public int getCount()
   {
     // A null list counts as empty, so no rows are drawn.
     return ADList == null ? 0 : ADList.size();
   }

	@Override
	public Object getItem(int position) {
		// There is no null check here, so position must lie within 0..getCount()-1.
		return ADList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * The given list is kept by reference and the view is asked to redraw.
	 */
	public void setDataList(List<CallTogether> dataList) {
		this.ADList = dataList;
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
			 final   CallTogether element=ADList.get(position);
			// Only a new row inflates its layout and does the findViewById lookups; a recycled row
			// reads its holder back from its tag.
			if (convertView == null) {
				holder=new ViewHolder();
				convertView = mInflater.inflate(R.layout.zhao1, parent,false);
				holder.tvjianjie=(TextView) convertView.findViewById(R.id.tvjianjie);
				holder.tvnumber1=(TextView) convertView.findViewById(R.id.tvnumber1);
				holder.tvnumber2=(TextView) convertView.findViewById(R.id.tvnumber2);
				holder.tvtime=(TextView) convertView.findViewById(R.id.tvtime);
				holder.tvadress=(TextView) convertView.findViewById(R.id.tvadress);
				holder.tvstart=(TextView) convertView.findViewById(R.id.tvstart);
				holder.imagshre=(ImageView) convertView.findViewById(R.id.imagshre);
				holder.iamgbag=(ImageView) convertView.findViewById(R.id.iamgbag);
				holder.rela=(RelativeLayout) convertView.findViewById(R.id.rela);
				convertView.setTag(holder);
				
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			 imaglod.displayImage(element.BannerUrl, holder.iamgbag, options);
			 holder.tvjianjie.setText(element.Contents);
			 // The two counts read together as a fraction: a JoinCount of 3 and an ExpectNumber of
			 // 10 show as "3" and "/ 10".
			 holder.tvnumber1.setText(""+element.JoinCount);
			 holder.tvnumber2.setText("/ "+element.ExpectNumber);
			 // The address and time get fixed labels (place, time), and ActivityTime goes through
			 // DateUtil.formatDateTime first.
			 holder.tvadress.setText("地点:"+element.Address);
			 holder.tvtime.setText("时间:"+DateUtil.formatDateTime(element.ActivityTime));
			 holder.tvstart.setText(element.CircleName);
			 // Listeners are replaced on every bind so each click uses the row's own captured
			 // element.
			 holder.tvstart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						Intent intent = new Intent(mContext, StarHomeActivity.class);
						intent.putExtra("CircleId", ""+element.CircleId);
						mContext.startActivity(intent);
						// overridePendingTransition is called right after startActivity so the
						// slide animations apply to this launch.
						mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				});
			 holder.imagshre.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						if(SolderelUtils.checkLogin(mContext)){
							// The row's share URL, title, content and picture are passed to the
							// activity before openController is called.
							mActivity.setShareUrl(element.ShareUrl, element.ShareTitle,element.ShareContent,element.SharePic);
				    		mActivity.openController();
						}
					}
				});
			return convertView;
	}
	/**
	 * Caches row child views found once at inflation.
	 */
	static class ViewHolder {
		RelativeLayout rela;
		TextView tvstart;
		TextView tvadress;
		TextView tvtime;
		TextView tvjianjie;
		TextView tvnumber1;
		TextView tvnumber2;
		ImageView imagjubao;
		LinearLayout lindashang;
		LinearLayout linxihuan;
		ImageView fenxiang;
		ImageView imagshre;
		ImageView iamgbag;
	}
}
