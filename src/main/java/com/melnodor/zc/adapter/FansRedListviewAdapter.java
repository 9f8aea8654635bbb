/*
 * Binds ordinary fan red envelope records to a list: each RedEnvelope row shows the sender's
 * nickname, the creation time, the gold value and an avatar. The caller supplies the list and the
 * ImageLoader. setDataList swaps the list and triggers a redraw, and getView reuses rows through a
 * ViewHolder kept in the view tag.
 */
package com.melnodor.zc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.RedEnvelope;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *  粉丝红包，普通
 */
public class FansRedListviewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    BaseActivity mActivity;
    List<RedEnvelope> redEnvelopeList;

    private DisplayImageOptions options;
    public ImageLoader imaglod;

    public FansRedListviewAdapter(Context context, List<RedEnvelope> list, ImageLoader loader) {
        mContext = context;
        redEnvelopeList = list;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imaglod = loader;
        options = Options.getListOptions2();

    }

    @Override
    public int getCount() {

        // A null list gives zero rows; the positional accessors below do not check for null.
        return redEnvelopeList == null ? 0 : redEnvelopeList.size();
    }

    @Override
    public Object getItem(int position) {
        return redEnvelopeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is replaced.
        return position;
    }

    public void setDataList(List<RedEnvelope> list) {
        this.redEnvelopeList = list;
        this.notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedEnvelope element = redEnvelopeList.get(position);
        ViewHolder holder;
        // Only a fresh row is inflated and its four views looked up; a recycled row reads its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fansredlistviewadapter,
                    parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.imag_user);
            holder.time = (TextView) convertView.findViewById(R.id.tv_tiem);
            holder.value = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(element.NickName);
        // CreatedTime is shown exactly as received, with no formatting applied here.
        holder.time.setText(element.CreatedTime);
        // GoldValue goes through String.valueOf, so the text view receives a string whatever its
        // value.
        holder.value.setText(String.valueOf(element.GoldValue));
        // The avatar load is started last and completes asynchronously after the text fields are
        // already set.
        imaglod.displayImage(element.Avatar, holder.avatar, options);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView avatar;
        TextView time;
        TextView value;

    }
}
