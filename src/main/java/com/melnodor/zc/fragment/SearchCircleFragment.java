/*
 * Shows circle search results in a paged list inside SearchActivity and lets the user follow or
 * unfollow a circle from its row. The host sets the query through setSearchKey. The base list
 * fragment then calls getDataFromServer, which turns the repository result into a
 * BaseListContainer, and passes the list to onDataResult. onDataResult hides the host's progress
 * indicator and shows or hides the create-circle button. SearchCircleAdapter binds each row and
 * runs follow requests on a background pool, then switches back to the UI thread to update the
 * row.
 */
package com.melnodor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.solderel.app.ThreadManager;
import com.solderel.app.models.Circle;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CircleRepository;
import com.solderel.app.repositories.FollowedCircleRepository;
import com.solderel.libs.utils.TextUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.CreatQuanziActivity;
import com.melnodor.zc.activity.SearchActivity;
import com.melnodor.zc.activity.StarHomeActivity;
import com.melnodor.zc.base.BaseListContainer;
import com.melnodor.zc.base.CommonListFragment;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.CommonAdapter;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.global.ViewHolder;
import com.melnodor.zc.listener.SearchKeyProvider;
import com.melnodor.zc.view.RoundView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchCircleFragment extends CommonListFragment<Circle> implements SearchKeyProvider {
    /**
     * Action button on the empty view. It is visible whenever the latest batch is null or empty,
     * so a search with no hits offers to create a circle instead.
     */
    private Button btnCreateCircle;
    /**
     * Query supplied by the host. While it is null, loading makes no request.
     */
    private String searchKey;
    private SearchCircleAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyImageRes(R.drawable.empty_search_result);
        // The btn_empty_option view starts visible, so the empty state shown before any result
        // already offers creation.
        btnCreateCircle = (Button) view.findViewById(R.id.btn_empty_option);
        btnCreateCircle.setText("点击创建圈子");
        btnCreateCircle.setVisibility(View.VISIBLE);
        btnCreateCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The create screen opens only when checkLogin returns true. Otherwise the click
                // does nothing more here.
                if (SolderelUtils.checkLogin(mActivity)) {
                    startActivity(new Intent(mActivity, CreatQuanziActivity.class));
                    mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
    }

    /**
     * Runs the search for a fresh load or the next page, ten circles per request. A null key gives
     * a successful container with no list, so the empty view appears without a network call. A
     * null repository result becomes a failure with the message 请求错误. Otherwise the list, success
     * flag and message are copied over.
     */
    @Override
    public BaseListContainer<Circle> getDataFromServer(boolean isLoadMore) {
        BaseListContainer<Circle> container = new BaseListContainer<>();
        if (searchKey == null) {
            container.success = true;
        } else {
            ResultModel.CircleListAPIResult r;
            if (isLoadMore) {
                // Load-more passes the CircleId of the element TextUtil.getLastElement picks from
                // mDataList as the cursor, while a fresh load passes 0.
                r = CircleRepository.Search(searchKey, TextUtil.getLastElement(mDataList).CircleId, 10);
            } else {
                r = CircleRepository.Search(searchKey, 0L, 10);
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
    public void onDataResult(List<Circle> list, boolean isLoadMore) {
        // The cast below requires the host to be SearchActivity, or it throws ClassCastException.
        // Button visibility follows this batch alone: for example, 3 circles hide it, while 0 or
        // null show it.
        super.onDataResult(list, isLoadMore);
        ((SearchActivity) mActivity).hideProgress();
        if (list != null && list.size() > 0) {
            btnCreateCircle.setVisibility(View.GONE);
        } else {
            btnCreateCircle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Circle item = mDataList.get(position);
        Intent i = new Intent(mActivity, StarHomeActivity.class);
        // StarHomeActivity receives the id as a String extra under CircleId, not as a long.
        i.putExtra("CircleId", String.valueOf(item.CircleId));
        mActivity.startActivity(i);
        mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(List<Circle> dataList) {
        // Created from the base class's data list. getAdapter returns this instance, so it is null
        // until setAdapter has run.
        adapter = new SearchCircleAdapter(dataList, R.layout.sousuoadapter);
    }

    /**
     * Used by every row. A followed circle gets the 取消关注 label on back_xitongtime, and any other
     * gets 关注 on bg_purple_button.
     */
    public void setFollowButtonStatus(Button followButton, boolean isFollowed) {
        if (isFollowed) {
            followButton.setText("取消关注");
            followButton.setBackgroundResource(R.drawable.back_xitongtime);
        } else {
            followButton.setText("关注");
            followButton.setBackgroundResource(R.drawable.bg_purple_button);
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
     * Binds one circle per row of the sousuoadapter layout: the name, the summary, the logo loaded
     * through ImageLoader, and a follow button.
     */
    private class SearchCircleAdapter extends CommonAdapter<Circle> {
        public SearchCircleAdapter(List<Circle> mDatas, int itemLayoutId) {
            super(SearchCircleFragment.this.mActivity, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, final Circle circle, int position) {
            helper.setText(R.id.tv_name, circle.CircleName);
            helper.setText(R.id.tvjianjie, circle.Summary);
            RoundView userAvater = (RoundView) helper.getView(R.id.user_avatar);
            ImageLoader.getInstance().displayImage(circle.Logo, userAvater, Options.getTinyImageOptions());

            final Button followButton = (Button) helper.getView(R.id.but);
            // Admins see no follow button. For others, the label is reset from IsFollowed on every
            // bind, because row views are reused.
            if (circle.IsAdmin) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                setFollowButtonStatus(followButton, circle.IsFollowed);
            }

            helper.setOnClickListener(R.id.but, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // The network check runs first, then the login check. Failing either drops the
                    // click without sending a request.
                    if (!SolderelUtils.checkNetworkState(SearchCircleFragment.this.mActivity))
                        return;
                    if (!SolderelUtils.checkLogin(SearchCircleFragment.this.mActivity))
                        return;

                    // The request runs on the short pool so the click handler returns at once.
                    // IsFollowed, read on that thread, picks Cancel or Set.
                    ThreadManager.getShortPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            final ResultModel.BaseAPIResult r;
                            if (circle.IsFollowed) {
                                r = FollowedCircleRepository.Cancel(circle.CircleId);
                            } else {
                                r = FollowedCircleRepository.Set(circle.CircleId);
                            }

                            // Views may only be changed on the UI thread, so the outcome is posted
                            // back there.
                            SearchCircleFragment.this.mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // IsFollowed is flipped on the Circle object itself only after
                                    // success, so a later rebind of the row shows the new state. A
                                    // null or failed result leaves it unchanged and only shows the
                                    // failure toast.
                                    if (r != null && r.success) {
                                        circle.IsFollowed = !circle.IsFollowed;
                                        setFollowButtonStatus(followButton, circle.IsFollowed);
                                        ToastUtil.showShortToast(SearchCircleFragment.this.mActivity, "操作成功");
                                    } else {
                                        ToastUtil.showShortToast(SearchCircleFragment.this.mActivity, "操作失败");
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
