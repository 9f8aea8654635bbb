package com.melnodor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.melnodor.zc.activity.SearchActivity;
import com.melnodor.zc.base.Base2Activity;
import com.melnodor.zc.listener.MainButtonGroupHandler;
import com.melnodor.zc.listener.OnTitlebarRightClickListener;
import com.solderel.app.AppContext;

/**
 * The home screen: a title bar, the search bar, the fragment container and the four bottom tabs
 * that MainButtonGroupHandler switches. A Base2Activity: the lists of its tabs share through it.
 */
public class MainActivity extends Base2Activity {

	private static final int[] BOTTOM_ITEMS = new int[] { R.id.rl_item01, R.id.rl_item02,
			R.id.rl_item03, R.id.rl_item04 };

	/** The manager of the screen created last, for the static back-stack call. */
	private static FragmentManager sFragmentManager;

	/** Whether the user follows any circle, as SoldeRelFragment last read it from the server. */
	public boolean mHasFollowedCircle;

	private MainButtonGroupHandler mButtonGroupHandler;
	private View mSearchBar;
	private View mTitleRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sFragmentManager = getSupportFragmentManager();
		mTitleRight = findViewById(R.id.title_right);
		mSearchBar = findViewById(R.id.ll_search);
		mSearchBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SearchActivity.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		mButtonGroupHandler = new MainButtonGroupHandler(this);
		mButtonGroupHandler.selectPage(0);
		setTitleBar(0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	public void setSearchVisible(boolean visible) {
		mSearchBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Marks the bottom item at position as the current one.
	 */
	public void enableBottomButton(int position) {
		for (int i = 0; i < BOTTOM_ITEMS.length; i++) {
			findViewById(BOTTOM_ITEMS[i]).setSelected(i == position);
		}
	}

	/**
	 * The right button of the title bar acts for the tab at position: login or the personal page
	 * on tab 0, finding friends on tab 3; other tabs have none.
	 */
	public void setTitleBar(int position) {
		boolean shown = position == 0 || position == 3;
		mTitleRight.setVisibility(shown ? View.VISIBLE : View.GONE);
		mTitleRight.setOnClickListener(shown ? new OnTitlebarRightClickListener(this,
				AppContext.getCurrent(), position) : null);
	}

	/**
	 * Pops every fragment pushed on the back stack, leaving the tab fragment at the bottom.
	 */
	public static void popAllFragmentsExceptTheBottomOne() {
		if (sFragmentManager != null && sFragmentManager.getBackStackEntryCount() > 0) {
			sFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
}
