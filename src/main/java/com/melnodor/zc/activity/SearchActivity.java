/*
 * Runs one keyword search across three tabbed list fragments that share a single keyword. Pressing
 * the keyboard search key stores the keyword, clears every tab's refreshed flag and searches only
 * the visible tab. Selecting a tab later searches it if it has not yet run the current keyword.
 * freshStatus, searchKey and the static selectPosition carry this state between the editor
 * listener, the page listener and performSearch.
 */
package com.melnodor.zc.activity;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solderel.libs.utils.ScreenUtils;
import com.solderel.libs.utils.TextUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.CustomPagerAdapter;
import com.melnodor.zc.base.Base2Activity;
import com.melnodor.zc.base.CommonListFragment;
import com.melnodor.zc.fragment.SearchCircleFragment;
import com.melnodor.zc.fragment.SearchTrendFragment;
import com.melnodor.zc.fragment.SearchVideoFragment;
import com.melnodor.zc.listener.SearchKeyProvider;
import com.melnodor.zc.widget.PagerSlidingTabStrip;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SearchActivity extends Base2Activity implements View.OnClickListener {
    private EditText editText;
    public static final String TAG = "SearchActivity";
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mPagerTab;

    /**
     * One flag per tab, indexed like mFragments and mTitles; true means that tab has already been
     * given the current searchKey.
     */
    private boolean freshStatus[] = new boolean[]{false, false, false};
    private CommonListFragment mFragments[] = new CommonListFragment[3];
    /**
     * Static, so every instance of this activity shares it; initData resets it from the pager's
     * current item.
     */
    private static int selectPosition = 0;

    /**
     * Tab order here must match the fragment order set up in initData, since the adapter pairs
     * them by index.
     */
    private static String[] mTitles = {
            "号外"
            , "直播"
            , "圈子"
    };

    /**
     * Holds the last non-blank keyword that was searched; it stays null until then, which the page
     * listener relies on.
     */
    private String searchKey;
    /**
     * Holds the last submitted text, blank or not, and is used only to reject a repeat submission.
     */
    private String searchKeyOld;
    private View progressView;
    private View blankView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }


    @Override
    protected void initView() {
        ScreenUtils.showKeyBoard(this);

        this.findViewById(R.id.image_clear).setOnClickListener(this);
        this.findViewById(R.id.image_back).setOnClickListener(this);


        mViewPager = findViewWithId(R.id.viewPager);
        mPagerTab = findViewWithId(R.id.pager_tab);
        editText = findViewWithId(R.id.edit_search);
        progressView = findViewById(R.id.ll_progress_bar);

        blankView = findViewById(R.id.view_blank);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = editText.getText().toString();

                    // The repeat check runs before the blank check, and blank text is still
                    // recorded, so submitting "" twice shows "enter a keyword" the first time and
                    // "try another word" the second.
                    if (key.equals(searchKeyOld)) {
                        ToastUtil.showShortToast(mActivity, "换一个词试试吧");
                    } else {
                        searchKeyOld = key;//记录下来


                        if (TextUtil.isNullOrBlank(key)) {
                            ToastUtil.showShortToast(mActivity, "输入关键字进行搜索");
                        } else {
                            // Clearing every flag makes each other tab rerun the new keyword the
                            // first time it is selected, because performSearch marks only the
                            // current tab.
                            freshStatus[0] = false;
                            freshStatus[1] = false;
                            freshStatus[2] = false;

                            ScreenUtils.hideKeyboard(mActivity);
                            searchKey = key;
                            performSearch(searchKey);
                            blankView.setVisibility(View.GONE);

                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {


        mFragments[0] = new SearchTrendFragment();
        mFragments[1] = new SearchVideoFragment();
        mFragments[2] = new SearchCircleFragment();

        CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(this, getSupportFragmentManager(), mTitles, mFragments);
        mViewPager.setAdapter(pagerAdapter);
        selectPosition = mViewPager.getCurrentItem();
        // With three pages, a limit of 2 keeps every fragment retained by the pager whichever tab
        // is shown.
        mViewPager.setOffscreenPageLimit(2);
        mPagerTab.setViewPager(mViewPager);
        mPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPosition = position;
                // A tab that has already been refreshed for the current keyword is not reloaded.
                // Before the first real search, searchKey is null and changing tabs does nothing.
                if (!freshStatus[position] && searchKey != null) {
                    performSearch(searchKey);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Shows the progress view, hands the keyword to the fragment at selectPosition and asks it to
     * reload. Each fragment must implement SearchKeyProvider, or the cast throws
     * ClassCastException.
     */
    private void performSearch(String keys) {
        showProgress();

        CommonListFragment fragments = mFragments[selectPosition];

        ((SearchKeyProvider) fragments).setSearchKey(keys);
        fragments.refreshData(false);
        freshStatus[selectPosition] = true;
    }


    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.image_clear:

                // Only the text is cleared; searchKeyOld keeps its value, so retyping and
                // submitting the same keyword still gets the repeat toast.
                editText.setText("");
                break;
            default:
                break;
        }
    }
}
