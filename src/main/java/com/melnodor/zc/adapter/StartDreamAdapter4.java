/*
 * Shows XyInfo entries as rows in a simpler variant of the timeline list: the date appears only on
 * the first row, and the comment view and mood icon are always hidden. Rows are recycled through a
 * ViewHolder. Clicking a row opens StarHopeDetailActivity with that entry's ZCId. Each bind also
 * stores the comment id of the list's last entry in the static StarDreamActivity.Lastid2. Images
 * load through the ImageLoader passed to the constructor, using the list options from Options.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.activity.starHope.StarHopeDetailActivity;
import com.melnodor.zc.mydrme.StarDreamActivity;
import com.melnodor.zc.utils.Options;
import com.ralravia.zc.model.MyDreaminfo;
import com.ralravia.zc.model.XyInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StartDreamAdapter4 extends BaseAdapter{

    private Context mContext;
    private List<? extends XyInfo> dataList;
    private LayoutInflater mInflater;
    private List<MyDreaminfo> data2;
    public ImageLoader imaglod;
    private String day,mounth;
    private DisplayImageOptions options;

    /**
     * The list is only read by this adapter and may be null. Replace it through setDataList so the
     * rows redraw.
     */
    public StartDreamAdapter4(Context context,List<? extends XyInfo> data,List<MyDreaminfo> data2,ImageLoader imaglod){
        mContext = context;
        dataList = data;
        this.data2 = data2;
        this.day  = day ;
        this.mounth = mounth ;

        // Caches the inflater used by getView for new rows.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imaglod=imaglod;
        // One options object is reused for every image load in this list.
        options = Options.getListOptions3();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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

    /**
     * Replaces the list and redraws. The last-id field is updated again on the next bind.
     */
    public void setDataList(List<? extends XyInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        XyInfo element = dataList.get(position);

        if (convertView == null) {
            // Inflates the row layout only when no recycled row is given; the holder is then
            // stored in the tag.
            convertView = mInflater.inflate(R.layout.startdreamxihuan,parent,false);
            holder = new ViewHolder();

            holder.txt_title = (TextView)convertView.findViewById(R.id.txt_title);
            holder.txt_subtitle = (TextView)convertView.findViewById(R.id.txt_subtitle);
            holder.tvday = (TextView)convertView.findViewById(R.id.tvday);
            holder.tvyue = (TextView)convertView.findViewById(R.id.tvmount);
            holder.tvtime = (TextView)convertView.findViewById(R.id.tvtime);
            holder.tv1  = (TextView)convertView.findViewById(R.id.tv1);
            holder.user_icon = (ImageView)convertView.findViewById(R.id.user_icon);
            holder.xinqing = (ImageView)convertView.findViewById(R.id.xinqing);
            holder.imaglin2 = (ImageView)convertView.findViewById(R.id.imaglin2);
            holder.rela = (RelativeLayout)convertView.findViewById(R.id.rela);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind.
        holder.xinqing.setVisibility(View.GONE);
        // A new listener is set on every bind. It reads the entry by position when clicked and
        // passes its ZCId to the detail screen.
        holder.rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.putExtra("ZCId", dataList.get(position).getZCId());
                intent.setClass(mContext, StarHopeDetailActivity.class);
                mContext.startActivity(intent);

            }
        });
        // Runs on every bind and always stores the comment id of the list's last entry. getView is
        // only called while the list has at least one entry.
        StarDreamActivity.Lastid2 = dataList.get(dataList.size()-1).getCommentId();

        // only the first row shows the date
        if(position==0) {
            // Only position 0 shows its date, and its line is hidden; every other row shows the
            // line and gets a tab and a space instead of a date.
            holder.tvday.setText(element.getDay());
            holder.tvyue.setText(element.getMonth());
            holder.imaglin2.setVisibility(View.GONE);
        }else{
            holder.imaglin2.setVisibility(View.VISIBLE);
            holder.tvday.setText("\t ");
            holder.tvyue.setText("\t ");
        }

        // The comment view is hidden on every bind, so this list never shows comment text.
        holder.tv1.setVisibility(View.GONE);

        holder.tvtime.setText(element.getTime());
        holder.txt_title.setText(element.getTitle());
        holder.txt_subtitle.setText(element.getDescription());
        // Loads the entry's image into user_icon asynchronously with the shared options.
        imaglod.displayImage( element.getImage(), holder.user_icon, options);

        return convertView;
    }
    /**
     * Caches the row's child views so later binds of a recycled row skip the lookups.
     */
    static class ViewHolder {
        TextView  txt_title,txt_subtitle,tvday, tvyue, tvtime, tv1;
        ImageView user_icon,xinqing,imaglin,imaglin2;
        RelativeLayout rela;

    }
}
