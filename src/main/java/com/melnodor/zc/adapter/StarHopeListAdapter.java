/*
 * Shows a list of StarHope items as rows and lets a logged-in user like or unlike an item from its
 * row. getView fills a recycled row through a ViewHolder with title, status, percent, like count,
 * raised and target money, duration text, a progress bar and a preview image. It also attaches a
 * click listener to the like area. When the user has a user id, that click shows the shared
 * ProgressDialog and calls post_NoFavorite or post_Favorite, depending on the favorite flag read
 * when the row was bound. On success those requests write the new flag and the server's count into
 * the item and call notifyDataSetChanged, so the row is redrawn; users without an id are sent to
 * LoginActivity.
 */
package com.melnodor.zc.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.util.AbViewUtil;
import com.melnodor.zc.Config;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.R;
import com.melnodor.za.login.LoginActivity;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.StarHope;
import com.ralravia.zc.model.ZCFavCount;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * description: starHopeList adapter
 *
 */
public class StarHopeListAdapter extends BaseAdapter{

    /**
     * Used to inflate rows, build the dialog and toasts, and start activities. The login branch
     * casts it to FragmentActivity, so that path needs an activity context of that type.
     */
    private Context mContext;
    private List<StarHope> dataList;
    private LayoutInflater mInflater;
    /**
     * One dialog for all rows. It is created on the first click, reshown on later clicks, and
     * dismissed by every response callback when it is showing.
     */
    ProgressDialog pd;
    AbHttpUtil mAbHttpUtil = null;
    /**
     * These defaults are replaced in the constructor by 75dp converted to pixels.
     */
    int imageW = 160,imageH=160;

    public StarHopeListAdapter(Context context,List<StarHope> data){
        mContext = context;
        dataList = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // dip2px scales dp by the screen density; at density 2.0, 75dp becomes 150 px.
        imageW = AbViewUtil.dip2px(mContext, 75);
        imageH = AbViewUtil.dip2px(mContext, 75);
        // The HTTP helper comes from getInstance, and both request methods post through it.
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setDebug(true);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can start empty and be filled later
        // through setDataList.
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
     * Replaces the list reference and redraws every visible row. Positions held by pending like
     * requests then index into the new list.
     */
    public void setDataList(List<StarHope> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Final so the click listener can read the item that was bound to this row.
        final StarHope element = dataList.get(position);

        // Inflates and looks up child views only for a new row; a recycled row gets its cached
        // holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.starhope_list_item,parent,false);
            holder = new ViewHolder();
            holder.layId_like = (LinearLayout)convertView.findViewById(R.id.layId_like);


            holder.txt_like = (TextView)convertView.findViewById(R.id.txt_like);
            holder.txt_money_has = (TextView)convertView.findViewById(R.id.txt_money_has);
            holder.txt_money_get = (TextView)convertView.findViewById(R.id.txt_money_get);
            holder.progressBar_id = (ProgressBar)convertView.findViewById(R.id.progressBar_id);
            holder.txtId_mubiaohaisheng = (TextView)convertView.findViewById(R.id.txtId_mubiaohaisheng);
            holder.txtId_baifenzhi = (TextView)convertView.findViewById(R.id.txtId_baifenzhi);
            holder.txtId_state = (TextView)convertView.findViewById(R.id.txtId_state);
            holder.txtId_title = (TextView)convertView.findViewById(R.id.txtId_title);
            holder.imgId_logo = (ImageView)convertView.findViewById(R.id.imgId_logo);
            holder.button_like_icon = (ImageView)convertView.findViewById(R.id.button_like_icon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is as wide as the screen and three quarters as tall. Multiplying before
        // dividing keeps integer precision: a width of 1080 gives 1080*3/4 = 3240/4 = 810.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(MainApplication.systemWidth, MainApplication.systemWidth* 3/4);

        holder.imgId_logo.setLayoutParams(rl);
        // Empty or null titles are set to "" so a recycled row does not keep the previous item's
        // text.
        if(!TextUtils.isEmpty(element.getTitle())){
            holder.txtId_title.setText(""+element.getTitle());
        }else{
            holder.txtId_title.setText("");
        }
        if(!TextUtils.isEmpty(element.getStatusString())){
            holder.txtId_state.setText(""+element.getStatusString());
        }else{
            holder.txtId_state.setText("");
        }
        if(!TextUtils.isEmpty(element.getPercentText())){
            holder.txtId_baifenzhi.setText(""+element.getPercentText());
        }
        // Concatenating with "" makes the count a string, whatever type it has.
        holder.txt_like.setText(""+element.getFavCount());
        // Both parts must be non-empty. A duration "30 days" and a remaining text "5 days left"
        // show as "30 days,5 days left".
        if(!TextUtils.isEmpty(element.getRemainDateString()) && !TextUtils.isEmpty(element.getDurationText()) ){
            holder.txtId_mubiaohaisheng.setText(new StringBuilder(String.valueOf(element.getDurationText())).append(",").append(element.getRemainDateString()).toString());
        }else{
            holder.txtId_mubiaohaisheng.setText("");
        }
        if(!TextUtils.isEmpty(element.getHasGetMoneyText()) ){
            // A full-width slash follows the raised amount, so the two money views read like
            // "1000／5000".
            holder.txt_money_has.setText(element.getHasGetMoneyText() + "／");
        }else{
            holder.txt_money_has.setText("");
        }
        if(!TextUtils.isEmpty(element.getToGetMoneyText()) ){
            holder.txt_money_get.setText(element.getToGetMoneyText());
        }else{
            holder.txt_money_get.setText("");
        }
        // The cast drops any fraction, so a percent of 57.9 sets the bar to 57.
        int progess = (int)element.getPercent();
        holder.progressBar_id.setProgress(progess);

        final String smallImg = element.getPreview_img();
        if(!TextUtils.isEmpty(smallImg)){
            // The default image shows until the download finishes, and stays if the download
            // fails.
            UrlImageViewHelper.setUrlDrawable(holder.imgId_logo, smallImg, R.drawable.default_image);
        }else{
            holder.imgId_logo.setImageResource(R.drawable.default_image);
        }
        // The flag is captured when the row is bound. After a successful request,
        // notifyDataSetChanged rebinds the row, so the next click sees the new state.
        final boolean hasFavorite = element.isHasFavorite();
        if(hasFavorite){
            holder.button_like_icon.setImageResource(R.drawable.button_like_press);
        }else{
            holder.button_like_icon.setImageResource(R.drawable.button_like_icon);
        }
        // A new listener is set on every bind, so a recycled row never keeps the item or position
        // of the row it used to show.
        holder.layId_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user counts as logged in only when the stored user info is non-null and has a
                // non-empty UserId.
                if (Config.readUserInfo() != null && !TextUtils.isEmpty(Config.readUserInfo().UserId)) {
                    //收藏，并展示小红点儿
                    if(pd == null){
                        // The last two arguments make the dialog indeterminate and cancelable.
                        // Cancelling hides it, but the request keeps running.
                        pd = ProgressDialog.show(mContext, "", "请稍等...", true, true);
                    }else{
                        pd.show();
                    }
                    if(hasFavorite){
                        // Picks the request from the flag captured at bind time: a liked item is
                        // unliked, any other item is liked.
                        post_NoFavorite(Config.readUserInfo().getUserId(), element.getZCId(),position);
                    }else{
                        post_Favorite(Config.readUserInfo().getUserId(), element.getZCId(),position);
                    }
                } else {

                    //跳转用户登录
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    ((FragmentActivity) mContext).startActivityForResult(intent, 0);

                }

            }
        });
        return convertView;
    }
    /**
     * Caches the row's child views so getView does not look them up on every bind.
     */
    static class ViewHolder {
        LinearLayout layId_like;
        TextView txt_like,txt_money_has,txt_money_get,txtId_mubiaohaisheng,txtId_baifenzhi,txtId_state,txtId_title;
        ProgressBar progressBar_id;
        ImageView imgId_logo,button_like_icon;

    }
    /**
     * Posts userId and objectId to the like endpoint and parses the JSON reply into ZCFavCount.
     * The position is the row that was clicked.
     */
    public void post_Favorite(String userId,String objectid,final int position){
        AbRequestParams params = new AbRequestParams();
        params.put("userId", userId);
        params.put("objectId", objectid);
        mAbHttpUtil.post(Config.SNS_SERVER_URI + "ZC/Post_Favorite", params, new JsonObjectHttpResponseListener<ZCFavCount>(ZCFavCount.class){
                    @Override
                    public void onSuccess(int statusCode, ZCFavCount zcFavCount, String httpTag) {
                        if(pd != null && pd.isShowing()){
                            pd.dismiss();
                        }
                        //更新数据
                        Toast.makeText(mContext,"喜欢成功",Toast.LENGTH_LONG).show();
                        // Indexes whatever list dataList holds when the reply arrives.
                        dataList.get(position).setHasFavorite(true);
                        // The count comes from the server's reply and is not incremented locally.
                        dataList.get(position).setFavCount(zcFavCount.getFavCount());
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        if(pd != null && pd.isShowing()){
                            pd.dismiss();
                        }
                        Toast.makeText(mContext,"喜欢失败",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        if(pd != null && pd.isShowing()){
                            pd.dismiss();
                        }
                        Toast.makeText(mContext,"喜欢失败",Toast.LENGTH_LONG).show();
                    }
                }
        );
    }
    /**
     * Mirrors post_Favorite against the unlike endpoint. On success it clears the flag instead of
     * setting it.
     */
    public void post_NoFavorite(String userId,String objectid,final int position){
        AbRequestParams params = new AbRequestParams();
        params.put("userId", userId);
        params.put("objectId", objectid);
        mAbHttpUtil.post(Config.SNS_SERVER_URI + "ZC/Post_NoFavorite", params, new JsonObjectHttpResponseListener<ZCFavCount>(ZCFavCount.class){
                    @Override
                    public void onSuccess(int statusCode, ZCFavCount zcFavCount, String httpTag) {
                        if(pd != null && pd.isShowing()){
                            pd.dismiss();
                        }
                        //更新数据
                        Toast.makeText(mContext,"取消关注",Toast.LENGTH_LONG).show();
                        // Clears the flag so that the next bind shows the unpressed icon and the
                        // next click sends a like.
                        dataList.get(position).setHasFavorite(false);
                        dataList.get(position).setFavCount(zcFavCount.getFavCount());
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        if(pd != null && pd.isShowing()){
                            pd.dismiss();
                        }
                        Toast.makeText(mContext,"取消失败",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        if(pd != null && pd.isShowing()){
                            pd.dismiss();
                        }
                        Toast.makeText(mContext,"取消失败",Toast.LENGTH_LONG).show();
                    }
                }
        );
    }
}
