/*
 * Records video with the camera and MediaRecorder, toggled by one button. startRecording opens and
 * unlocks the camera, configures and starts the recorder and starts a once-a-second timer.
 * stopRecording stops and releases both, then either deletes a failed clip or hands the file to
 * the posting screen. A non-null recorder is the one sign that a recording runs, checked by the
 * button, the 本地视频 entry and onPause; release is the one cleanup path for timer, recorder and
 * camera.
 */
package com.melnodor.zc.shipin;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.activity.FabushipinActivity;
import com.melnodor.zc.activity.PreviousVideoActivity;
import com.melnodor.zc.base.BaseActivity;

import java.io.File;

/**
 * Records a short video for a trend: the camera preview fills the surface, the record button
 * starts and stops, and a finished clip (saved as a .mp4 in the ISolderel folder) goes to the
 * video posting screen with "iswho" "0". "本地视频" picks one of the clips recorded before instead.
 * The posting screen closes this one once the trend is sent.
 */
public class VideoNewActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
	/**
	 * Set in onCreate so another screen can reach this one.
	 */
	public static VideoNewActivity instance;

	private SurfaceHolder surfaceHolder;
	private Button record;
	private TextView time;
	private Camera camera;
	private MediaRecorder recorder;
	private File clip;
	private long startedAt;
	private final Handler handler = new Handler();
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Shows whole seconds since start, so 3500 ms shows 3", then reschedules itself until
			// release removes it.
			time.setText((System.currentTimeMillis() - startedAt) / 1000 + "\"");
			handler.postDelayed(this, 1000);
		}
	};

	/** The folder clips are recorded into and picked from. */
	public static String videoDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ISolderel/";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videonewlayout);
		instance = this;
		((TextView) findViewById(R.id.title)).setText("拍摄视频");
		time = (TextView) findViewById(R.id.tv_time);
		record = (Button) findViewById(R.id.but_record);
		record.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_previous).setOnClickListener(this);
		surfaceHolder = ((SurfaceView) findViewById(R.id.surface)).getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.tv_previous:
			// Ignored while a recording runs.
			if (recorder == null) {
				startActivity(new Intent(this, PreviousVideoActivity.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			break;
		case R.id.but_record:
			if (recorder == null) {
				startRecording();
			} else {
				stopRecording();
			}
			break;
		default:
			break;
		}
	}

	private void startRecording() {
		File dir = new File(videoDir());
		dir.mkdirs();
		// Named by the current time in milliseconds, so each clip gets its own file.
		clip = new File(dir, System.currentTimeMillis() + ".mp4");
		try {
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			// The camera must be unlocked before MediaRecorder can take it over through setCamera.
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			// The sources are set before the profile, which sets the output format and encoders
			// and must come after them; prepare and then start complete the required order.
			recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
			recorder.setOrientationHint(90);
			recorder.setOutputFile(clip.getAbsolutePath());
			recorder.setPreviewDisplay(surfaceHolder.getSurface());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// A failure at any step above frees whatever was opened and nulls the fields, so the
			// next tap starts fresh.
			release();
			showToast("无法录制视频");
			return;
		}
		startedAt = System.currentTimeMillis();
		handler.post(tick);
		record.setText("停止");
	}

	private void stopRecording() {
		boolean recorded = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() right after start() leaves no usable clip
			recorded = false;
		}
		// Frees the recorder and camera whether or not stop succeeded.
		release();
		record.setText("录制");
		if (!recorded) {
			clip.delete();
			showToast("录制时间太短");
			return;
		}
		Intent intent = new Intent(this, FabushipinActivity.class);
		intent.putExtra("srcFilePath", clip.getAbsolutePath());
		intent.putExtra("iswho", "0");
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	private void release() {
		handler.removeCallbacks(tick);
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			// Takes the camera back from the recorder before releasing it.
			camera.lock();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/** Leaving the screen while recording drops the unfinished clip. */
	@Override
	protected void onPause() {
		super.onPause();
		// Only an active recording needs dropping; its file is deleted because the recorder was
		// never stopped.
		if (recorder != null) {
			release();
			clip.delete();
			record.setText("录制");
		}
	}
}
