/*
 * Base fragment that inflates the subclass layout into mRootView and calls initView before
 * returning it. Once the view exists, it adds a "no network" overlay as a sibling in the root's
 * parent and checks connectivity. With a network, it hides the overlay and calls initData; without
 * one, it shows a toast and the overlay, whose refresh button repeats the check. So initData can
 * run more than once per view. onDestroyView takes the overlay out of the parent again.
 */
package com.melnodor.zc.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;

public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected View mRootView;
    protected View noNetworkView;

    @Override
    public void onAttach(Activity activity) {
        // Set before the superclass call, so it is ready for onCreateView and onViewCreated.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化rootView
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // mActivity is already set by onAttach here, and mRootView is assigned, so findViewWithId
        // works inside initView.
        initView();
        return mRootView;
    }

    /**
     * 获得rootView对象后就可以适配网络布局了, 子类可以进行model对象适配了
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noNetworkView = View.inflate(mActivity, R.layout.include_no_network, null);
        noNetworkView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetwork();
            }
        });
        // mRootView must already have a parent at this point; a null parent would throw on the
        // next line.
        ViewGroup group = (ViewGroup) mRootView.getParent();
        group.addView(noNetworkView);
        checkNetwork();
    }

    @Override
    public void onDestroyView() {
        // Taking the overlay out stops the next onViewCreated from stacking a second overlay in
        // the same container.
        if (noNetworkView != null && noNetworkView.getParent() != null) {
            ((ViewGroup) noNetworkView.getParent()).removeView(noNetworkView);
        }
        super.onDestroyView();
    }

    /**
     * 检查网络
     */
    private void checkNetwork() {
        if (!AppUtil.isNetworkAvailable(mActivity)) {
            showNetworkView();
        } else {
            hideNetworkView();
            // This runs on every passing check, including each refresh press, so subclass initData
            // must be safe to repeat.
            initData();
        }
    }

    /**
     * 显示没有网络时的布局
     */
    protected void showNetworkView() {
        ToastUtil.showSingleToast(mActivity, "网络不可用");
        noNetworkView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏没有网络时的布局
     */
    protected void hideNetworkView() {
        noNetworkView.setVisibility(View.GONE);
    }

    /**
     * 获得布局ID
     *
     * @return 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局中组建,并进行监听
     */
    protected abstract void initView();

    /**
     * 初始化数据,例如网络加载等
     */
    protected abstract void initData();

    protected <T extends View> T findViewWithId(int id) {
        return (T) mRootView.findViewById(id);
    }

    /**
     * Same unchecked cast as above, but searches the given view rather than mRootView.
     */
    protected <T extends View> T findViewWithId(View view, int id) {
        return (T) view.findViewById(id);
    }

}
