package com.melnodor.zc.activity.album;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.melnodor.zc.R;

/**
 * Shows the pictures chosen for a wish (Bimp.bmp) one at a time, starting at the extra "ID";
 * "删除" takes the picture shown out of the choice, "完成" goes back.
 */
public class PhotoActivity extends Activity {
	private ViewPager pager;
	private PagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_photo);
		pager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return Bimp.bmp.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView img = new ImageView(PhotoActivity.this);
				img.setImageBitmap(Bimp.bmp.get(position));
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		};
		pager.setAdapter(adapter);
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));

		((Button) findViewById(R.id.photo_bt_del)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remove(pager.getCurrentItem());
			}
		});
		((Button) findViewById(R.id.photo_bt_enter)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Takes picture i out of the choice; with none left the viewer closes. */
	void remove(int i) {
		if (i < 0 || i >= Bimp.bmp.size()) {
			return;
		}
		Bimp.bmp.remove(i);
		if (i < Bimp.drr.size()) {
			Bimp.drr.remove(i);
		}
		Bimp.max = Bimp.bmp.size();
		if (Bimp.bmp.isEmpty()) {
			finish();
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
