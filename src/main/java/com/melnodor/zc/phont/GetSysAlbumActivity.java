/*
 * Loads the device's image buckets and shows them in a list; tapping one opens its images.
 * onCreate first initialises the shared AlbumHelper with the application context. It then loads
 * the bucket list and a default bitmap in initData before initView builds the adapter, and this
 * order matters because the adapter is created from that list. Each tap passes the chosen bucket's
 * image list to ImageGridActivity. On every resume the header counter is refreshed from the
 * selection held in CreateTrendBitmaps.drr, out of nine.
 */
package com.melnodor.zc.phont;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.app.models.ImageBucket;

import java.io.Serializable;
import java.util.List;

public class GetSysAlbumActivity extends FragmentActivity {

	// 显示手机里的所有图片的列表控件
	ListView gridView;
	// 图片分类
	List<ImageBucket> dataList;
	ImageBucketAdapter adapter;// 自定义的适配器
	AlbumHelper helper;
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	// 默认那的bitmap
	public static Bitmap bimap ;
	TextView add_pic_count;
	public static GetSysAlbumActivity instance = null;
	ImageView back_imgId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_activity_image_bucket);
		// Holds the most recently created instance in a static field; it is cleared again when this
		// activity is destroyed.
		instance = this;

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The counter text shows the number of chosen pictures, and zero when none are chosen.
		if(CreateTrendBitmaps.drr!=null && CreateTrendBitmaps.drr.size()>0){
			// Example: with three chosen pictures the counter reads 已经添加 3／9 张图片.
			add_pic_count.setText("已经添加 "+CreateTrendBitmaps.drr.size()+"／9 张图片");
		} else {
			add_pic_count.setText("已经添加 0／9 张图片");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checked so that destroying an older instance does not clear the reference to a newer one
		// created after it.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		dataList = helper.getImagesBucketList(true);
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.default_image);

	}

	/**
	 * 初始化view视图
	 */
	private void initView() {
		back_imgId = (ImageView)findViewById(R.id.back_imgId);
		TextView str_closeAlbum = (TextView)findViewById(R.id.txtId_closeAlbum);
		add_pic_count = (TextView) findViewById(R.id.add_pic_count);
		back_imgId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridView = (ListView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(GetSysAlbumActivity.this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				adapter.notifyDataSetChanged();
				Intent intent = new Intent(GetSysAlbumActivity.this,
						ImageGridActivity.class);
				// The cast requires the bucket's imageList to be a Serializable object at runtime,
				// or a ClassCastException is thrown here before the activity starts.
				intent.putExtra(EXTRA_IMAGE_LIST,
						(Serializable) dataList.get(position).imageList);
				startActivity(intent);
			}
		});
	}

}
