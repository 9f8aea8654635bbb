/*
 * Binds a list of UserInfo reservations to rows showing avatar, gender icon, VIP badge, nickname
 * and level. Rows are recycled through a ViewHolder kept in each row's tag. setDataList swaps in a
 * new list and redraws.
 */
package com.melnodor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.UserInfo;
import com.melnodor.zc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReservationListAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
    private Activity mContext;
    private List<UserInfo> reserveList;

    public ReservationListAdapter(Activity context, List<UserInfo> reserveList) {
        this.mContext = context;
        this.reserveList = reserveList;
        this.imageLoader = ImageLoader.getInstance();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is fetched before the row is reused, so a bad position fails before any view
        // work.
        final UserInfo userInfo = reserveList.get(position);
        ViewHolder holder;
        // A new row is inflated against parent for its layout params but not attached; its holder
        // is stored in the tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(
                    R.layout.item_reservation_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both dividers are set on every bind because a recycled row keeps whatever visibility it
        // had at its old position; only the last row gets the full-width one.
        if (position == getCount() - 1) {
            holder.fullWidthDivider.setVisibility(View.VISIBLE);
            holder.halfWidthDivider.setVisibility(View.GONE);
        } else {
            holder.fullWidthDivider.setVisibility(View.GONE);
            holder.halfWidthDivider.setVisibility(View.VISIBLE);
        }
        holder.userName.setText(userInfo.NickName);
        holder.userLevel.setText(userInfo.UserLevelText);
        // Gender 0 shows the woman icon; every other value shows the man icon.
        if (userInfo.Gender == 0) {
            holder.sex.setImageResource(R.drawable.icon_sex_woman);
        } else {
            holder.sex.setImageResource(R.drawable.icon_sex_man);
        }
        if (userInfo.IsVIP) {
            holder.vipIcon.setVisibility(View.VISIBLE);

        } else {
            holder.vipIcon.setVisibility(View.GONE);

        }
        // Clearing first keeps a recycled row from showing the previous user's avatar while the
        // new one loads.
        holder.userIcon.setImageDrawable(null);

        imageLoader.displayImage(userInfo.Avatar, holder.userIcon);

        return convertView;
    }

    @Override
    public int getCount() {
        // The list must not be null; there is no guard here.
        return reserveList.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers using getItem get null and getItemId always gives 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Replaces the list reference and asks the list to rebind every visible row.
     */
    public void setDataList(List<UserInfo> list) {
        this.reserveList = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    class ViewHolder {
        ImageView userIcon;
        ImageView sex;
        ImageView vipIcon;
        TextView userName;
        TextView userLevel;
        View fullWidthDivider;
        View halfWidthDivider;

        public ViewHolder(View mView) {
            userIcon = (ImageView) mView.findViewById(R.id.user_icon);
            sex = (ImageView) mView.findViewById(R.id.sex);
            vipIcon = (ImageView) mView.findViewById(R.id.image_vip);
            userName = (TextView) mView.findViewById(R.id.user_name);
            userLevel = (TextView) mView.findViewById(R.id.user_level);
            fullWidthDivider = mView.findViewById(R.id.full_width_divider);
            halfWidthDivider = mView.findViewById(R.id.divider_line);
        }
    }

}
