/*
 * Shows one banner page per live video in a ViewPager and supplies custom tabs for
 * PagerSlidingTabStrip. Each tab's title joins that video's short time text and title, which the
 * constructor copies into two parallel lists in list order; they are not rebuilt later, while
 * pages read mDataList directly. Tapping a banner opens the reservation screen or the live KTV
 * screen, depending on the time text and how long remains until it today. Selecting and
 * unselecting a tab recolours its two texts and swaps its icon.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.models.VideoModels;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.TimeUtils;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.KTVActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.my.MyReservationInFoActivity;
import com.melnodor.zc.widget.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LiveGalleryAdapter extends PagerAdapter implements
        PagerSlidingTabStrip.CustomTabProvider {
    private ImageLoader imageLoader;
    private List<VideoModels> mDataList;
    private List<String> titleList;
    private List<String> timeTextList;
    private Context mContext;
    private DisplayImageOptions options;

    /**
     * The data list is kept by reference, but the titles and times are captured here, so later
     * changes to the list don't reach getPageTitle.
     */
    public LiveGalleryAdapter(Context context, List<VideoModels> dataList) {
        mDataList = dataList;
        imageLoader = ImageLoader.getInstance();
        mContext = context;
        titleList = new ArrayList<String>();
        timeTextList = new ArrayList<String>();
        initPager(dataList);
    }

    private void initPager(List<VideoModels> list) {
        for (VideoModels v : list) {
            titleList.add(v.getTitle());
            timeTextList.add(v.getLiveShortTimeText());
        }

    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        return mDataList != null && mDataList.size() != 0 ? mDataList.size()
                : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(mContext, R.layout.gallery_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.home_img);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read when the tap happens, from the position this page was created
                // for.
                VideoModels video = mDataList.get(position);
                String timeText = video.getLiveShortTimeText();

                // The time text is appended to today's date string, so the remaining time is
                // measured against today at that time of day.
                long restTime = TimeUtils.getRestTimeToday(TimeUtils
                        .getYMDTimeString(System.currentTimeMillis())
                        + " "
                        + timeText);
                // The reservation screen opens when the time text has 7 or more characters,
                // restTime is -1, or restTime is at least 1000 * 60 * 10 = 600000 (ten minutes in
                // milliseconds). For example, a short time text with restTime 300000 falls to the
                // else branch and opens the live screen.
                if (timeText.length() >= 7 || restTime == -1
                        || restTime >= 1000 * 60 * 10) {
                    // 尚未开始 弹出 预约界面
                    Intent intent = new Intent(mContext,
                            MyReservationInFoActivity.class);
                    // Here the id goes in as getVedioId returns it, while the live branch turns it
                    // into a String by concatenation, so the two screens receive different extra
                    // forms.
                    intent.putExtra("videoId", video.getVedioId());
                    intent.putExtra("entryActivityName", "LiveFragment");
                    mContext.startActivity(intent);

                } else {
                    // Only the live path checks the network; the reservation screen opens
                    // regardless.
                    if (AppUtil.isNetworkAvailable(mContext)) {
                        Intent intent = new Intent(mContext,
                                KTVActivity.class);
                        intent.putExtra("videoId", ""
                                + video.getVedioId());
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.showShortToast(mContext, "请检查网络");
                    }
                }
            }
        });
        // The options are fetched again for every page and kept in the field.
        options = Options.getListOptions5();
        imageLoader.displayImage(mDataList.get(position).getBanner(),
                imageView, options);
        // The inflated page is both added to the pager and returned as its key; isViewFromObject
        // compares by identity and destroyItem removes that same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, time text "20:00" and title "Show" give "20:00|Show".
        return timeTextList.get(position) + "|" + titleList.get(position);
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        // Returns a fresh custom_tab view; tabSelected and tabUnselected later look up its
        // tv_tab_title2, tv_tab_title1 and image_time children.
        return View.inflate(mContext, R.layout.custom_tab, null);
    }

    @Override
    public void tabSelected(View item) {
        // Selection sets both texts to the same colour and shows the playback icon; tabUnselected
        // reverses all three.
        TextView time = ((TextView) item.findViewById(R.id.tv_tab_title2));
        time.setTextColor(Color.parseColor("#7D03E4"));
        TextView title = ((TextView) item.findViewById(R.id.tv_tab_title1));
        title.setTextColor(Color.parseColor("#7D03E4"));
        ImageView imageView = ((ImageView) item.findViewById(R.id.image_time));
        imageView.setImageResource(R.drawable.btn_playback);
    }

    @Override
    public void tabUnselected(View item) {

        TextView time = ((TextView) item.findViewById(R.id.tv_tab_title2));
        time.setTextColor(Color.parseColor("#B9B9B9"));
        TextView title = ((TextView) item.findViewById(R.id.tv_tab_title1));
        title.setTextColor(Color.parseColor("#B9B9B9"));
        ImageView imageView = ((ImageView) item.findViewById(R.id.image_time));
        imageView.setImageResource(R.drawable.btn_play);
    }
}
