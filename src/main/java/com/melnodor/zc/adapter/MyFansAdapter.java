/*
 * Binds a list of FollowedFan records to rows that show the nickname, avatar, VIP badge, gender
 * icon, level and a follow button, reusing row views through a ViewHolder kept in each view's tag.
 * Tapping the follow button on a row not yet labeled as followed runs FollowedFanRepository.Set on
 * a new background thread. It then posts back through a Handler made in the constructor to mark
 * the record followed and redraw every row. Tapping the avatar opens HeHomeActivity for that fan
 * with a slide animation. setDataList swaps the backing list and redraws.
 */
package com.melnodor.zc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.models.FollowedFan;
import com.solderel.app.repositories.FollowedFanRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.HeHomeActivity;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyFansAdapter extends BaseAdapter {

	private Context mContext;
	List<FollowedFan> mFollowedFanList;
	private LayoutInflater mInflater;
	public ImageLoader imageLoader;
	private DisplayImageOptions options;
	BaseActivity mActivity;
	/**
	 * Overwritten on each getView call with that row's PassportId, so it holds the id of whichever
	 * row was bound last, not of any row the user touched.
	 */
	long fanPassportId;

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the adapter must
	 * be built on a thread with a Looper, normally the UI thread, for the posted follow update to
	 * run there. The avatar click casts mContext to Activity, so context must be an Activity.
	 */
	public MyFansAdapter(BaseActivity ctx, Context context, List<FollowedFan> mFollowedFanList, ImageLoader imageLoader) {
		mContext = context;
		this.mFollowedFanList = mFollowedFanList;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
		mActivity = ctx;
		options = Options.getListOptions2();
		mhandler = new Handler();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows; getItem and getView assume a non-null list and a
		// position below this count.
		return mFollowedFanList == null ? 0 : mFollowedFanList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFollowedFanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private Handler mhandler;
	/**
	 * The given list is stored by reference and may be null, which getCount reports as empty.
	 */
	public void setDataList(List<FollowedFan> followedFanList) {
		this.mFollowedFanList = followedFanList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final FollowedFan followedFan=mFollowedFanList.get(position);
		ViewHolder holder;

		
		// A fresh row is inflated against parent without attaching it, and its holder goes into
		// the tag. A recycled row already carries its holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.myfansadapter, parent, false);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.cancelConcern = (TextView) convertView.findViewById(R.id.cancel_concern);
			holder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.imageVIP = (ImageView) convertView.findViewById(R.id.imag_vip);
			holder.sex = (ImageView) convertView.findViewById(R.id.sex);
			holder.userLevel = (TextView) convertView.findViewById(R.id.user_level);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

	    fanPassportId=followedFan.PassportId;
		holder.userName.setText(followedFan.NickName);
		
		
		// The label and background are set on every bind because a recycled button still shows the
		// previous row's state.
		if(followedFan.IsFollowed){
			holder.cancelConcern.setText("已关注");
			holder.cancelConcern.setTextColor(Color.parseColor("#ffffff"));
			holder.cancelConcern.setBackgroundResource(R.drawable.back_xitongtime);
			
		}else{
			holder.cancelConcern.setText("+关注");
			holder.cancelConcern.setTextColor(Color.parseColor("#ffffff"));
			holder.cancelConcern.setBackgroundResource(R.drawable.back_xitongtime2);
			
		}
		// A final copy lets the listener below read the button's current text.
		final ViewHolder holder1=holder;
		
		// A new listener replaces the old one on each bind, so a recycled button acts on the
		// record now shown, not on the record it was first bound to.
		holder.cancelConcern.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The state is read from the button label, not from followedFan.IsFollowed.
				// IsFollowed is set once the follow succeeds, and the rows are then redrawn from it.
				if(!holder1.cancelConcern.getText().toString().equals("已关注")){
					
					
					 Thread thread = new Thread(new Runnable() {
							
							
							public void run() {
								// Runs off the UI thread. Its result is not checked, so the record
								// is marked followed whenever Set returns without throwing.
								FollowedFanRepository.Set(followedFan.PassportId);
								  // The model change and redraw are posted to the handler's
								  // thread; after the redraw, this row takes the followed branch
								  // above and shows the followed label.
								  mhandler.post(new Runnable() {
										public void run() {
											followedFan.IsFollowed = true;
											MyFansAdapter.this.notifyDataSetChanged();
											}
									});
							}
							});
					 thread.start();		 
				}else{
					Toast.makeText(mContext, "已经关注，请勿重复操作", Toast.LENGTH_SHORT).show();
				}
			}
		});
		imageLoader.displayImage(followedFan.Avatar, holder.userIcon, options);
		
		// isVIP 0 hides the badge; any other value shows it.
		if(followedFan.isVIP == 0){
			holder.imageVIP.setVisibility(View.GONE);
		}else{
			holder.imageVIP.setVisibility(View.VISIBLE);
		}

        // Gender 0 selects the woman icon; every other value selects the man icon.
        if(followedFan.Gender==0){
        	
        	holder.sex.setImageResource(R.drawable.icon_sex_woman);
        }else{
        	holder.sex.setImageResource(R.drawable.icon_sex_man);
        }
		

		// The concatenation turns the level into text before it goes to setText.
		holder.userLevel.setText(followedFan.Level+"");		
		
		holder.userIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent2 = new Intent(mContext, HeHomeActivity.class);
				// The extra key is spelled as written; the receiving activity must read the same
				// key.
				intent2.putExtra("passpordId", followedFan.PassportId);
				mContext.startActivity(intent2);
				((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView userName;
		TextView cancelConcern;
		ImageView userIcon;
		ImageView imageVIP;
		ImageView sex;
		TextView userLevel;
	}
}
