package com.melnodor.zc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.adapter.PreviousVideoAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.services.TrendIntentService;
import com.melnodor.zc.shipin.VideoNewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The clips recorded before (the .mp4 files of the ISolderel folder, kept a week), opened from the
 * recording screen; a tapped clip goes to the video posting screen with "iswho" "1", which closes
 * this screen and the recording screen once the trend is sent.
 */
public class PreviousVideoActivity extends BaseActivity implements View.OnClickListener {
	public static PreviousVideoActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.previousvideolayout);
		instance = this;
		((TextView) findViewById(R.id.title)).setText("本地视频");
		findViewById(R.id.back).setOnClickListener(this);
		final List<String> clips = new ArrayList<String>(
				TrendIntentService.GetVideoFileName(VideoNewActivity.videoDir()));
		findViewById(R.id.image_empty).setVisibility(clips.isEmpty() ? View.VISIBLE : View.GONE);
		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(new PreviousVideoAdapter(this, clips));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PreviousVideoActivity.this, FabushipinActivity.class);
				intent.putExtra("srcFilePath", VideoNewActivity.videoDir() + clips.get(position));
				intent.putExtra("iswho", "1");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}
