/*
 * Binds a list of FollowedCircle members to grid cells inflated from friendslistadapter. The
 * ImageLoader passed in fetches each avatar into a RoundImage using the shared list options, and
 * the nickname goes into tv_name. No holder is kept, so both child views are looked up again on
 * every bind, including for recycled cells.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solderel.app.models.FollowedCircle;

import java.util.List;

/**
 * The members of a circle in a grid: each one's avatar and nickname.
 */
public class FriendsListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<FollowedCircle> members;
	private final ImageLoader imageLoader;

	public FriendsListAdapter(Context context, List<FollowedCircle> members, ImageLoader imageLoader) {
		this.inflater = LayoutInflater.from(context);
		this.members = members;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		// A null member list counts as zero cells, so getItem and getView are never reached for
		// it.
		return members == null ? 0 : members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friendslistadapter, parent, false);
		}
		FollowedCircle member = members.get(position);
		// displayImage runs on every bind, recycled cells included, so a reused cell is pointed at
		// the new member's avatar instead of keeping the previous one.
		imageLoader.displayImage(member.Avatar, (RoundImage) convertView.findViewById(R.id.user_icon),
				Options.getListImageOptions());
		((TextView) convertView.findViewById(R.id.tv_name)).setText(member.NickName);
		return convertView;
	}
}
