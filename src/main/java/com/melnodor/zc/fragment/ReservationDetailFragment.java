/*
 * Shows one reserved video as a list: a header with banner, status, countdown, earlier videos and
 * comment count, and the video's comments as rows below it. A refresh fetches the whole detail
 * into mReservationDetail and takes the first comments from it. Loading more asks for comments
 * after the last shown CommentId, five at a time. refreshHeader fills the header from the stored
 * detail. The reserve button and comment sending then change that same object and the list in
 * place on the UI thread. All sends share one VideoComment draft; a row's reply click sets its
 * ParentId and ReplyPassportId before the input opens.
 */
package com.melnodor.zc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderel.app.ThreadManager;
import com.solderel.app.models.ReservationDetail;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.VideoComment;
import com.solderel.app.models.VideoInfo;
import com.solderel.app.repositories.ReservationRepository;
import com.solderel.libs.utils.TimeUtils;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.LiveDetailsActivity;
import com.melnodor.zc.activity.ReservationDetailActivity;
import com.melnodor.zc.activity.VideoDetailActivity;
import com.melnodor.zc.base.Base2Activity;
import com.melnodor.zc.base.BaseListContainer;
import com.melnodor.zc.base.CommonListFragment;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.CommonAdapter;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.global.ViewHolder;
import com.melnodor.zc.view.SendWithEmojiView;
import com.melnodor.zc.widget.CountDownTimerView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are VideoComment items. A row whose CircleId is -1 is rendered invisible and only exists
 * while the video has no real comments.
 */
public class ReservationDetailFragment extends CommonListFragment<VideoComment> implements
        View.OnClickListener {
    /**
     * Argument and intent extra key for the video id. ReservationListFragment uses it to open this
     * screen, and the finished-video branch of onClick passes it on to VideoDetailActivity.
     */
    public static final String VIDEO_ID = "Video id";
    /**
     * Values of ReservationDetail.VedioTypeValue. Any other value leaves the status text and
     * button label unset and makes the reserve button do nothing.
     */
    public static final int VIDEO_STATUS_LIVE = 2;
    public static final int VIDEO_STATUS_OVER = 3;
    public static final int VIDEO_STATUS_RESERVING = 1;

    private TextView reservationNumber;
    private TextView liveTime;
    private TextView videoStatus;
    private Button reserve;
    private TextView summary;
    private CountDownTimerView countDownTimerView;

    private View unitsView;

    private View wangQi;
    private RecyclerView hList;

    private TextView commentNumber;
    private ImageView myAvatar;
    private ReservationDetail mReservationDetail;
    private long mVideoId;

    private VideoCommentAdapter adapter;
    private InputMethodManager inputMethodManager;

    private SendWithEmojiView inputView;
    private EditText mCommentEditText;
    /**
     * One reusable comment draft. VedioId is set in onCreate, CircleId in refreshHeader, and
     * ParentId and ReplyPassportId on each reply click; sendComment copies it before each send.
     */
    private VideoComment mVideoComment;
    private Handler mHandler;
    /**
     * Written by showCommentView and read by sendComment to choose replyComment over makeComment.
     */
    private boolean isReply;
    private ImageView imageBanner;
    /**
     * True when the reservation count text contains 万. In that case reserveVideo neither parses
     * nor increments the count.
     */
    private boolean isReserveOverWan;

    public static ReservationDetailFragment getInstance(Bundle args) {
        ReservationDetailFragment fragment = new ReservationDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getLong returns 0 when the key is absent, so callers have to put VIDEO_ID in the
        // arguments.
        mVideoId = getArguments().getLong(VIDEO_ID);
        mVideoComment = new VideoComment();
        mVideoComment.VedioId = mVideoId;
        inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Created here, in the fragment's onCreate, and handed to each comment row's
        // setTextWithFace call.
        mHandler = new Handler();
    }


    /**
     * Runs the blocking repository call for the base list. A refresh also replaces
     * mReservationDetail, which refreshHeader reads afterwards.
     */
    @Override
    public BaseListContainer<VideoComment> getDataFromServer(boolean loadMore) {
        BaseListContainer<VideoComment> listContainer = new BaseListContainer<VideoComment>();

        ResultModel.BaseAPIResult result = null;
        if (loadMore) { // load more
            // With no rows loaded there is no last CommentId to page from, so result stays null
            // and the call reports a request error.
            if (mDataList != null && mDataList.size() > 0) {
                // Pages by cursor: for example, rows ending with CommentId 88 lead to a call with
                // 88 and a page size of 5.
                result = ReservationRepository.getReservationCommentList(mVideoId, mDataList.get(mDataList.size() - 1).CommentId, 5);
            }
        } else {
            // A refresh returns the whole detail with its first comments embedded, using the same
            // page size of 5.
            result = ReservationRepository.getReservationDetail(mVideoId, 5);
        }
        if (result == null) {
            listContainer.success = false;
            listContainer.message = "请求错误";
        } else {
            if (loadMore) {
                // The two casts match the two calls above: the comment-list result for paging and
                // the detail result for a refresh.
                listContainer.list = ((ResultModel.VideoCommentListAPIResult) result).data;
            } else {
                mReservationDetail = ((ResultModel.ReservationDetailAPIResult) result).data;
                if (mReservationDetail != null) {
                    listContainer.list = mReservationDetail.VedioComments;
                }
            }
            // A null list, which includes a null detail or a detail without VedioComments, is
            // reported as a failure even when the server said success.
            if (listContainer.list != null) {
                listContainer.success = result.success;
                listContainer.message = result.message;
            } else {
                listContainer.success = false;
                listContainer.message = "数据传输错误，请重试";
            }
        }
        return listContainer;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(List<VideoComment> dataList) {
        if (dataList == null)
            dataList = new ArrayList<>();
        adapter = new VideoCommentAdapter(dataList, R.layout.item_video_comment);
    }

    @Override
    public void onDataResult(List<VideoComment> dataList, boolean loadMore) {
        // After a refresh with no comments, one row with CircleId -1 is added. The adapter makes
        // it invisible, and sendComment removes it before inserting the first real comment.
        if (!loadMore && dataList.size() == 0) { // 添加空页面
            VideoComment videoComment = new VideoComment();
            videoComment.CircleId = -1;
            dataList.add(videoComment);
        }
        super.onDataResult(dataList, loadMore);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Casts the host to ReservationDetailActivity, so this fragment only works inside that
        // activity, which owns the comment input view.
        inputView = ((ReservationDetailActivity) mActivity).getInputView();
        mCommentEditText = inputView.getEditText();
        inputView.setOnSendClickListener(new SendWithEmojiView.OnSendClickListener() {
            @Override
            public void onSendClick(String content) {
                sendComment(content);
            }
        });
    }

    /**
     * Builds the header and keeps references to its views. refreshHeader writes to these fields,
     * so they are null until this method has run.
     */
    protected void addHeaderView(ListView listView) {
        View headerView = View.inflate(mActivity, R.layout.header_video_reservation, null);
        imageBanner = (ImageView) headerView.findViewById(R.id.image_banner);
        liveTime = (TextView) headerView.findViewById(R.id.tv_time);
        videoStatus = (TextView) headerView.findViewById(R.id.tv_video_status);
        reservationNumber = (TextView) headerView.findViewById(R.id.tv_reservation_number);
        countDownTimerView = (CountDownTimerView) headerView.findViewById(R.id.count_down_view);
        countDownTimerView.setOnCountFinishListener(new CountDownTimerView.OnCountFinishListener() {
            @Override
            public void onCountFinish() {
                // When the countdown ends the flag, the type and the label change, so the button
                // acts as the live type until the next refresh.
                mReservationDetail.isEnd = true;
                mReservationDetail.VedioTypeValue = VIDEO_STATUS_LIVE;
                reserve.setText("进入房间");
            }
        });
        unitsView = headerView.findViewById(R.id.count_units);

        wangQi = headerView.findViewById(R.id.ll_history_video);
        hList = (RecyclerView) headerView.findViewById(R.id.hlist_history_videos);
        // Horizontal strip for the detail's CircleVedios. refreshHeader fills it with a
        // HistoryVideoAdapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        hList.setLayoutManager(linearLayoutManager);

        commentNumber = (TextView) headerView.findViewById(R.id.tv_comment_number);
        summary = (TextView) headerView.findViewById(R.id.tv_summary);
        myAvatar = (ImageView) headerView.findViewById(R.id.image_avatar);

        reserve = (Button) headerView.findViewById(R.id.btn_reserve);
        // The reserve button, the comment entry and the share entry all go to onClick, which
        // switches on the view id.
        reserve.setOnClickListener(this);
        headerView.findViewById(R.id.tv_comment).setOnClickListener(this);
        headerView.findViewById(R.id.tv_share).setOnClickListener(this);
        listView.addHeaderView(headerView);
    }

    @Override
    protected void addChildView(View contentView) {

    }

    /**
     * Copies the stored detail into the header views. It does nothing until a refresh has set
     * mReservationDetail.
     */
    protected void refreshHeader() {
        if (mReservationDetail != null) {
            ImageLoader.getInstance().displayImage(mReservationDetail.Banner, imageBanner, Options.getListImageOptions());
            // Computed on every refresh, before any reservation, so reserveVideo knows whether
            // BeSpeakCountText can be parsed as an integer.
            isReserveOverWan = mReservationDetail.BeSpeakCountText.contains("万");
            liveTime.setText(mReservationDetail.LiveTimeText);
            reservationNumber.setText(mReservationDetail.BeSpeakCountText);
            summary.setText(mReservationDetail.Summary);
            // The status picks both the status text and the button label. While reserving, the
            // label also reflects IsBeSpeak.
            if (mReservationDetail.VedioTypeValue == VIDEO_STATUS_RESERVING) {
                videoStatus.setText("直播未开始");
                if (mReservationDetail.IsBeSpeak) {
                    reserve.setText("已预定");
                } else {
                    reserve.setText("立即预定");
                }
            } else if (mReservationDetail.VedioTypeValue == VIDEO_STATUS_LIVE) {
                videoStatus.setText("直播已开始");
                reserve.setText("进入房间");
            } else if (mReservationDetail.VedioTypeValue == VIDEO_STATUS_OVER) {
                videoStatus.setText("直播已结束");
                reserve.setText("观看精彩回顾");
            }

            // Milliseconds until the start, with LiveTime parsed using the pattern yy-MM-dd
            // HH:mm:ss.SSS. A start 90000 ms ahead starts a 90-second countdown. A start now or in
            // the past hides the timer and its units.
            long offset = TimeUtils.getMilliTime(mReservationDetail.LiveTime, "yy-MM-dd HH:mm:ss.SSS") - System.currentTimeMillis();
            if (offset <= 0) {
                countDownTimerView.setVisibility(View.GONE);
                unitsView.setVisibility(View.GONE);
            } else {
                countDownTimerView.startTimer(offset);
            }

            // The earlier-video strip is hidden when CircleVedios is null or empty. Otherwise a
            // new adapter reads that list from mReservationDetail.
            if (mReservationDetail.CircleVedios == null || mReservationDetail.CircleVedios.size() == 0) {
                wangQi.setVisibility(View.GONE);
            } else {
                wangQi.setVisibility(View.VISIBLE);
                hList.setAdapter(new HistoryVideoAdapter());
            }

            commentNumber.setText(mReservationDetail.CommentCountText);
            ImageLoader.getInstance().displayImage(mReservationDetail.CurrAvatar, myAvatar);
            // Gives the draft the circle of the loaded detail, so later comments and replies are
            // sent with it.
            mVideoComment.CircleId = mReservationDetail.CircleId;


            ((ReservationDetailActivity)mActivity).setTitleText(mReservationDetail.Title);
        }
    }

    /**
     * The share and reserve branches ignore clicks until the detail has loaded; the comment entry
     * does not depend on it.
     */
    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.tv_share:
                if (mReservationDetail == null)
                    break;
                ((Base2Activity)mActivity).openSharePannel(mReservationDetail.ShareUrl, mReservationDetail.ShareTitle, mReservationDetail.ShareContent, mReservationDetail.SharePic);
                break;

            case R.id.btn_reserve:
                if (mReservationDetail == null)
                    break;
                if (mReservationDetail.VedioTypeValue == VIDEO_STATUS_RESERVING) {
                    // Reserves only when not yet reserved and after the network and login checks
                    // pass. Once IsBeSpeak is true, further clicks do nothing.
                    if (!mReservationDetail.IsBeSpeak && SolderelUtils.checkNetworkState(mActivity) && SolderelUtils.checkLogin(mActivity))
                        reserveVideo();
                } else if (mReservationDetail.VedioTypeValue == VIDEO_STATUS_LIVE) {
                    Intent intent = new Intent(mActivity, LiveDetailsActivity.class);
                    // LiveDetailsActivity gets the id as a String under videoid, while
                    // VideoDetailActivity below gets a long under VIDEO_ID.
                    intent.putExtra("videoid", String.valueOf(mReservationDetail.VedioId));
                    startActivity(intent);
                } else if (mReservationDetail.VedioTypeValue == VIDEO_STATUS_OVER) {
                    Intent intent = new Intent(mActivity, VideoDetailActivity.class);
                    intent.putExtra(VIDEO_ID, mReservationDetail.VedioId);
                    startActivity(intent);
                }
                break;
            case R.id.tv_comment:
                showCommentView(false);
                break;
        }
    }

    /**
     * Calls the repository on the long pool, then applies the result on the UI thread, where the
     * header views and mReservationDetail are changed.
     */
    private void reserveVideo() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final ResultModel.BooleanAPIResult booleanResult = ReservationRepository.reserve(mVideoId);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (booleanResult.success) {
                            if (booleanResult.data) {
                                ToastUtil.showShortToast(mActivity, "预约成功");
                                // Only a plain numeric count is incremented on screen: text 41
                                // becomes 42, while text containing 万 stays as it is.
                                if (!isReserveOverWan)
                                    reservationNumber.setText(String.valueOf(Integer.valueOf(mReservationDetail.BeSpeakCountText) + 1));
                                reserve.setText("已预定");
                                mReservationDetail.IsBeSpeak = true;
                                // The stored text is incremented as well, so the broadcast below
                                // carries the new count.
                                if (!isReserveOverWan)
                                    mReservationDetail.BeSpeakCountText = "" + (Integer.valueOf(mReservationDetail.BeSpeakCountText) + 1);

                                // Announces the change by a broadcast with the video id and the
                                // new count text. Any receiver has to match this action string and
                                // these extra names.
                                Intent intent = new Intent("Action reserve count change");
                                intent.putExtra(VIDEO_ID, mVideoId);
                                intent.putExtra("Reserve count", mReservationDetail.BeSpeakCountText);
                                mActivity.sendBroadcast(intent);
                            } else {
                                ToastUtil.showShortToast(mActivity, "预约失败");
                            }
                        } else {
                            // The server message is appended when the call itself failed. A
                            // successful call that returns false gets only the plain failure
                            // toast.
                            ToastUtil.showShortToast(mActivity, "预约失败: " + booleanResult.message);
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens input only when the network and login checks pass. It shows the input view owned by
     * the activity and the soft keyboard, and records isReply, which sendComment reads later
     * when it sends.
     */
    private void showCommentView(boolean isReply) {
        if (SolderelUtils.checkNetworkState(mActivity) && SolderelUtils.checkLogin(mActivity)) {
            this.isReply = isReply;
            inputView.setVisibility(View.VISIBLE);
            mCommentEditText.requestFocus();
            inputMethodManager.showSoftInput(mCommentEditText, 0);
        }
    }

    /**
     * Clears and hides the input at once, before the request runs, so the typed text is gone even
     * if sending fails.
     */
    public void sendComment(final String content) {
        mCommentEditText.setText("");
        inputView.setVisibility(View.GONE);
        // The shared draft is copied here on the UI thread. ParentId and ReplyPassportId keep
        // whatever the last reply click set. isReply, read at send time, alone picks the endpoint.
        final VideoComment draft = mVideoComment.draftOf(content);
        // Captured together with the draft, so a reply click made while the request runs cannot
        // change this send's endpoint.
        final boolean reply = isReply;

        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final ResultModel.ReservationCommentAPIResult result;
                if (reply)
                    result = ReservationRepository.replyComment(draft);
                else
                    result = ReservationRepository.makeComment(draft);

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.success) {
                            // Removes the invisible CircleId -1 row before the first real comment
                            // goes in.
                            if (mDataList.size() == 1 && mDataList.get(0).CircleId == -1)
                                mDataList.remove(0);
                            // A new comment is inserted at index 0 and shown without reloading the
                            // list.
                            mDataList.add(0, result.data);
                            adapter.notifyDataSetChanged();

                            // The count goes up and is kept, only when the text is a plain number.
                            if (!mReservationDetail.CommentCountText.contains("万"))
                                commentNumber.setText(mReservationDetail.CommentCountText = String.valueOf(Integer.valueOf(mReservationDetail.CommentCountText) + 1));
                        } else {
                            ToastUtil.showShortToast(mActivity, "操作失败: " + result.message);
                        }
                    }
                });
            }
        });
    }

    /**
     * Stops the header countdown and clears its countDownTask, so the timer does not keep running
     * after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownTimerView.stopTimer();
        countDownTimerView.countDownTask = null;
    }

    /**
     * Binds comment rows. Rows with CircleId -1 are kept but made invisible.
     */
    private class VideoCommentAdapter extends CommonAdapter<VideoComment> {

        public VideoCommentAdapter(List<VideoComment> dataList, int layoutID) {
            super(mActivity, dataList, layoutID);
        }

        @Override
        public void convert(ViewHolder holder, final VideoComment videoComment, int position) {
            if (videoComment.CircleId == -1) {
                // INVISIBLE hides the content but keeps the row's space. Recycled views are set
                // VISIBLE again in the other branch.
                holder.getConvertView().setVisibility(View.INVISIBLE);
            } else {
                holder.getConvertView().setVisibility(View.VISIBLE);
                ImageView userAvatar = (ImageView) holder.getView(R.id.user_avatar);
                ImageLoader.getInstance().displayImage(videoComment.Avatar, userAvatar, Options.getTinyImageOptions());
                holder.setText(R.id.tv_user_name, videoComment.NickName);
                // A positive ReplyPassportId marks a reply: the replied-to nickname and the hui_fu
                // view are shown, and both are hidden for plain comments.
                if (videoComment.ReplyPassportId > 0) {
                    holder.setText(R.id.tv_user_name2, videoComment.ReplyNickName);
                    holder.setVisible(R.id.tv_user_name2, true);
                    holder.setVisible(R.id.hui_fu, true);
                } else {
                    holder.setVisible(R.id.tv_user_name2, false);
                    holder.setVisible(R.id.hui_fu, false);
                }
                holder.setTextWithFace(mHandler, R.id.tv_content, videoComment.Contents);
                holder.setText(R.id.tv_time, videoComment.CreatedText);
                holder.setOnClickListener(R.id.image_reply, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // Points the shared draft at this comment and its author, then opens the
                        // input in reply mode. These values stay on the draft until another reply
                        // click.
                        mVideoComment.ParentId = videoComment.CommentId;
                        mVideoComment.ReplyPassportId = videoComment.PassportId;
                        showCommentView(true);
                    }
                });
            }
        }
    }

    /**
     * Reads CircleVedios from mReservationDetail on every bind and count, so it follows whichever
     * detail is currently stored.
     */
    private class HistoryVideoAdapter extends RecyclerView.Adapter<HVideoHolder> {

        @Override
        public HVideoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(mActivity, R.layout.item_h_video, null);
            return new HVideoHolder(view);
        }

        @Override
        public void onBindViewHolder(HVideoHolder hVideoHolder, int i) {
            final VideoInfo videoInfo = mReservationDetail.CircleVedios.get(i);
            ImageLoader.getInstance().displayImage(videoInfo.Banner, hVideoHolder.banner);
            // Tapping an earlier video's banner opens VideoDetailActivity with that video's
            // VedioId under VIDEO_ID.
            hVideoHolder.banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    Intent intent = new Intent(mActivity, VideoDetailActivity.class);
                    intent.putExtra(VIDEO_ID, videoInfo.VedioId);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, so the strip shows nothing.
            return mReservationDetail.CircleVedios == null ? 0 : mReservationDetail.CircleVedios.size();
        }
    }

    private class HVideoHolder extends RecyclerView.ViewHolder {
        public ImageView banner;

        public HVideoHolder(View itemView) {
            super(itemView);
            banner = (ImageView) itemView.findViewById(R.id.image_banner);
        }
    }
}
