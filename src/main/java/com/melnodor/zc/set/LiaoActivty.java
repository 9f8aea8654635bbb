/*
 * Opens a RongIM private chat with the ClientId from the intent extras, titled with the given
 * name, and finishes at once so it leaves no screen of its own.
 */
package com.melnodor.zc.set;

import android.os.Bundle;

import com.melnodor.zc.base.BaseActivity;

import io.rong.imkit.RongIM;

public class LiaoActivty extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getIntent().getExtras();
		String ClientId = mBundle.getString("ClientId");
		String name = mBundle.getString("name");
		// 对方
		RongIM.getInstance().startPrivateChat(LiaoActivty.this, ClientId,
				"与 " + name + " 聊天");
		finish();
	}
}
