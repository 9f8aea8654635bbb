/*
 * Drives a four-tab bottom bar in which each tab view is a click target and its icon swaps between
 * default and pressed images. The matching fragment is shown inside fragmentRoot. All per-tab
 * arrays and lists are aligned by index 0 to 3, so a click becomes an index by its position in
 * mItemIds, and that index picks the tag, the icons and the title. selectPage applies a login
 * check for tabs that need it, then updates the search bar, fragment, icon and title. Fragments
 * are created once by FragmentFactory and afterwards hidden and shown by tag.
 */
package com.melnodor.zc.listener;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.melnodor.zc.MainActivity;
import com.melnodor.zc.R;
import com.melnodor.zc.fragment.FragmentFactory;
import com.melnodor.zc.global.SolderelUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class MainButtonGroupHandler implements View.OnClickListener {

    /**
     * Owned by each instance and filled in initItems.
     */
    private final List<Integer> mItemIds = new ArrayList<>();
    /**
     * Tags of tabs whose page requires checkLogin to pass; removeLoginPage drops their fragments.
     */
    private final List<String> mFragmentNeedLogin = new ArrayList<>();
    private final List<String> mFragmentWithSearchView = new ArrayList<>();
    private ImageView[] mItemImages;
    private static final int[] mImageDefault = new int[] { R.drawable.tab_1, R.drawable.tab_2,
            R.drawable.tab_3, R.drawable.tab_4 };
    private static final int[] mImageSelected = new int[] { R.drawable.tab_1_pres,
            R.drawable.tab_2_pres, R.drawable.tab_3_pres, R.drawable.tab_4_pres };
    /**
     * Index i here matches rl_item0(i+1), image_item0(i+1) and both icon arrays, so reordering one
     * without the others mismatches the tabs.
     */
    private static final String[] mFragmentTags = new String[] { "VideoFragment",
            "SolderelFragment", "XiaoXiFragment", "GeRenFragment" };
    private static final int ITEM_COUNT = mImageDefault.length;
    /**
     * -1 means no tab is selected yet, so selectItem has no previous icon to reset.
     */
    private int mSelectedItemIndex = -1;
    private MainActivity mActivity;
    private Fragment currentShowFragment;
    private FragmentManager fMgr;

    /**
     * Must run after the activity's layout is set, since initItems looks up views by ID.
     */
    public MainButtonGroupHandler(MainActivity activity) {
        mActivity = activity;
        fMgr = mActivity.getSupportFragmentManager();
        initItems();
    }

    private void initItems() {
        mFragmentNeedLogin.add("GeRenFragment");
        mFragmentWithSearchView.add("VideoFragment");
        mFragmentWithSearchView.add("SolderelFragment");

        mItemIds.add(R.id.rl_item01);
        mItemIds.add(R.id.rl_item02);
        mItemIds.add(R.id.rl_item03);
        mItemIds.add(R.id.rl_item04);

        for (int mItemId : mItemIds) {
            mActivity.findViewById(mItemId).setOnClickListener(this);
        }

        mItemImages = new ImageView[] {
                (ImageView) mActivity.findViewById(R.id.image_item01),
                (ImageView) mActivity.findViewById(R.id.image_item02),
                (ImageView) mActivity.findViewById(R.id.image_item03),
                (ImageView) mActivity.findViewById(R.id.image_item04), };
    }

    public void selectPage(int selectIndex) {
        String fragmentTag = mFragmentTags[selectIndex];
        // If the tab needs login and checkLogin fails, nothing changes and the current tab stays
        // selected.
        if (!mFragmentNeedLogin.contains(fragmentTag) ||
                SolderelUtils.checkLogin(mActivity)) {
            // The search bar is visible only for VideoFragment and SolderelFragment.
            if(mFragmentWithSearchView.contains(fragmentTag)){
                mActivity.setSearchVisible(true);
            }else{
                mActivity.setSearchVisible(false);
            }
            // The fragment switch, the icon highlight and the title bar all happen after the login
            // gate, so they cannot get out of step.
            switchToFragment(fragmentTag);
            selectItem(selectIndex);
            mActivity.setTitleBar(selectIndex);
        }
    }

    private void selectItem(int selectIndex) {
        if (mSelectedItemIndex != -1) {
            // Example: moving from tab 0 to tab 2 resets image 0 to tab_1, sets image 2 to
            // tab_3_pres and stores 2.
            mItemImages[mSelectedItemIndex].setImageResource(mImageDefault[mSelectedItemIndex]);
        }
        mItemImages[selectIndex].setImageResource(mImageSelected[selectIndex]);
        mSelectedItemIndex = selectIndex;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        int viewId = view.getId();
        // Clicks on views other than the four tabs are ignored.
        if (mItemIds.contains(viewId)) {
            selectPage(mItemIds.indexOf(viewId));
        }
    }

    public void switchToFragment(String tag) {
        FragmentTransaction ft = fMgr.beginTransaction();
        Fragment fragment = fMgr.findFragmentByTag(tag);
        // A fragment is created only when none with this tag exists, so switching back to a tab
        // reuses the same instance.
        if (fragment == null) {
            fragment = FragmentFactory.createFragment(tag);
            ft.add(R.id.fragmentRoot, fragment, tag);
        }
        // Hides the previously shown page; on the first call there is none to hide.
        if (currentShowFragment != null) {
            ft.hide(currentShowFragment);
        }
        ft.show(fragment).commit();
        currentShowFragment = fragment;

    }

    public void removeLoginPage() {
        FragmentTransaction ft = fMgr.beginTransaction();
        // After removal, the next switch to one of these tags finds nothing and builds a new
        // fragment.
        for (String tag : mFragmentNeedLogin) {
            Fragment fragment = fMgr.findFragmentByTag(tag);
            if (fragment != null) {
                ft.remove(fragment);
            }
        }
        ft.commit();

    }
}
