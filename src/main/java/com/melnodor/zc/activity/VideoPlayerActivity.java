/*
 * Plays the video at the URL passed in VIDEO_URL on a SurfaceView and closes on any tap. A
 * MediaPlayer is created when the surface comes up and released when it goes away, so playback is
 * tied to the surface's lifetime. Once the video reports its size, the view is resized to fit the
 * screen while keeping the video's aspect ratio, and the fit is recomputed on rotation.
 */
package com.melnodor.zc.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.solderel.libs.utils.ScreenUtils;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;

public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener {

    public SurfaceHolder holder;
    private MediaPlayer mediaplayer;
    public SurfaceView surfaceView;
    public ViewGroup.LayoutParams layoutParams;
    public String videoUrl;
    public float videoSizeRatio; // 宽／高
    public static final String VIDEO_URL = "video_url";
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        
        videoUrl = getIntent().getStringExtra(VIDEO_URL);
        // An empty URL only shows a toast, and the activity still goes on to set up the surface.
        if(TextUtils.isEmpty(videoUrl)) {
        	ToastUtil.showShortToast(this, "视频资源不存在");
        }
        surfaceView = (SurfaceView) this.findViewById(R.id.surface_view);
        // Draws the surface above the rest of this window's views.
        surfaceView.setZOrderOnTop(true);
        layoutParams = surfaceView.getLayoutParams();
        holder = surfaceView.getHolder();// 取得holder
        holder.addCallback(this);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Any touch that lifts finishes the activity, and the event still goes to the default
    	// handler.
    	if(event.getAction() == MotionEvent.ACTION_UP)
    		finish();
    	return super.onTouchEvent(event);
    }

    // SurfaceHolder.Callback
    public void surfaceCreated(SurfaceHolder holder) {
        try {
        	mediaplayer = new MediaPlayer();
        	mediaplayer.setOnVideoSizeChangedListener(this);
        	mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC); 
        	mediaplayer.setDataSource(videoUrl);
        	mediaplayer.setDisplay(holder);
        	// Prepares without blocking; the prepared listener then hides the progress indicator
        	// and starts playback.
        	mediaplayer.prepareAsync(); // 设置准备回调函数
        	mediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                	findViewById(R.id.video_progress).setVisibility(View.GONE);
                    mediaplayer.start();
                }
        	});
        } catch (Exception e) {
        	ToastUtil.showShortToast(this, "播放错误");
            e.printStackTrace();
        }
    }

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaplayer != null) {
            // Released and nulled so the player never outlives its display surface.
            mediaplayer.release();
            mediaplayer = null;
        }
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    	if(width == 0 || height == 0) {
    		ToastUtil.showShortToast(this, "视频不存在");
    		finish();
    	}
    	
    	// Width over height, where the 0.01 keeps the divisor above zero. For example, 1280×720
    	// gives about 1.778.
    	videoSizeRatio = (float)width / ((float)height + 0.01f);
    	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		setFullScreenSize();
    	} else {
    		setHalfScreenSize();
    	}
    	surfaceView.setLayoutParams(layoutParams);
        // The buffer keeps the video's own pixel size, and the layout params set above scale it on
        // screen.
        holder.setFixedSize(width, height);
    }

    public void setHalfScreenSize() {
        // If the video scaled to the full screen height would be wider than the screen, the width
        // fills and the height follows. For example, a 1080×1920 portrait screen with ratio 1.778
        // gives 1920×1.778/1080 ≈ 3.16 > 1, so the height is 1080/1.778 ≈ 607. Otherwise the
        // height fills and the width is the height times the ratio.
        if (ScreenUtils.getScreenHeight(this) * videoSizeRatio / ScreenUtils.getScreenWidth(this) > 1) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) (ScreenUtils.getScreenWidth(this) / videoSizeRatio);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = (int) (ScreenUtils.getScreenHeight(this) * videoSizeRatio);
        }
    }

    public void setFullScreenSize() {
        // Same fitting rule as setHalfScreenSize, checked against the screen size at the time of
        // the call.
        if (ScreenUtils.getScreenHeight(this) * videoSizeRatio / ScreenUtils.getScreenWidth(this) > 1) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) (ScreenUtils.getScreenWidth(this) / videoSizeRatio);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = (int) (ScreenUtils.getScreenHeight(this) * videoSizeRatio);
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Recomputes the fit into layoutParams for the new orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		setFullScreenSize();
    	} else {
    		setHalfScreenSize();
    	}
	}
}
