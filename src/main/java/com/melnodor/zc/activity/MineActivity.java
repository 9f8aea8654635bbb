/*
 * Supplies a new GeRenFragment each time the SingleFragmentActivity base calls createFragment.
 */
package com.melnodor.zc.activity;

import android.support.v4.app.Fragment;

import com.melnodor.zc.base.SingleFragmentActivity;
import com.melnodor.zc.fragment.GeRenFragment;

public class MineActivity extends SingleFragmentActivity{

    @Override
    protected Fragment createFragment() {
        return new GeRenFragment();
    }

   
}
