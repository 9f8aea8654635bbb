/*
 * Lets a user signed in through an outside account choose between binding it to an existing
 * account or to a new one. onCreate reads o_userId, o_name, o_type and profile_image_url from the
 * intent, then shows the name and avatar. Either option opens its second-step screen with the
 * first three extras; the image URL is not passed on. After handling a click this screen finishes,
 * so going back skips it.
 */
package com.melnodor.zc.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.R;
import com.melnodor.zc.view.RoundImage;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class BindAccountActivity extends AbActivity implements View.OnClickListener{
	AbTitleBar mAbTitleBar = null;
	RoundImage user_icon;
	TextView user_name,bind_existaccount,bind_notexistaccount;
	/**
	 * These defaults are overwritten in onCreate by getStringExtra, which gives null for a missing
	 * extra, so they can end up null.
	 */
	String o_userId = "";
	String o_name = "";
	String o_type = "";
	String profile_image_url = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.bind_account);
		initTitleBar();
		o_userId = this.getIntent().getStringExtra("o_userId");
		o_name =this.getIntent().getStringExtra("o_name");
		o_type = this.getIntent().getStringExtra("o_type");
		profile_image_url = this.getIntent().getStringExtra("profile_image_url");
		// Must run after the extras are read, because it shows o_name and profile_image_url.
		findViews();
	}
	void findViews()
	{   
	    user_icon = (RoundImage)this.findViewById(R.id.user_icon);
	    user_name = (TextView)this.findViewById(R.id.user_name);
	    
		bind_existaccount = (TextView)this.findViewById(R.id.bind_existaccount);
		bind_notexistaccount = (TextView)this.findViewById(R.id.bind_notexistaccount);
		bind_existaccount.setOnClickListener(this);
		bind_notexistaccount.setOnClickListener(this);
		
		if (!TextUtils.isEmpty(o_name))
			user_name.setText(""+o_name);
		// With a URL the default image is only the placeholder while loading; without one it is
		// set directly.
		if(!TextUtils.isEmpty(profile_image_url))
		{   
		   UrlImageViewHelper.setUrlDrawable(user_icon, profile_image_url,R.drawable.default_image);
		   	
		}else
		{
			user_icon.setImageResource(R.drawable.default_image);
		}
		
		
	}
	
	void initTitleBar()
	{
		mAbTitleBar=this.getTitleBar();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				BindAccountActivity.this.finish();
			}
		});
		mAbTitleBar.setTitleText("关联账号");
		mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));

	}
	@Override
	public void onClick(View v) {
		Intent intent ;
		switch(v.getId())
		{
		case R.id.bind_existaccount:
			intent = new Intent(BindAccountActivity.this, BindExsitAccountActivity2.class);
			intent.putExtra("o_userId", o_userId);
    		intent.putExtra("o_name", o_name);
    		intent.putExtra("o_type", o_type);
    		startActivity(intent);
			break;
		case R.id.bind_notexistaccount:
			intent = new Intent(BindAccountActivity.this, BindNotExsitAccountActivity2.class);
			intent.putExtra("o_userId", o_userId);
    		intent.putExtra("o_name", o_name);
    		intent.putExtra("o_type", o_type);
    		startActivity(intent);
			break;
		}
		// Runs for any view routed here, after startActivity, so this screen leaves the back stack
		// once either option is chosen.
		BindAccountActivity.this.finish();
	}
   

	
}
