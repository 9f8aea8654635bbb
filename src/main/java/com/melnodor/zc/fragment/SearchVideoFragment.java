/*
 * Shows video search results inside SearchActivity by overriding the parent video list's fresh and
 * load-more requests with a search on the stored key, ten results per call. A null key returns an
 * empty successful result instead of querying. Every delivered batch hides the host's progress
 * indicator.
 */
package com.melnodor.zc.fragment;

import android.os.Bundle;
import android.view.View;

import com.solderel.app.models.Category;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.Video;
import com.solderel.libs.utils.TextUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.SearchActivity;
import com.melnodor.zc.listener.SearchKeyProvider;

import java.util.List;

public class SearchVideoFragment extends VideoListFragment implements SearchKeyProvider {
    private String searchKey;

    @Override
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public String getSearchKey() {
        return searchKey;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyImageRes(R.drawable.empty_search_result);
    }

    @Override
    public ResultModel.CategoryListAPIResult requestFreshData() {
        // Only the null-key case returns this locally built result. Otherwise it is replaced by
        // whatever searchVideo returns.
        ResultModel.CategoryListAPIResult r = new ResultModel.CategoryListAPIResult();
        if (searchKey == null) {
            r.success = true;
        } else {
            r = Video.searchVideo(searchKey, 0L, 10);
        }
        return r;
    }

    @Override
    protected ResultModel.CategoryListAPIResult requestMoreData() {
        ResultModel.CategoryListAPIResult r = new ResultModel.CategoryListAPIResult();
        if (searchKey == null) {
            r.success = true;
        } else {
            // Load-more uses the OId of the element TextUtil.getLastElement picks from mDataList
            // as the cursor, where a fresh load uses 0.
            r = Video.searchVideo(searchKey, TextUtil.getLastElement(mDataList).OId, 10);
        }
        return r;
    }

    @Override
    public void onDataResult(List<Category> list, boolean isLoadMore) {
        // The cast below requires the host activity to be SearchActivity.
        super.onDataResult(list, isLoadMore);
        ((SearchActivity) mActivity).hideProgress();
    }
}
