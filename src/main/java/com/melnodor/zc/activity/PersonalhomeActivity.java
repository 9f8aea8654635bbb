/*
 * Shows the personalhomelayout screen, with no behaviour beyond what BaseActivity supplies.
 */
package com.melnodor.zc.activity;

import android.os.Bundle;

import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;

public class PersonalhomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.personalhomelayout);
		super.onCreate(savedInstanceState);
	}
}
