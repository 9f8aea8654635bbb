package com.melnodor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melnodor.zc.activity.SearchActivity;
import com.melnodor.zc.base.Base2Activity;
import com.melnodor.zc.fragment.GeRenFragment;
import com.melnodor.zc.listener.MainButtonGroupHandler;
import com.melnodor.zc.listener.OnTitlebarRightClickListener;
import com.melnodor.zc.set.SetActivity;
import com.solderel.app.AppContext;

/**
 * The home screen: a title bar, the search bar, the fragment container and the four bottom tabs
 * that MainButtonGroupHandler switches; on the circles tab, the choice of its newest, hottest or
 * followed trends. A Base2Activity: the lists of its tabs share through it.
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
	private TextView mTitleRight;
	private RadioGroup mTrendTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sFragmentManager = getSupportFragmentManager();
		mTitleRight = (TextView) findViewById(R.id.title_right);
		mTrendTypes = (RadioGroup) findViewById(R.id.rg_trend_type);
		mTrendTypes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// SoldeRelFragment shows the newest on "最新", the hottest on "最热", else the followed.
				sendBroadcast(new Intent("ACTION_UPDATE_TREND").putExtra("TREND_TYPE",
						((RadioButton) findViewById(checkedId)).getText().toString()));
			}
		});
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
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Signed out in the settings the personal page opened: the first tab, and no personal page.
		if (requestCode == GeRenFragment.REQUEST_SET && resultCode == SetActivity.RESULT_LOGOUT) {
			mButtonGroupHandler.selectPage(0);
			mButtonGroupHandler.removeLoginPage();
		}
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
	 * on tab 0, finding friends on tab 3; other tabs have none. The trend choice shows on tab 1.
	 */
	public void setTitleBar(int position) {
		boolean shown = position == 0 || position == 3;
		mTitleRight.setVisibility(shown ? View.VISIBLE : View.GONE);
		mTitleRight.setText(position == 3 ? "找好友" : "我的");
		mTrendTypes.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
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
