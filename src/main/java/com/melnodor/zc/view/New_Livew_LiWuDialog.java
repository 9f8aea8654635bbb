/*
 * Gift picker: each inner list of the gift data becomes one 8-column GridView page in a ViewPager,
 * with a blank page before and after, and a row of dots tracks the current page. Swiping onto a
 * blank page bounces back to the nearest real page. Tapping a gift highlights its cell, restores
 * the previous one, shows the gift's name and hands the Gift to the hosting context through
 * OnLiWuSelectedListener. The constructor runs initViewPager, initDots and fillData in that order
 * because each uses lists the one before fills.
 */
package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderel.app.models.Gift;
import com.example.facedemo.ViewPagerAdapter;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.New_Livew_LiWuDialogAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 新的直播礼物dialog
 */
public class New_Livew_LiWuDialog extends Dialog implements AdapterView.OnItemClickListener {
    private Context mContext;
    /**
     * 礼物总数
     */
    int all;

    private ArrayList<View> pageViews;       // 保存礼物myGridView的数组
    private ArrayList<ImageView> pointViews; // 点点数组
    private ArrayList<GridView> gridViews;   // gridview 数组
    private ArrayList<New_Livew_LiWuDialogAdapter> faceAdapters;//适配器

    private LinearLayout indicatorDots; // 点圆点布局
    private ViewPager emojiViewPager;       // 表情ViewPager

    /**
     * Index into data and faceAdapters of the page on screen, i.e. the pager position minus one
     * for the leading blank page.
     */
    private int current;

    private New_Livew_LiWuDialogAdapter liwudialog;
    private List<List<Gift>> data;

    /**
     * One false flag per gift slot, data.size() * 8 entries, filled in initViewPager.
     */
    private List<Boolean> saleselectmap;
    private TextView tv_liwuname;
    /**
     * 当前礼物页位置
     */
    public int pagePosition;

    private int selectedPosition;
    private int itemPosition;

    /**
     * Grid and cell index last highlighted, so the next tap can restore that cell's background;
     * null and -1 until the first tap.
     */
    GridView lastGridView = null;
    int lastPosition = -1;


    private OnLiWuSelectedListener mListener;


    private Handler mhandler;

    public ImageLoader imageLoader;

    public interface OnLiWuSelectedListener {
        void onLiWuSelected(Gift liwu);
    }

    public New_Livew_LiWuDialog(Context context, String liveNumber, List<List<Gift>> data) {
        super(context, R.style.AlertmyDialog);
        setContentView(R.layout.new_livew_liwudialog);
        mContext = context;
        // The context must implement OnLiWuSelectedListener, otherwise this cast throws
        // ClassCastException.
        mListener = (OnLiWuSelectedListener) context;
        mhandler = new Handler();
        this.data = data;

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

        emojiViewPager = (ViewPager) findViewById(R.id.vp_contains);
        indicatorDots = (LinearLayout) findViewById(R.id.ll_indicator_dots);
        tv_liwuname = (TextView) findViewById(R.id.tv_liwuname);
        saleselectmap = new ArrayList<Boolean>();
        // initDots sizes its dots from pageViews, and fillData hands pageViews and pointViews to
        // the pager, so this order matters.
        initViewPager();
        initDots();
        fillData();
    }


    private void initViewPager() {
        int i;

        // pageViews ends up as [blank, grid 0 .. grid n-1, blank], n + 2 entries, while gridViews
        // and faceAdapters hold only the n real pages.
        pageViews = new ArrayList<View>();
        gridViews = new ArrayList<GridView>();
        View nullView1 = new View(mContext);
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);
        faceAdapters = new ArrayList<New_Livew_LiWuDialogAdapter>();
        for (i = 0; i < data.size(); i++) {
            GridView view = new GridView(mContext);
            New_Livew_LiWuDialogAdapter adapter = new New_Livew_LiWuDialogAdapter(mContext, data.get(i), imageLoader);
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            view.setOnItemClickListener(this);
            view.setNumColumns(8);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(Color.TRANSPARENT);
            view.setPadding(5, 0, 5, 0);
            view.setVerticalScrollBarEnabled(false);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
            gridViews.add(view);
        }
        View nullView2 = new View(mContext);
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);

        // Counts 8 slots per page, one per grid column: 3 pages give all = 24.
        all = data.size() * 8;
        for (i = 0; i < all; i++) {
            saleselectmap.add(i, false);
        }
    }

    private void initDots() {
        pointViews = new ArrayList<ImageView>();
        ImageView imageView;
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(mContext);
            imageView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            indicatorDots.addView(imageView, layoutParams);
            // Dots for the two blank pages stay hidden; dot 1 starts highlighted because fillData
            // opens the pager on item 1.
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            pointViews.add(imageView);
        }
    }

    private void fillData() {
        emojiViewPager.setAdapter(new ViewPagerAdapter(pageViews));
        // Item 1 is the first real page; item 0 is the leading blank.
        emojiViewPager.setCurrentItem(1);
        current = 0;
        emojiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example with 3 pages (positions 0-4): swiping to position 4 sets current to 3,
                // then setCurrentItem(3) fires this listener again and corrects it to 2.
                current = position - 1;
                pagePosition = current;
                draw_Point(position);
                // 设置底部表情前面的小圆点图标
                // 设置选中的viewpager的Item
                if (position == pointViews.size() - 1 || position == 0) {
                    // Position 0 is the leading blank page and pointViews.size() - 1 the trailing
                    // one, since there is one dot per page view.
                    if (position == 0) {
                        emojiViewPager.setCurrentItem(position + 1);
                        pointViews.get(1).setBackgroundResource(R.drawable.d2);
                    } else {
                        emojiViewPager.setCurrentItem(position - 1);
                        pointViews.get(position - 1).setBackgroundResource(R.drawable.d2);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (lastGridView != null) {
            // Restores the last highlighted cell first, so the previous selection loses its
            // highlight even when it sits on another page.
            lastGridView.getChildAt(lastPosition).setBackgroundResource(R.drawable.liwu_xuanzhong2);
        }
        lastGridView = (GridView) parent;
        lastPosition = position;
        itemPosition = position;
        selectedPosition = pagePosition;
        parent.getChildAt(position).setBackgroundResource(R.drawable.liwu_xuanzhong);

        // The gift comes from the adapter of the page on screen, current, which is the page
        // holding the tapped grid.
        Gift gift = (Gift) faceAdapters.get(current).getItem(position);
        tv_liwuname.setText(gift.Name);

        mListener.onLiWuSelected((Gift) faceAdapters.get(current).getItem(position));
    }

    /**
     * 点击选中添加边框
     *
     * @param parent
     * @param position
     */
    private void selectItem(AdapterView<?> parent, int position) {

        // Gives the child at position one background color and every other child a second color.
        for (int i = 0; i < parent.getCount(); i++) {
            View v = parent.getChildAt(i);
            if (position == i) {
                v.setBackgroundColor(Color.parseColor("#7d04e4"));
            } else {
                v.setBackgroundColor(Color.parseColor("#2e303e"));
            }
        }
    }

    /**
     * 绘制表情页面上小圆点
     *
     * @param i 第几个表情页
     */
    public void draw_Point(int i) {
        // Starts at 1, so the hidden leading dot is never changed; the trailing dot is updated too
        // but stays hidden.
        for (int j = 1; j < pointViews.size(); j++) {
            if (i == j) {
                pointViews.get(j).setBackgroundResource(R.drawable.d2);
            } else {
                pointViews.get(j).setBackgroundResource(R.drawable.d1);
            }
        }

    }


}
