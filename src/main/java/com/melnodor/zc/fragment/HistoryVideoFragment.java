/*
 * Plays one video in a TencentVideoFrame with a standard and a high quality choice. initVideo
 * builds the two MP4 VideoInfo entries once per view; startVideo fills their URLs from a Paly and
 * hands both to the player, standard first. A loading overlay hides when the player reports state
 * 3, and tapping the title acts as Back. The full-screen toggle switches the host between portrait
 * and landscape and sets or clears the window's full-screen flag; the player is released in
 * onDestroy.
 */
package com.melnodor.zc.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
 * The video player of a screen. getInstance's arguments may name the video to play at once
 * ("Video title", "Video SD url", "Video HD url"); otherwise startVideo plays one.
 */
public class HistoryVideoFragment extends Fragment {
    private Activity mActivity;
    public View rootView;
    public TencentVideoFrame player;

    /**
     * Reused by every startVideo call; only their url fields change between videos.
     */
    private VideoInfo standardVideo;
    private VideoInfo highVideo;

    public static HistoryVideoFragment getInstance(Bundle arguments) {
        HistoryVideoFragment fragment = new HistoryVideoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
                mActivity.onBackPressed();
            }
        });
        // Must run before startVideo, which writes into these objects; so startVideo, which also
        // needs rootView and player, can only be used once this method has run.
        initVideo();
        Bundle arguments = getArguments();
        // Only the SD url decides autoplay; the HD url is copied even if it is null.
        if (arguments != null && arguments.getString("Video SD url") != null) {
            Paly video = new Paly();
            video.Title = arguments.getString("Video title");
            video.VedioFileUrl = arguments.getString("Video SD url");
            video.VedioFileUrl_High = arguments.getString("Video HD url");
            startVideo(video);
        }
        return rootView;
    }

    private void initVideo() {
        standardVideo = new VideoInfo();
        standardVideo.description = "标清";
        standardVideo.type = VideoInfo.VideoType.MP4;

        highVideo = new VideoInfo();
        highVideo.description = "高清";
        highVideo.type = VideoInfo.VideoType.MP4;
    }

    public void startVideo(Paly data) {
        ((TextView)rootView.findViewById(R.id.tv_load_video)).setText("正在加载: "+data.Title);
        List<VideoInfo> videos = new ArrayList<VideoInfo>();

        // The list order is standard then high, matching the two descriptions set in initVideo.
        standardVideo.url = data.VedioFileUrl;
        videos.add(standardVideo);

        highVideo.url = data.VedioFileUrl_High;
        videos.add(highVideo);

        player.play(videos);
        // A fresh toggle handler is installed on each start.
        player.setToggleFullScreenHandler(new UiChangeInterface() {
            @Override
            public void OnChange() {
                // isFullScreen is read before the switch happens, so full-screen now means
                // returning to portrait with the flag cleared.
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
        // The null check covers a fragment destroyed before its view was created.
        if (player != null)
            player.release();
        super.onDestroy();
    }

}
