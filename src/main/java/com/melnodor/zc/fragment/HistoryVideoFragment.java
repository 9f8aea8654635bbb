package com.melnodor.zc.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.solderel.app.models.Paly;
import com.melnodor.zc.R;
import com.melnodor.zc.widget.TencentVideoFrame;
import com.tencent.qcload.playersdk.ui.UiChangeInterface;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the framework Fragment, not the support one.
 */
public class HistoryVideoFragment extends Fragment {
    private Activity mActivity;
    public View rootView;
    public TencentVideoFrame player;

    private VideoInfo standardVideo;
    private VideoInfo highVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept for the title tap and the full-screen toggle.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history_video, container, false);
        player = (TencentVideoFrame) rootView.findViewById(R.id.player);
        player.setOnVideoStateChangedListener(new TencentVideoFrame.OnVideoStateChangedListener() {
            @Override
            public void onVideoStateChanged(int newState) {
                // 3: playback has started
                if (newState == 3) {
                    rootView.findViewById(R.id.rl_video_loading).setVisibility(View.GONE);
                }
            }
        });
        rootView.findViewById(R.id.tv_video_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title acts like the back button.
                mActivity.onBackPressed();
            }
        });
        initVideo();
        return rootView;
    }

    /**
     * Both entries are reused across startVideo calls; only their urls change.
     */
    private void initVideo() {
        standardVideo = new VideoInfo();
        standardVideo.description = "标清";
        standardVideo.type = VideoInfo.VideoType.MP4;

        highVideo = new VideoInfo();
        highVideo.description = "高清";
        highVideo.type = VideoInfo.VideoType.MP4;
    }

    /**
     * Call this only after onCreateView, since rootView, player and the VideoInfo objects are set
     * there. Standard quality is listed before high.
     */
    public void startVideo(Paly data) {
        ((TextView)rootView.findViewById(R.id.tv_load_video)).setText("正在加载: "+data.Title);
        List<VideoInfo> videos = new ArrayList<VideoInfo>();

        standardVideo.url = data.VedioFileUrl;
        videos.add(standardVideo);

        highVideo.url = data.VedioFileUrl_High;
        videos.add(highVideo);

        player.play(videos);
        player.setToggleFullScreenHandler(new UiChangeInterface() {
            @Override
            public void OnChange() {
                // When the player reports full screen, this returns to portrait and shows the
                // status bar. Otherwise it switches to landscape full screen.
                if (player.isFullScreen()) {
                    mActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mActivity.getWindow().clearFlags(LayoutParams.FLAG_FULLSCREEN);
                } else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mActivity.getWindow().setFlags(
                            LayoutParams.FLAG_FULLSCREEN,
                            LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // player is null if no view was ever created.
        if (player != null)
            player.release();
        super.onDestroy();
    }

}
