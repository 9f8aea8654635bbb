/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching intent, starting at
 * a given index, and saves the current image to external storage. onCreate turns the "PicArray"
 * extra into HopePic items that GuidePageAdapter loads page by page through the shared
 * ImageLoader. GuidePageChangeListener keeps currIndex and the "n/count" title in step with the
 * pager. The download button uses currIndex to pick the URL for a DownloadTask, whose progress and
 * result drive the shared mProgressDialog. onCreate must fill movieInfoList and read currIndex
 * before initView, and initView must run before initData.
 */
package com.melnodor.zc.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.app.models.HopePic;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.services.DownloadTask;
import com.melnodor.zc.view.MyPhotoView;
import com.melnodor.zc.view.MyViewPager;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayActivity extends BaseActivity implements View.OnClickListener
{

	private TextView right_text;

	private ImageView download;

	private TextView title;

	private TextView back;

	RelativeLayout container;

	TextView pic_detail;

	TextView txt_index;

	private MyViewPager viewPager; // 滑动切换的viewpage

	public ImageLoader imageLoader;

	private ArrayList<View> pageViews;// 滑动的页面集合

	/**
	 * Backing list for the pager: one HopePic per URL in Images, in the same order, so a page
	 * position is also an index into Images.
	 */
	private List<HopePic> movieInfoList = new ArrayList<HopePic>();

	/**
	 * Index of the selected page; set from the "Index" extra, updated by onPageSelected, and read
	 * by downloadPicture to choose Images[currIndex].
	 */
	private int currIndex = 0;// 默认为0

	private String[] Images;

	/**
	 * Number of images, shown as the denominator of the title; stays 0 when the array is empty.
	 */
	private int count;

	private int index;

	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.play_main);
		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions4();
		initAnimation();

		// Builds the page list before initView, because setting the adapter makes the pager ask
		// getCount and instantiate pages from this list.
		movieInfoList.clear();
		Images = getIntent().getExtras().getStringArray("PicArray");
		if (Images.length > 0)
		{
			count = Images.length;
			for (int i = 0; i < Images.length; i++)
			{
				HopePic h = new HopePic();
				h.setUrl(Images[i]);
				movieInfoList.add(h);
			}
		}

		// Read before initView so that initViewPager can open the pager on this page, e.g. Index 2
		// of 5 images opens the third page and the title reads "3/5".
		currIndex = getIntent().getIntExtra("Index", 0);
		initView();
		// initData relies on title, download and back, which initView looks up, so it must run
		// second.
		initData();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// ImageLoader is a process-wide singleton, so this empties the in-memory bitmap cache for
		// every screen that uses it, not just this gallery.
		imageLoader.clearMemoryCache();
	}

	/**
	 * 初始化各个控件
	 */
	private void initView()
	{
		initViewPager();
		title = (TextView) findViewById(R.id.title);

		right_text = (TextView) findViewById(R.id.right_text);
		back = (TextView) findViewById(R.id.back);
		download = (ImageView) findViewById(R.id.imagfabu);

	}

	private void initData()
	{
		// Shows a 1-based position, e.g. currIndex 0 with 4 images reads "1/4".
		title.setText((currIndex + 1) + "/" + count);
		// One dialog is created here and reused by every download; it starts indeterminate until
		// the task reports its first progress value.
		mProgressDialog = new ProgressDialog(PlayActivity.this);
		mProgressDialog.setMessage("正在下载");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(true);

		download.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		NBSEventTrace.onClickEvent(v);
		switch (v.getId())
		{
		case R.id.back:
			onBackPressed();
			break;
		case R.id.imagfabu:
			if (AppUtil.isNetworkAvailable(this))
			{
				downloadPicture();
			} else
			{
				ToastUtil.showShortToast(this, "请检查网络");
			}
			break;
		}
	}

	ProgressDialog mProgressDialog;

	/**
	 * Saves the image on the current page (Images[currIndex]) into /ISolderel/Pictures on external
	 * storage, showing progress in the shared dialog.
	 */
	private void downloadPicture()
	{
		final DownloadTask downloadTask = new DownloadTask(PlayActivity.this,
				new DownloadTask.OnTaskExecuteListener()
				{

					@Override
					public void beforeTask()
					{
						mProgressDialog.show();
					}

					@Override
					public void onProgress(Integer... values)
					{
						// The first progress callback switches the dialog to a determinate 0 to
						// 100 bar, with values[0] taken as the percentage.
						mProgressDialog.setIndeterminate(false);
						mProgressDialog.setMax(100);
						mProgressDialog.setProgress(values[0]);
					}

					@Override
					public void onTaskDone(String error, File file)
					{
						mProgressDialog.dismiss();
						if (error != null)
						{
							Toast.makeText(PlayActivity.this,
									"下载失败,错误码: " + error, Toast.LENGTH_LONG)
									.show();
						} else
						{
							Toast.makeText(PlayActivity.this,
									"已下载到 /Pictures 目录下",
									Toast.LENGTH_LONG).show();
							MediaScannerConnection
									.scanFile(
											PlayActivity.this,
											new String[] { Environment
													.getExternalStorageDirectory()
													.getAbsolutePath() },
											null,
											new MediaScannerConnection.OnScanCompletedListener()
											{
												public void onScanCompleted(
														String path, Uri uri)
												{
												}
											});
							PlayActivity.this.sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
											.parse("file://" + file)));
						}
					}
				});

		// First element is the source URL of the current page; second is the target directory
		// under the external storage root.
		String[] downloadParams = { Images[currIndex],
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/ISolderel/Pictures" };
		// If DownloadTask is an AsyncTask, it is started through the NBS instrumentation wrapper;
		// otherwise execute is called on it directly.
		if (!(downloadTask instanceof AsyncTask))
		{
			downloadTask.execute(downloadParams);
		} else
		{
			NBSAsyncTaskInstrumentation.execute((AsyncTask) downloadTask, downloadParams);
		}
		// The listener is registered each time so that cancelling the shared dialog cancels the
		// task created by this call, not an earlier one.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				downloadTask.cancel(true);
			}
		});
	}

	public static void startMe(Context context)
	{
		Intent intent = new Intent(context, PlayActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onBackPressed()
	{
		closePage();
	}

	public void closePage()
	{
		finish();
		// overridePendingTransition only takes effect when called right after finish, which gives
		// a slide-out-to-the-right exit.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * 初始化viewpage
	 * 
	 * */
	public void initViewPager()
	{

		// Created before the adapter is set because instantiateItem and destroyItem add to and
		// remove from this list.
		pageViews = new ArrayList<View>();

		viewPager = (MyViewPager) findViewById(R.id.guidePages);
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		viewPager.setCurrentItem(currIndex);

	}

	private Animation upShowAction;
	private Animation _upShowAction;

	private Animation upHideAction;
	private Animation _upHideAction;

	/**
	 * Builds four 600 ms translations measured in the view's own height: -1.0 is one full height
	 * above its place and 1.0 one full height below, so each animation slides in from or out to
	 * above or below.
	 */
	private void initAnimation()
	{
		// 从上到下出现的动画
		upShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		upShowAction.setDuration(600);
		// 向上移出消失的动画
		upHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		upHideAction.setDuration(600);
		// 从下到上出现的动画
		_upShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		_upShowAction.setDuration(600);
		// 向下移出消失的动画
		_upHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		_upHideAction.setDuration(600);
	}

	/**
	 * 指引页面数据适配器
	 */
	class GuidePageAdapter extends PagerAdapter
	{

		// 销毁position位置的界面
		@Override
		public void destroyItem(View v, int position, Object arg2)
		{
			// Page views are detached from their children and the pager when they scroll out of
			// the pager's kept range, and dropped from pageViews.
			if (pageViews == null)
			{
				return;
			}
			LinearLayout pv = null;
			pv = (LinearLayout) arg2;
			pv.removeAllViews();
			((ViewPager) v).removeView(pv);
			pageViews.remove(pv);
		}

		@Override
		public void finishUpdate(View arg0)
		{
		}

		// 获取当前窗体界面数
		@Override
		public int getCount()
		{
			// Page count follows movieInfoList, so it matches count whenever Images is non-empty.
			return movieInfoList == null ? 0 : movieInfoList.size();
		}

		// 初始化position位置的界面
		@Override
		public Object instantiateItem(ViewGroup v, int position)
		{
			// 实例化界面View
			final int systemHeight = MainApplication.systemHeight;
			final int systemWidth = MainApplication.systemWidth;

			final LinearLayout infoView = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.info_page_view, null);
			final MyPhotoView photoImageView = (MyPhotoView) infoView
					.findViewById(R.id.imageview_photo);

			if (position < movieInfoList.size())
			{
				final HopePic info = movieInfoList.get(position);
				// Loading is posted to the image view so it runs once the inflated page has been
				// handed to the view's message queue, after it is added to the pager below.
				photoImageView.post(new Runnable()
				{

					@Override
					public void run()
					{

						System.out.println("info.getUrl():" + info.getUrl());
						imageLoader.displayImage(info.getUrl(), photoImageView,
								options);
					}
				});
			}
			pageViews.add(infoView);
			// Tags the page with its position so a page view can be matched back to its index.
			infoView.setTag(position);
			// 将指定的界面添加进ViewPager中
			((ViewPager) v).addView(infoView);
			return infoView;
		}

		// 判断特定页面观察者与使用ViewPager创建的对象是否同一个对象
		@Override
		public boolean isViewFromObject(View v, Object arg1)
		{
			return v == arg1;
		}

		@Override
		public void startUpdate(View arg0)
		{
		}

		@Override
		public int getItemPosition(Object object)
		{

			return super.getItemPosition(object);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1)
		{
		}

		@Override
		public Parcelable saveState()
		{
			return null;
		}
	}

	/**
	 * 指引页面更改事件监听器
	 * */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int state)
		{

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels)
		{
			// Called repeatedly while dragging, where position is the leftmost visible page, so
			// the title may change before a page is selected.
			title.setText((position + 1) + "/" + count);
		}

		@Override
		public void onPageSelected(int position)
		{

			// Only a settled selection updates currIndex, which decides which image the download
			// button saves.
			currIndex = position;

		}
	}

	int mPosX = 0, mPosY = 0, mCurrentPosX = 0, mCurrentPosY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:

			mPosX = (int) event.getX();
			mPosY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mCurrentPosY = (int) event.getY() - mPosY;
			mCurrentPosX = (int) event.getX() - mPosX;
			if ((Math.abs(mCurrentPosY)) < (Math.abs(mCurrentPosX)))
			{

			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return false;
	}
}
