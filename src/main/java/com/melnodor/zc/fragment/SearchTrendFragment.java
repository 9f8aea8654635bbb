/*
 * Reuses the trend list to show trend search results inside SearchActivity, and offers a bottom
 * popup on the empty view for publishing a video or picture trend. setSearchKey stores the query,
 * and getDataFromServer replaces the parent's page-based loading with a search. onDataResult hides
 * the host's progress indicator and shows the create button only for an empty batch. The popup is
 * built once in onViewCreated, and its three actions all go through this fragment's onClick, which
 * closes the popup before starting creation.
 */
package com.melnodor.zc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.Trend;
import com.solderel.app.repositories.TrendRepository;
import com.solderel.libs.utils.ScreenUtils;
import com.solderel.libs.utils.TextUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.FaBuActivity;
import com.melnodor.zc.activity.SearchActivity;
import com.melnodor.zc.base.BaseListContainer;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.listener.SearchKeyProvider;
import com.melnodor.zc.shipin.VideoNewActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class SearchTrendFragment extends TrendListFragment implements SearchKeyProvider, View.OnClickListener {
    /**
     * While null, loading makes no request and reports success with no list.
     */
    private String searchKey;
    private Button btnCreateTrend;
    private View popViewCreate;
    private PopupWindow popupTrendCreate;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyImageRes(R.drawable.empty_search_result);
        btnCreateTrend = (Button) view.findViewById(R.id.btn_empty_option);
        btnCreateTrend.setText("点击发布号外");
        btnCreateTrend.setVisibility(View.VISIBLE);
        btnCreateTrend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                showSelectArea();
            }
        });
        // Built here so the popup exists before the button can be pressed, because showSelectArea
        // uses it without a null check.
        initCreateTrendWindow();
    }

    private void initCreateTrendWindow() {
        popViewCreate = View.inflate(mActivity, R.layout.popup_trend_create, null);
        popViewCreate.findViewById(R.id.tv_take_video).setOnClickListener(this);
        popViewCreate.findViewById(R.id.tv_take_picture).setOnClickListener(this);
        popViewCreate.findViewById(R.id.image_cancel).setOnClickListener(this);
        // Full width and 300 dp high, converted to pixels for this screen.
        popupTrendCreate = new PopupWindow(popViewCreate, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(mActivity, 300.0F));
    }

    /**
     * Paging works as in the circle search: ten trends per request, with cursor 0 for a fresh
     * load. Load-more uses the TrendId of the element TextUtil.getLastElement picks from
     * mDataList. A null result becomes a failure with 请求错误.
     */
    @Override
    public BaseListContainer<Trend> getDataFromServer(boolean isLoadMore) {
        BaseListContainer<Trend> container = new BaseListContainer<>();
        if (searchKey == null) {
            container.success = true;
        } else {
            ResultModel.TrendListAPIResult r;
            if (isLoadMore) {
                r = TrendRepository.searchTrends(searchKey, TextUtil.getLastElement(mDataList).TrendId, 10);
            } else {
                r = TrendRepository.searchTrends(searchKey, 0L, 10);
            }
            if (r == null) {
                container.success = false;
                container.message = "请求错误";
            } else {
                container.list = r.data;
                container.success = r.success;
                container.message = r.message;
            }
        }
        return container;
    }

    @Override
    public void onDataResult(List<Trend> list, boolean isLoadMore) {
        // The cast below requires the host to be SearchActivity. A non-empty batch hides the
        // create button, and a null or empty batch shows it.
        super.onDataResult(list, isLoadMore);
        ((SearchActivity) mActivity).hideProgress();
        if (list != null && list.size() > 0) {
            btnCreateTrend.setVisibility(View.GONE);
        } else {
            btnCreateTrend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSearchKey(String key) {
        this.searchKey = key;
    }

    @Override
    public String getSearchKey() {
        return searchKey;
    }

    /**
     * 显示选择区域
     */
    private void showSelectArea() {
        // These settings are reapplied on each show. The transparent background, together with
        // outside-touchable and focusable, lets a tap outside the popup dismiss it.
        popupTrendCreate.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupTrendCreate.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupTrendCreate.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupTrendCreate.setAnimationStyle(R.style.MyAnimation_Window);
        popupTrendCreate.setOutsideTouchable(true);
        popupTrendCreate.setFocusable(true);
        // Anchored to the activity's decor view at the bottom edge, with no offset.
        popupTrendCreate.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Every action closes the popup first. The two creation actions differ only in the isVideo
        // flag.
        switch (v.getId()) {
            case R.id.image_cancel:
                hidePopupWindow();
                break;
            case R.id.tv_take_video:
                hidePopupWindow();
                createTrend(true);
                break;
            case R.id.tv_take_picture:
                hidePopupWindow();
                createTrend(false);
                break;
        }
    }

    public void hidePopupWindow() {
        if (popupTrendCreate != null) {
            popupTrendCreate.dismiss();
        }
    }

    /**
     * The guards run in order: network, then login, then the double-click filter. Any failure
     * returns without opening a screen. Otherwise true opens VideoNewActivity and false opens
     * FaBuActivity.
     */
    public void createTrend(boolean isVideo) {
        if (!SolderelUtils.checkNetworkState(mActivity))
            return;
        if (!SolderelUtils.checkLogin(mActivity))
            return;
        if (SolderelUtils.isFastDoubleClick())
            return;

        if (isVideo) {
            startActivity(new Intent(mActivity, VideoNewActivity.class));
        } else {
            startActivity(new Intent(mActivity, FaBuActivity.class));
        }
    }
}
