/*
 * Lists suggested friends with an avatar, a nickname and an add button whose label reflects
 * FanFriend.IsFriend. Tapping add opens FindFrinedsInfoActivity for a non-friend who is not the
 * signed-in account, and shows a refusing toast when the row is the current user. Tapping the
 * avatar opens HeHomeActivity for that passport. The current account comes from the AppContext
 * captured in the constructor; setDataList swaps the list, and rows recycle through a ViewHolder
 * in the view tag.
 */
package com.melnodor.zc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.AppContext;
import com.solderel.app.models.FanFriend;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.FindFrinedsInfoActivity;
import com.melnodor.zc.activity.HeHomeActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindFrinedsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    List<FanFriend> mFriends;

    private DisplayImageOptions options;
    public ImageLoader imaglod;

    public FindFrinedsAdapter(Context context, List<FanFriend> list, ImageLoader loader) {
        mContext = context;
        mFriends = list;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imaglod = loader;
        options = Options.getListOptions2();
        // The application context is cast to AppContext and kept, so the click handler can read
        // the signed-in account without another lookup.
        contextt = (AppContext) AppContext.getCurrent()
                .getApplicationContext();
    }

    @Override
    public int getCount() {

        // A null list yields no rows; the other accessors assume a list is present.
        return mFriends == null ? 0 : mFriends.size();
    }

    @Override
    public Object getItem(int position) {
        return mFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference and triggers a rebind of every row.
     */
    public void setDataList(List<FanFriend> mFriends) {
        this.mFriends = mFriends;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FanFriend element = mFriends.get(position);
        ViewHolder holder;
        // Inflation and lookups happen once per new row; reused rows read their holder from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.findfrinedsadapter,
                    parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
            holder.avatar = (RoundImage) convertView
                    .findViewById(R.id.iamg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        imaglod.displayImage(element.Avatar, holder.avatar, options);
        holder.tv_name.setText(element.NickName);
        // Already-added friends get a fixed label and are marked not clickable; others get the add
        // label, which also overwrites a recycled row's text.
        if (element.IsFriend) {
            holder.tv_add.setText("已添加");
            holder.tv_add.setClickable(false);
        }else{holder.tv_add.setText("添加");}
        // Each bind replaces the listener, so it always acts on this row's FanFriend.
        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // The self-check runs first: a row for the signed-in account shows a toast instead
                // of the add flow, and a row that is not the user but is already a friend does
                // nothing.
                if(element.PassportId!=contextt.getCurrentAccount().PassportId){
                if(!element.IsFriend){
                    Intent intent = new Intent(mContext,
                            FindFrinedsInfoActivity.class);
                    // The FanFriend is passed whole under the key "fanFriend", so it has to be
                    // Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("fanFriend",element);
                    // The slide transition is requested right after startActivity so that it
                    // applies to this launch; the cast assumes the adapter was built with an
                    // Activity context.
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);}
                }else{
                    Toast.makeText(mContext,"不能添加自己为好友",Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                Intent mIntent = new Intent(mContext, HeHomeActivity.class);
                // The extra key is spelled "passpordId", and the receiving screen has to look it
                // up under that same spelling.
                mIntent.putExtra("passpordId", element.PassportId);
                mContext.startActivity(mIntent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_add;
        RoundImage avatar;
    }
    /**
     * Set once in the constructor; it is declared after ViewHolder but used by the add-button
     * handler.
     */
    AppContext contextt;
}
