/*
 * Shows the videos of one category on a dark background. onCreate reads the category id from the
 * CategoryId argument, and the parent video list's fresh and load-more requests are supplied from
 * VLiveRepository, ten per call.
 */
package com.melnodor.zc.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.VLiveRepository;
import com.solderel.libs.utils.TextUtil;
import com.melnodor.zc.R;

public class VideoCategoryFragment extends VideoListFragment {
    private static final String CATEGORY_ID = "CategoryId";
    private long categoryId;

    public static VideoCategoryFragment getInstance(Bundle bundle) {
        VideoCategoryFragment fragment = new VideoCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView.setBackgroundColor(Color.parseColor("#212734"));
        setEmptyImageRes(R.drawable.empty_black);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing CategoryId argument leaves -1.
        categoryId = getArguments().getLong(CATEGORY_ID, -1L);
    }

    @Override
    public ResultModel.CategoryListAPIResult requestFreshData() {
        // The fresh and load-more requests differ only in the cursor and the last argument. The
        // cursor is 0 for a fresh load, or the VedioId of the element TextUtil.getLastElement
        // picks from mDataList.
        return VLiveRepository.GetVedioByCategoryAPI(categoryId, 0L, 10, 1L);
    }

    @Override
    protected ResultModel.CategoryListAPIResult requestMoreData() {
        return VLiveRepository.GetVedioByCategoryAPI(categoryId, TextUtil.getLastElement(mDataList).VedioId, 10, 2L);
    }
}
