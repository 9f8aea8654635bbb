/*
 * Shows a grid of Circle entries, each with a logo, a name and a checkbox, and keeps a
 * caller-supplied list of circle ids to follow in step with the ticks. Every checkbox shares this
 * adapter as its click listener and carries its row position as a tag. onClick flips the Circle's
 * isSelected flag and then adds or removes its id. The ids list is owned by the caller and changed
 * in place.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.Circle;
import com.melnodor.zc.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class Gridviewadapter extends BaseAdapter implements View.OnClickListener {
    public String ACTION_NAME = "123";
    private Context mContext;
    private List<Circle> ADList;
    private List<Long> mCirclesToFollow;

    public Gridviewadapter(Context cnt, List<Circle> aDList, List<Long> circleTofollow) {
        ADList = aDList;
        mContext = cnt;
        mCirclesToFollow = circleTofollow;
    }

    /**
     * Removes the entry at the given index and redraws. Re-binding resets each visible checkbox's
     * position tag, so the tags stay in step with the shortened list.
     */
    public void removeItem(int position) {
        ADList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ADList == null ? 0 : ADList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    class ViewHolder {
        TextView tvname;
        ImageView img;
        CheckBox ischeck;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        final Circle element = ADList.get(position);
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.gridviewadapter, null);
            holder = new ViewHolder();
            holder.img = (ImageView) view.findViewById(R.id.home_img);
            holder.ischeck = (CheckBox) view.findViewById(R.id.ischeck);
            holder.tvname = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The tick comes from the model's isSelected flag, not from the view, so a recycled cell
        // shows the right state.
        holder.ischeck.setChecked(element.isSelected);
        // The position tag is how onClick finds the Circle, since one listener serves every
        // checkbox.
        holder.ischeck.setTag(position);
        holder.tvname.setText(element.CircleName);
        holder.ischeck.setOnClickListener(this);
        // A null or empty Logo shows the jiazai drawable. Otherwise UrlImageViewHelper loads the
        // URL, with jiazai as its default drawable.
        if (element.Logo != null && !"".equals(element.Logo)) {
            if (!TextUtils.isEmpty(element.Logo)) {
                UrlImageViewHelper.setUrlDrawable(holder.img, element.Logo, R.drawable.jiazai);
            } else {

                holder.img.setImageResource(R.drawable.jiazai);

            }
        } else {
            holder.img.setImageResource(R.drawable.jiazai);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The tag set in getView is an Integer position, and it is unboxed here to index the list.
        int position = (Integer)v.getTag();
        Circle circle = ADList.get(position);
        circle.isSelected = !circle.isSelected;
        // Long.valueOf yields a boxed Long, so the remove below calls remove(Object) and drops the
        // matching id rather than the element at that index. For example, ticking circle 7 adds 7,
        // and unticking it removes the value 7.
        if (circle.isSelected) {
            mCirclesToFollow.add(Long.valueOf(circle.CircleId));
        } else {
            mCirclesToFollow.remove(Long.valueOf(circle.CircleId));
        }
    }

}
