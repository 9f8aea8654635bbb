/*
 * Lists reserved videos ten at a time, grouped under date headers, and opens
 * ReservationDetailActivity for a tapped row. A refresh calls the Video repository with id 0 and
 * mode 1. Loading more passes the VedioId of the last loaded row with mode 2. The base class
 * supplies mDataList, which both the paging call and the adapter's date grouping read.
 */
package com.melnodor.zc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.VideoInfo;
import com.solderel.app.repositories.Video;
import com.solderel.libs.utils.TextUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.ReservationDetailActivity;
import com.melnodor.zc.base.BaseListContainer;
import com.melnodor.zc.base.CommonListFragment;
import com.melnodor.zc.global.CommonAdapter;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.global.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReservationListFragment extends CommonListFragment<VideoInfo> {

    private ReservationListAdapter adapter;

    public static ReservationListFragment getInstance(Bundle args) {
        ReservationListFragment fragment = new ReservationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets a dark root background and uses the empty_black image for the empty list.
        mRootView.setBackgroundColor(Color.parseColor("#232534"));
        setEmptyImageRes(R.drawable.empty_black);
    }

    @Override
    public BaseListContainer<VideoInfo> getDataFromServer(boolean loadMore) {
        BaseListContainer<VideoInfo> listContainer = new BaseListContainer<VideoInfo>();

        ResultModel.VideoInfoListAPIResult result;
        if (loadMore) { // load more
            // Pages by the last row's VedioId: a list ending with VedioId 120 calls
            // getReservationList(120, 10, 2).
            result = Video.getReservationList(TextUtil.getLastElement(mDataList).VedioId, 10, 2);
        } else { // refresh
            result = Video.getReservationList(0, 10, 1);
        }
        // A null result becomes a failure with a request-error message. Otherwise the list,
        // success flag and message pass through unchanged, a null list included.
        if(result == null){
            listContainer.success = false;
            listContainer.message = "请求错误";
        } else{
            listContainer.list = result.data;
            listContainer.success = result.success;
            listContainer.message = result.message;
        }
        return listContainer;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(mActivity, ReservationDetailActivity.class);
        // Passes the row's VedioId under the key that ReservationDetailFragment reads as its video
        // id.
        intent.putExtra(ReservationDetailFragment.VIDEO_ID, mDataList.get(position).VedioId);
        startActivity(intent);
    }

    @Override
    public void setAdapter(List<VideoInfo> dataList) {
        adapter = new ReservationListAdapter(dataList, R.layout.item_reservation_list);
    }

    private class ReservationListAdapter extends CommonAdapter<VideoInfo>{

        public ReservationListAdapter(List<VideoInfo> dataList, int layoutID) {
            super(mActivity, dataList, layoutID);
        }

        @Override
        public void convert(ViewHolder holder, VideoInfo videoInfo, int position) {
            // A date header shows on the first row and wherever TimeLine differs from the previous
            // row's. With TimeLine values A, A, B, headers show on rows 0 and 2. A null TimeLine
            // after row 0 never shows one.
            if (position == 0 || videoInfo.TimeLine != null && !videoInfo.TimeLine.equals(mDataList.get(position - 1).TimeLine)) {
                holder.setVisible(R.id.ll_date, true);
                holder.setText(R.id.tv_date, videoInfo.TimeLine);
            } else {
                // INVISIBLE rather than GONE keeps the header's space, so every row keeps the same
                // height.
                holder.getView(R.id.ll_date).setVisibility(View.INVISIBLE);
            }

            ImageView banner = (ImageView) holder.getView(R.id.image_banner);
            ImageLoader.getInstance().displayImage(videoInfo.Banner, banner, Options.getListImageOptions());

            holder.setText(R.id.tv_title, videoInfo.Title);
            holder.setText(R.id.tv_time, videoInfo.LiveShortTimeText);
            holder.setText(R.id.tv_video_type, videoInfo.CategoryText);
        }
    }
}
