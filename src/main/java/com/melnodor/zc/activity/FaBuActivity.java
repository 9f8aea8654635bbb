package com.melnodor.zc.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.FaBuListAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.base.BmapLocation;
import com.melnodor.zc.fragment.SelectCircleFragment;
import com.melnodor.zc.phont.CreateTrendBitmaps;
import com.melnodor.zc.phont.GetSysAlbumActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.TrendPictureRepository;
import com.solderel.app.repositories.TrendRepository;
import com.solderel.libs.utils.BitmapUtils;
import com.solderel.libs.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes a trend: its text, up to nine pictures picked through the album screens (kept in
 * CreateTrendBitmaps) and the circle it goes to (the "circleId" and "circleName" extras, or the
 * one chosen in the circle selector), sent with where the phone is. The trend is created first and its pictures
 * are then added to it one by one; on success the trend lists are told to reload
 * ("ACTION_UPDATE_TREND") and the caller gets result 1.
 */
public class FaBuActivity extends BaseActivity implements View.OnClickListener,
		SelectCircleFragment.OnFragmentInteractionListener {
	/** Pictures are decoded to at most this many pixels a side. */
	private static final int PICTURE_SIZE = 800;

	private EditText content;
	private TextView rightText;
	private View loading;
	private FaBuListAdapter adapter;
	private final Handler handler = new Handler();
	/** Decoded pictures by path, so a removed picture's neighbours are not decoded again. */
	private final Map<String, Bitmap> decoded = new HashMap<String, Bitmap>();
	private long circleId;
	private String circleName;
	private String latitude = "";
	private String longitude = "";
	/** The trend already created by an earlier send, and how many of its pictures went up. */
	private Long createdTrendId;
	private int picturesAdded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabulayout);
		circleId = getIntent().getLongExtra("circleId", 0);
		circleName = getIntent().getStringExtra("circleName");
		getFragmentManager().beginTransaction()
				.replace(R.id.select_circle_container, new SelectCircleFragment()).commit();
		((TextView) findViewById(R.id.title)).setText("发布动态");
		rightText = (TextView) findViewById(R.id.right_text);
		rightText.setText("发送");
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		content = (EditText) findViewById(R.id.editId_my_hope);
		loading = findViewById(R.id.loading);

		GridView pictures = (GridView) findViewById(R.id.gridview);
		adapter = new FaBuListAdapter(this, CreateTrendBitmaps.drr, ImageLoader.getInstance());
		pictures.setAdapter(adapter);
		// A picture's close button takes its path out of drr; the bitmaps follow.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				syncBitmaps();
			}
		});
		pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == CreateTrendBitmaps.bmp.size()) {
					if (CreateTrendBitmaps.drr.size() >= CreateTrendBitmaps.MAX) {
						showToast("最多添加" + CreateTrendBitmaps.MAX + "张图片");
					} else {
						startActivity(new Intent(FaBuActivity.this, GetSysAlbumActivity.class));
					}
				}
			}
		});
		new BmapLocation(getApplicationContext()) {
			@Override
			public void onLocateOver(BDLocation location) {
				if (location != null) {
					latitude = location.getLatitude() + "";
					longitude = location.getLongitude() + "";
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the album screens with more paths in drr.
		adapter.updata();
	}

	/** Makes bmp the decoded pictures of drr, in its order. */
	private void syncBitmaps() {
		CreateTrendBitmaps.bmp.clear();
		for (String path : CreateTrendBitmaps.drr) {
			Bitmap bitmap = decoded.get(path);
			if (bitmap == null) {
				bitmap = decode(path);
				decoded.put(path, bitmap);
			}
			CreateTrendBitmaps.bmp.add(bitmap);
		}
	}

	private static Bitmap decode(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= PICTURE_SIZE) {
			options.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_text:
			if (content.getText().toString().trim().length() == 0) {
				ToastUtil.showShortToast(this, "请输入发布内容");
			} else {
				send();
			}
			break;
		default:
			break;
		}
	}

	private void send() {
		loading.setVisibility(View.VISIBLE);
		rightText.setClickable(false);
		final String text = content.getText().toString();
		final Bitmap[] pictures = CreateTrendBitmaps.bmp.toArray(new Bitmap[0]);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String failure = null;
				if (createdTrendId == null) {
					final ResultModel.LongAPIResult result = TrendRepository.Create(circleId, circleName, text,
							latitude, longitude);
					if (result.success && result.data != null) {
						createdTrendId = result.data;
					} else {
						failure = result.message != null ? result.message : "发送失败";
					}
				}
				for (int i = picturesAdded; failure == null && i < pictures.length; i++) {
					if (pictures[i] == null) {
						continue;
					}
					ResultModel.LongAPIResult added = TrendPictureRepository.Add(createdTrendId,
							BitmapUtils.bitmapToBase64(pictures[i]), i);
					if (!added.success) {
						failure = added.message != null ? added.message : "图片上传失败";
					} else {
						picturesAdded = i + 1;
					}
				}
				final String message = failure;
				handler.post(new Runnable() {
					@Override
					public void run() {
						loading.setVisibility(View.GONE);
						rightText.setClickable(true);
						if (message != null) {
							ToastUtil.showShortToast(FaBuActivity.this, message);
							return;
						}
						ToastUtil.showShortToast(FaBuActivity.this, "发送成功");
						sendBroadcast(new Intent("ACTION_UPDATE_TREND"));
						setResult(1, new Intent());
						finish();
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				});
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		CreateTrendBitmaps.drr.clear();
		CreateTrendBitmaps.bmp.clear();
		super.onDestroy();
	}

	@Override
	public void onCircleSelect(String circleName, long circleId) {
		this.circleId = circleId;
		this.circleName = circleName;
	}

	@Override
	public void onCreateCircleDialogShown() {
	}

	@Override
	public void onCreateCircleDialogDismiss() {
	}
}
