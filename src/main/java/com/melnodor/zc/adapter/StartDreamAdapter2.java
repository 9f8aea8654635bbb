/*
 * Shows XyInfo entries as timeline rows: the date only on the first row, a line under every row
 * except the last, a time, title, description and image, and an optional comment with its
 * expression markup turned into spans. Clicking a row opens StarHopeDetailActivity with that
 * entry's ZCId. Each bind also stores the comment id of the list's last entry in the static
 * StarDreamActivity.Lastid1. Images load through the ImageLoader passed to the constructor, using
 * the list options from Options.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.facedemo.FaceConversionUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.starHope.StarHopeDetailActivity;
import com.melnodor.zc.mydrme.StarDreamActivity;
import com.melnodor.zc.utils.Options;
import com.ralravia.zc.model.MyDreaminfo;
import com.ralravia.zc.model.XyInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StartDreamAdapter2 extends BaseAdapter{

    private Context mContext;
    /**
     * The wildcard type accepts a list of any XyInfo subtype. The adapter only reads from it.
     */
    private List<? extends XyInfo> dataList;
    private LayoutInflater mInflater;
    private List<MyDreaminfo> data2;
    public  ImageLoader imaglod;
    private String day,mounth;
    private DisplayImageOptions options;


    public StartDreamAdapter2(Context context, List<? extends XyInfo> data,List<MyDreaminfo> data2,ImageLoader imaglod){
        mContext = context;
        dataList = data;
        this.data2 = data2;
        this.imaglod=imaglod;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
    public void setDataList(List<? extends XyInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Not final, so the click listener reads dataList at click time instead of this element.
        XyInfo element = dataList.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.startdream2,parent,false);
            holder = new ViewHolder();

            holder.txt_title = (TextView)convertView.findViewById(R.id.txt_title);
            holder.txt_subtitle = (TextView)convertView.findViewById(R.id.txt_subtitle);
            holder.tvday = (TextView)convertView.findViewById(R.id.tvday);
            holder.tvyue = (TextView)convertView.findViewById(R.id.tvmount);
            holder.tvtime = (TextView)convertView.findViewById(R.id.tvtime);
            holder.tv1  = (TextView)convertView.findViewById(R.id.tv1);
            holder.user_icon = (ImageView)convertView.findViewById(R.id.user_icon);
            holder.xinqing = (ImageView)convertView.findViewById(R.id.xinqing);
            holder.imaglin = (ImageView)convertView.findViewById(R.id.imaglin);
            holder.imaglin2 = (ImageView)convertView.findViewById(R.id.imaglin2);
            holder.rela = (RelativeLayout)convertView.findViewById(R.id.rela);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind; no path in this adapter shows it.
        holder.xinqing.setVisibility(View.GONE);

        // Only the last row hides its line. With 5 entries, position 4 gets INVISIBLE, which keeps
        // the line's space in the layout.
        if(position==dataList.size()-1){
            holder.imaglin.setVisibility(View.INVISIBLE);
        }else{
            holder.imaglin.setVisibility(View.VISIBLE);
        }
        // Runs on every bind, whichever row is bound, and always stores the id of the list's last
        // entry. getView only runs for positions below getCount, so the list is non-empty here.
        StarDreamActivity.Lastid1 = dataList.get(dataList.size()-1).getCommentId();

        // Reads the entry by position when the click happens, then starts the detail screen with
        // its ZCId.
        holder.rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.putExtra("ZCId", dataList.get(position).getZCId());
                intent.setClass(mContext, StarHopeDetailActivity.class);
                mContext.startActivity(intent);

            }
        });
        // only the first row shows the date
        if(position==0)
        {


            // Every other row gets a tab and a space. This overwrites any date a recycled row
            // still shows.
            holder.tvday.setText(element.getDay());

            holder.tvyue.setText(element.getMonth());
        }else {
            holder.tvday.setText("\t ");
            holder.tvyue.setText("\t ");

        }

        // Only an exact empty string hides the comment and its line. A null comment leaves both
        // visible with empty text.
        if("".equals(element.getCommentContent())){
            holder.tv1.setVisibility(View.GONE);
            holder.imaglin2.setVisibility(View.GONE);

        }else {
            holder.tv1.setVisibility(View.VISIBLE);
            holder.imaglin2.setVisibility(View.VISIBLE);
            // Sets the plain text first. It stays if the span conversion below throws.
            holder.tv1.setText(element.getCommentContent());
            // Inside this branch the text is never "", so this check only skips null.
            if(!TextUtils.isEmpty(element.getCommentContent())){
                try {
                    // Turns the expression markup in the comment into spans. If one of the three
                    // caught exceptions occurs, the trace is printed and tv1 keeps the plain
                    // comment text.
                    SpannableString spannableString = FaceConversionUtil.getInstace()
                            .getExpressionString(mContext, element.getCommentContent());
                    holder.tv1.setText(spannableString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }
        }



        // Set on every bind, so a recycled row always shows the current entry's time, title and
        // description.
        holder.tvtime.setText(element.getTime());
        holder.txt_title.setText(element.getTitle());
        holder.txt_subtitle.setText(element.getDescription());

        // Loads the image into user_icon asynchronously with the shared options.
        imaglod.displayImage( element.getImage(), holder.user_icon, options);
        return convertView;
    }
    static class ViewHolder {

        TextView  txt_title,txt_subtitle,tvday, tvyue, tvtime, tv1;
         RelativeLayout rela;
        ImageView user_icon,xinqing,imaglin,imaglin2;
    }

}
