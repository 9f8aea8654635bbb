/*
 * Turns ZCConmment comments into rows. Each row shows an avatar loaded through ImageLoader, a
 * gender icon, nickname, time, location, an optional reply-to nickname, and the contents passed
 * through FaceConversionUtil into a SpannableString. Tapping the avatar opens HeHomeActivity for
 * that commenter's PassportId. Rows are recycled through a ViewHolder kept as the view tag, and
 * setDataList replaces the list and redraws.
 */
package com.melnodor.zc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.ZCConmment;
import com.example.facedemo.FaceConversionUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.HeHomeActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Start_pinglunInfoAdapter extends BaseAdapter {
    List<ZCConmment> ADList;
    private Context mContext;
    private LayoutInflater mInflater;
    public ImageLoader imaglod;
    private DisplayImageOptions options;
    private Handler mhandler;

    public Start_pinglunInfoAdapter(Context context, List<ZCConmment> ADList, ImageLoader imaglod) {
        mContext = context;
        this.ADList = ADList;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imaglod = imaglod;
        this.options = Options.getListOptions2();
        // A Handler built with no arguments binds to the current thread's Looper, so this adapter
        // must be constructed on a thread that has one, such as the main thread, or construction
        // throws.
        mhandler =new Handler();
    }

    @Override
    public int getCount() {
        return ADList == null ? 0 : ADList.size();
    }

    @Override
    public Object getItem(int position) {
        return ADList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDataList(List<ZCConmment> dataList) {

        this.ADList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Silences lint warnings about newer API calls inside this method.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
         final ZCConmment zcConmment = ADList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.start_pingluninfolayout, parent, false);
            holder.tvname = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvtime = (TextView) convertView.findViewById(R.id.tvtime);
            holder.tvcontent = (TextView) convertView.findViewById(R.id.tvcontent);
            holder.tvadress = (TextView) convertView.findViewById(R.id.tvadress);
            holder.huifu = (TextView) convertView.findViewById(R.id.huifu);
            holder.textId_commenuser2 = (TextView) convertView.findViewById(R.id.textId_commenuser2);
            holder.imag=(RoundImage)convertView.findViewById(R.id.imag);
            holder.imag1=(ImageView)convertView.findViewById(R.id.imag1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Gender 0 selects the woman icon, and any other value, not only 1, selects the man icon.
        if(zcConmment.Gender==0){
            holder.imag1.setImageResource(R.drawable.icon_sex_woman);
        }else {
            holder.imag1.setImageResource(R.drawable.icon_sex_man);
        }
        // The reply label and reply name are shown only when ReplyNickName is non-empty. Otherwise
        // both are set to GONE, so a recycled row does not show a stale reply target.
        if(!TextUtils.isEmpty(zcConmment.ReplyNickName)){
            holder.huifu.setVisibility(View.VISIBLE);
            holder.textId_commenuser2.setVisibility(View.VISIBLE);
            holder.huifu.setVisibility(View.VISIBLE);
            holder.textId_commenuser2.setText(zcConmment.ReplyNickName);
        }else {
            holder.huifu.setVisibility(View.GONE);
            holder.huifu.setVisibility(View.GONE);
            holder.textId_commenuser2.setVisibility(View.GONE);
        }
        // The listener is set again on every bind so it captures this row's comment, not one from
        // an earlier bind of the recycled view.
        holder.imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent mIntent = new Intent(mContext, HeHomeActivity.class);
                // The commenter's id travels under the extra key "passpordId", spelled exactly so.
                mIntent.putExtra("passpordId", zcConmment.PassportId);
                mContext.startActivity(mIntent);
            }
        });
        holder.tvname.setText(zcConmment.NickName);
        imaglod.displayImage(zcConmment.Avatar, holder.imag, options);
        // Concatenating with an empty string turns the values into text; a null CreatedText or
        // Location shows as the word null.
        holder.tvtime.setText(""+zcConmment.CreatedText);
        holder.tvadress.setText(""+zcConmment.Location);
        // The comment text goes through the shared FaceConversionUtil instance, which returns a
        // SpannableString built from the contents for the content view.
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, zcConmment.Contents);
        holder.tvcontent.setText(spannableString);
        return convertView;
    }

    class ViewHolder {
        TextView tvname, tvtime, tvcontent, tvadress, huifu,textId_commenuser2;
        RoundImage imag;
        ImageView imag1;
    }


}
