package com.melnodor.zc.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.melnodor.zc.base.BaseActivity;

/**
 * Host screen of the gift-animation engine (cocos2d-x, a native engine that is not rebuilt here):
 * it gives the screen the engine's render view, a plain transparent surface that draws nothing,
 * which the screen places in its own frame (mFrameLayout) over its content.
 */
public class Cos2dActivity extends BaseActivity {

	protected FrameLayout mFrameLayout;
	protected SurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLSurfaceView = new SurfaceView(this);
		mGLSurfaceView.setZOrderOnTop(true);
		mGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}
}
