/*
 * Abstract list fragment that shows video categories and leaves fetching to subclasses through
 * requestFreshData and requestMoreData. getDataFromServer wraps either result in a
 * BaseListContainer, and setAdapter builds the VideoCategoryAdapter that getAdapter later returns.
 * Tapping a row opens a detail screen chosen by the item's status. After the view is created, a
 * receiver is registered on the host activity; it finds the broadcast video by id in mDataList,
 * rewrites that item's count text and refreshes the adapter. onDestroy unregisters the receiver.
 */
package com.melnodor.zc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.solderel.app.models.Category;
import com.solderel.app.models.ResultModel;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.LiveDetailsActivity;
import com.melnodor.zc.activity.ReservationDetailActivity;
import com.melnodor.zc.activity.VideoDetailActivity;
import com.melnodor.zc.adapter.VideoCategoryAdapter;
import com.melnodor.zc.base.Base2Activity;
import com.melnodor.zc.base.BaseListContainer;
import com.melnodor.zc.base.CommonListFragment;

import java.util.List;

public abstract class VideoListFragment extends CommonListFragment<Category> {
    /*When Video status has changed*/
    public static final String VIDEO_ID = "Video id";
    /**
     * Extra keys that VideoStatusReceiver reads from the view-count and reserve-count broadcasts.
     */
    public static final String VIEW_COUNT = "View count";
    public static final String RESERVE_COUNT = "Reserve count";
    public static String position= null;
    private BroadcastReceiver mBroadcastReceiver;
    private VideoCategoryAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null check keeps a recreated view from registering a second receiver on the same
        // activity.
        if (mBroadcastReceiver == null) registerBroadcast();
    }

    @Override
    public BaseListContainer<Category> getDataFromServer(boolean isLoadingMore){
        BaseListContainer<Category> listContainer = new BaseListContainer<>();
        ResultModel.CategoryListAPIResult result;
        // isLoadingMore picks which subclass request runs; both return the same result type.
        if (isLoadingMore){
            result = requestMoreData();
        }else{
            result = requestFreshData();
        }
        // A null result is reported as a failed request with a fixed message; otherwise the
        // server's list, success flag and message are copied through unchanged.
        if (result == null){
            listContainer.success = false;
            listContainer.message = "请求错误";
        }
        else {
            listContainer.list = result.data;
            listContainer.success = result.success;
            listContainer.message = result.message;
        }
        return listContainer;
    }

    @Override
    public BaseAdapter getAdapter(){
        // Stays null until setAdapter has run.
        return adapter;
    }

    @Override
    public void setAdapter(List<Category> dataList) {
        // The cast requires the host activity to be a Base2Activity, or it throws
        // ClassCastException.
        adapter = new VideoCategoryAdapter((Base2Activity)getActivity(),dataList,R.layout.item_video_category);
    }

    protected abstract ResultModel.CategoryListAPIResult requestMoreData();
    public abstract ResultModel.CategoryListAPIResult requestFreshData();

    private void registerBroadcast(){
        IntentFilter intentFilter = new IntentFilter();
        // These action strings must match the case labels in VideoStatusReceiver.onReceive.
        intentFilter.addAction("Action view count change");
        intentFilter.addAction("Action reserve count change");
        mBroadcastReceiver = new VideoStatusReceiver();
        mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id){
        Category item = mDataList.get(position);
        Intent intent = new Intent();
        // The live screen gets the id as a String under the key "videoid"; the other two screens
        // get the long id under VIDEO_ID.
        switch (item.VedioTypeValue){
            case VideoCategoryAdapter.VIDEO_STATUS_RESERVING:
                intent.setClass(mActivity, ReservationDetailActivity.class);
                intent.putExtra(VIDEO_ID,item.VedioId);
                break;
            case VideoCategoryAdapter.VIDEO_STATUS_LIVE:
                intent.setClass(mActivity, LiveDetailsActivity.class);
                intent.putExtra("videoid",String.valueOf(item.VedioId));
                break;
            case VideoCategoryAdapter.VIDEO_STATUS_OVER:
                intent.setClass(mActivity, VideoDetailActivity.class);
                intent.putExtra(VIDEO_ID,item.VedioId);
                break;
        }
        mActivity.startActivity(intent);
    }

    /**
     * Linear scan that returns the first matching index, or -1 if none matches; for ids [5, 9, 9],
     * a query for 9 returns 1.
     */
    public int findVideoPosition(long videoID){
        int position = -1;
        for (int i = 0; i < mDataList.size();i++){
            if (mDataList.get(i).VedioId == videoID){
                position = i;
                break;
            }
        }

        return position;
    }

    private class VideoStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing id defaults to -1, so the broadcast is ignored unless some item has that
            // id.
            long videoID = intent.getLongExtra(VIDEO_ID, -1);
            int position = findVideoPosition(videoID);
            if (position != -1) {
                Category category = mDataList.get(position);
                switch (action) {
                    case "Action view count change":
                        // View counts are applied only to items that are not in the reserving
                        // state.
                        if (category.VedioTypeValue != VideoCategoryAdapter.VIDEO_STATUS_RESERVING) {
                            category.ViewCountText = intent.getStringExtra(VIEW_COUNT);
                            getAdapter().notifyDataSetChanged();
                        }
                        break;
                    case "Action reserve count change":
                        // Reserve counts are applied only to reserving items whose current text
                        // does not contain 万, so such a text is never replaced.
                        if (category.VedioTypeValue == VideoCategoryAdapter.VIDEO_STATUS_RESERVING &&
                                !category.BeSpeakCountText.contains("万")){
                            category.BeSpeakCountText = intent.getStringExtra(RESERVE_COUNT);
                            getAdapter().notifyDataSetChanged();
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets destruction finish.
        try{
            mActivity.unregisterReceiver(mBroadcastReceiver);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }
}
