/*
 * Shows a video's detail screen as a comment list whose header holds the title, counts, circle
 * info, like and share buttons, a collapsible summary and a horizontal strip of the circle's other
 * videos. A first load (getDataFromServer with isLoadingMore false) fetches the whole detail into
 * mVideoDetail, whose comments fill the list and whose fields refreshHeader reads. Later loads
 * page comments after the last loaded CommentId. Picking a strip video switches playback in the
 * host activity and retargets mVideoId and the shared mVideoComment draft, so later likes and
 * comments go to that video. Like and comment requests run on ThreadManager pools and post their
 * results back through runOnUiThread.
 */
package com.melnodor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderel.app.ThreadManager;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.VideoComment;
import com.solderel.app.models.VideoDetail;
import com.solderel.app.models.VideoInfo;
import com.solderel.app.repositories.ReservationRepository;
import com.solderel.app.repositories.Video;
import com.solderel.libs.utils.TextUtil;
import com.solderel.libs.utils.ToastUtil;
import com.solderel.libs.utils.ViewUtils;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.VideoDetailActivity;
import com.melnodor.zc.base.Base2Activity;
import com.melnodor.zc.base.BaseListContainer;
import com.melnodor.zc.base.CommonListFragment;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.CommonAdapter;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.global.ViewHolder;
import com.melnodor.zc.view.SendWithEmojiView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs a VIDEO_ID long in its arguments and a VideoDetailActivity host. setCommentEditText must
 * be called before any reply tap or send, because both dereference mCommentEditText.
 */
public class VideoDetailFragment extends CommonListFragment<VideoComment>
		implements View.OnClickListener, SendWithEmojiView.OnSendClickListener {

	/**
	 * Argument key read with getLong in onCreate; if the key is missing, Bundle.getLong yields 0.
	 */
	public static final String VIDEO_ID = "Video id";
	private TextView videoTitle;
	private ImageView circleLogo;
	private TextView circleName;
	private TextView starCareer;
	private TextView followCount;
	private ImageView imageLike;
	private TextView summary;
	private ImageView summaryExpandArrow;
	private TextView commentNumber;
	/**
	 * The caller's Bundle must carry VIDEO_ID as a long.
	 */
	public static VideoDetailFragment getInstance(Bundle arguments) {
		VideoDetailFragment instance = new VideoDetailFragment();
		instance.setArguments(arguments);
		return instance;
	}

	/**
	 * Set only by the non-paging load in getDataFromServer. Paging, refreshHeader, setWatchCount,
	 * sharing and sendComment all read it, so they rely on that load having succeeded.
	 */
	private VideoDetail mVideoDetail;

	private VideoCommentAdapter adapter;
	private View summaryView;
	/**
	 * Tracks whether summaryView is expanded; it starts false, so the first tap on rl_summary
	 * expands.
	 */
	private boolean isSummaryExpand;
	private RecyclerView historyVideos;
	private Handler mHandler;
	/**
	 * Makes refreshHeader call the activity's startVideo only on its first run, not on later
	 * header refreshes.
	 */
	private boolean playing;
	/**
	 * The video that likes and comments target. It starts as the argument and changes through
	 * setVideoId when a strip video is tapped.
	 */
	private long mVideoId;
	/** Whether the video that plays (mVideoId) is liked, as setLikeStatus last showed it. */
	private boolean mIsLiked;
	/**
	 * Shared template for outgoing comments. VedioId follows mVideoId, CircleId is set in
	 * refreshHeader, and ParentId and ReplyPassportId are filled by a reply tap and reset after a
	 * successful send.
	 */
	private VideoComment mVideoComment;
	/**
	 * True from a reply tap until a send succeeds; it makes sendComment call replyComment instead
	 * of makeComment.
	 */
	private boolean isReply;
	private EditText mCommentEditText;
	private VideoDetailActivity activity;
	private TextView watchNumber;
	private TextView wanUnit;
	/**
	 * Recomputed in setWatchCount from the detail's CommentCountText; when true, sendComment
	 * leaves the comment count text unchanged.
	 */
	private boolean commentOverWan;
	/**
	 * Copied from the detail in refreshHeader and 0 before that; getCircleId returns it.
	 */
	private long mCircleId;
	private InputMethodManager inputMethodManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVideoId = getArguments().getLong(VIDEO_ID);
		mHandler = new Handler();
		mVideoComment = new VideoComment();
		mVideoComment.VedioId = mVideoId;
		// The cast throws ClassCastException if the host is not a VideoDetailActivity.
		activity = (VideoDetailActivity) mActivity;
		mVideoComment = new VideoComment();
		mVideoComment.VedioId = mVideoId;
		inputMethodManager = (InputMethodManager) mActivity
				.getSystemService(mActivity.INPUT_METHOD_SERVICE);
		setCanRefresh(false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setEmptyImageRes(-1);
	}

	/**
	 * Runs one of two requests. Paging asks for 5 comments of the circle, keyed by the last loaded
	 * CommentId. A first load fetches the full detail and takes its VedioComments. If the API
	 * result or the list is null, the result has success false and a fixed message; otherwise
	 * success and message come from the API.
	 */
	@Override
	public BaseListContainer<VideoComment> getDataFromServer(
			boolean isLoadingMore) {
		BaseListContainer<VideoComment> result = new BaseListContainer<VideoComment>();
		ResultModel.BaseAPIResult apiResult = null;
		if (isLoadingMore) {
			// Paging with an empty list sends no request, so apiResult stays null and the load
			// reports failure.
			if (mDataList != null && mDataList.size() > 0) {
				// Example: if the last loaded comment has CommentId 812, the request passes the
				// circle id, 812 and 5.
				apiResult = Video.getCircleVideoCommentList(
						mVideoDetail.CircleId,
						mDataList.get(mDataList.size() - 1).CommentId, 5);
			}
		} else {
			apiResult = Video.getVideoDetail(mVideoId);
		}
		if (apiResult == null) {
			result.success = false;
			result.message = "请求错误";
		} else {
			if (isLoadingMore) {
				// Each cast relies on the repository method returning the matching result subtype.
				ResultModel.VideoCommentListAPIResult resultAPIResult = (ResultModel.VideoCommentListAPIResult) apiResult;
				result.list = resultAPIResult.data;
			} else {
				ResultModel.VideoDetailAPIResult resultAPIResult = (ResultModel.VideoDetailAPIResult) apiResult;
				// The handlers read mVideoDetail after this assignment; a null detail leaves
				// result.list null, so the load fails.
				mVideoDetail = resultAPIResult.data;
				if (mVideoDetail != null) {
					result.list = mVideoDetail.VedioComments;
				}
			}
			if (result.list != null) {
				result.success = apiResult.success;
				result.message = apiResult.message;
			} else {
				result.success = false;
				result.message = "数据返回错误";
			}
		}
		return result;
	}

	@Override
	protected void addHeaderView(ListView listView) {
		View headerView = View.inflate(mActivity, R.layout.header_video_detail,
				null);
		videoTitle = (TextView) headerView.findViewById(R.id.tv_title);
		watchNumber = (TextView) headerView
				.findViewById(R.id.tv_video_watch_number);
		wanUnit = (TextView) headerView.findViewById(R.id.tv_unit_wan);
		commentNumber = (TextView) headerView
				.findViewById(R.id.tv_comment_number);
		circleName = (TextView) headerView.findViewById(R.id.tv_circle_name);
		starCareer = (TextView) headerView.findViewById(R.id.tv_star_career);
		followCount = (TextView) headerView.findViewById(R.id.tv_fans_number);
		imageLike = (ImageView) headerView.findViewById(R.id.image_like);
		summary = (TextView) headerView.findViewById(R.id.tv_summary);
		circleLogo = (ImageView) headerView.findViewById(R.id.image_logo);
		historyVideos = (RecyclerView) headerView
				.findViewById(R.id.recycler_view);
		summaryView = headerView.findViewById(R.id.rl_summary_expand);
		imageLike.setOnClickListener(this);
		summaryExpandArrow = (ImageView) headerView.findViewById(R.id.image);
		headerView.findViewById(R.id.rl_summary).setOnClickListener(this);
		headerView.findViewById(R.id.image_share).setOnClickListener(this);
		headerView.findViewById(R.id.rl_circle_videos).setOnClickListener(this);

		listView.addHeaderView(headerView);
	}

	@Override
	protected void refreshHeader() {
		mCircleId = mVideoDetail.CircleId;
		if (!playing) {
			playing = true;
			((VideoDetailActivity) mActivity).startVideo(mVideoId,
					mVideoDetail.Title, mVideoDetail.VedioFileUrl,mVideoDetail.VedioFileUrl_High);
		}
		videoTitle.setText(mVideoDetail.Title);
		setWatchCount(mVideoDetail.ViewCountText);
		ImageLoader.getInstance().displayImage(mVideoDetail.CircleLogo,
				circleLogo, Options.getTinyImageOptions());
		circleName.setText(mVideoDetail.CircleName);
		starCareer.setText(mVideoDetail.StarCareer);
		followCount.setText(TextUtil
				.turnNumberUnit(mVideoDetail.FollowedCount));
		summary.setText(mVideoDetail.Summary);
		commentNumber.setText(mVideoDetail.CommentCountText);
		setLikeStatus(mVideoDetail.IsLiked);

		// Each refresh installs a new layout manager and adapter. The adapter reads
		// mVideoDetail.CircleVedios when it binds, so it shows the list of the current detail.
		LinearLayoutManager llManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
		historyVideos.setLayoutManager(llManager);
		historyVideos.setAdapter(new RecyclerView.Adapter<HistoryVideoHolder>() {
			@Override
			public HistoryVideoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
				View itemView = View.inflate(mActivity, R.layout.item_h_video_list,
						null);
				return new HistoryVideoHolder(itemView);
			}

			@Override
			public void onBindViewHolder(HistoryVideoHolder viewHolder, int i) {
				// Position i indexes CircleVedios directly, and getItemCount uses the size of the
				// same list.
				final VideoInfo videoInfo = mVideoDetail.CircleVedios.get(i);
				viewHolder.title.setText(videoInfo.Title);
				viewHolder.watchNumber.setText(String.format("%s次",videoInfo.ViewCountText));
				ImageLoader.getInstance().displayImage(videoInfo.Banner,viewHolder.imageBanner, Options.getListImageOptions());

				viewHolder.imageBanner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						activity.startVideo(videoInfo.VedioId,
								videoInfo.Title, videoInfo.VedioFileUrl, videoInfo.VedioFileUrl_High);
						setVideoTitle(videoInfo.Title);
						setVideoId(videoInfo.VedioId);
						setLikeStatus(videoInfo.IsLiked);
						setWatchCount(videoInfo.ViewCountText);
						activity.setVideoList(mVideoDetail.CircleVedios);
					}
				});
			}

			@Override
			public int getItemCount() {
				return mVideoDetail.CircleVedios.size();
			}
		});

		activity.setVideoList(mVideoDetail.CircleVedios);

		mVideoComment.CircleId = mVideoDetail.CircleId;
	}

	/**
	 * Example: "3.2万" shows "3.2" and makes wanUnit visible. "850" shows "850", hides wanUnit and
	 * broadcasts the count. It also refreshes commentOverWan from the loaded detail, so
	 * mVideoDetail must be set before any call.
	 */
	public void setWatchCount(String watchCountText) {
		boolean watchOverWan = watchCountText.endsWith("万");
		commentOverWan = mVideoDetail.CommentCountText.endsWith("万");
		if (watchOverWan) {
			wanUnit.setVisibility(View.VISIBLE);
			watchNumber.setText(watchCountText.substring(0,
					watchCountText.length() - 1));
		} else {
			wanUnit.setVisibility(View.GONE);
			watchNumber.setText(watchCountText);
			// Sent only for counts without the suffix. It carries mVideoId as it stands, which is
			// why the strip tap calls setVideoId before this method.
			Intent intent = new Intent("Action view count change");
			intent.putExtra("Video id", mVideoId);
			intent.putExtra("View count",
					watchCountText);
			mActivity.sendBroadcast(intent);
		}
	}

	/**
	 * Keeps mIsLiked and the icon in step. onClick passes mIsLiked to setVideoLike, which calls
	 * back here with the flipped value on success.
	 */
	public void setLikeStatus(boolean isLiked) {
		mIsLiked = isLiked;
		imageLike.setImageResource(isLiked ? R.drawable.icon_like_plus_red
				: R.drawable.icon_like_plus_black);
	}

	/**
	 * Also retargets the pending comment draft, so the next send goes to this id.
	 */
	public void setVideoId(long id) {
		mVideoId = id;
		mVideoComment.VedioId = id;
	}

	public void setVideoTitle(String title) {
        videoTitle.setText(title);
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(List<VideoComment> list) {
		if(list == null){
			list = new ArrayList<VideoComment>();
		}
		// an empty list gets one hidden placeholder item (CircleId == -1)
		if (list.size() == 0){
			VideoComment empty = new VideoComment();
			empty.CircleId = -1;
			list.add(empty);
		}
		adapter = new VideoCommentAdapter(list,
				R.layout.item_circle_video_comment);
	}

	/**
	 * Binds one comment row. Placeholder rows are made INVISIBLE, so they still take up space.
	 * Because rows are recycled, each branch sets visibility and the reply labels explicitly;
	 * otherwise a reused row could keep a stale state.
	 */
	private class VideoCommentAdapter extends CommonAdapter<VideoComment> {

		public VideoCommentAdapter(List<VideoComment> data,
								   int itemLayoutResId) {
			super(mActivity, data, itemLayoutResId);
		}

		@Override
		public void convert(ViewHolder holder, final VideoComment videoComment, int position) {
			if(videoComment.CircleId == -1){
				holder.getConvertView().setVisibility(View.INVISIBLE);
			}else{
				holder.getConvertView().setVisibility(View.VISIBLE);
				holder.setImageUrl(R.id.user_avatar, videoComment.Avatar, Options.getTinyImageOptions());
				holder.setText(R.id.tv_name, videoComment.NickName);
				// A ReplyPassportId above 0 marks a reply, and the row shows the replied-to
				// nickname and the hui_fu label. A value of 0 or less hides both.
				if(videoComment.ReplyPassportId > 0){
					holder.setText(R.id.tv_name2, videoComment.ReplyNickName);
					holder.setVisible(R.id.tv_name2, true);
					holder.setVisible(R.id.hui_fu, true);
				}else{
					holder.setVisible(R.id.tv_name2, false);
					holder.setVisible(R.id.hui_fu, false);}
				holder.setText(R.id.tv_time, videoComment.CreatedText);
				holder.setTextWithFace(mHandler,R.id.tv_content, videoComment.Contents);
				holder.setOnClickListener(R.id.image_reply, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// Only when the network and login checks pass does it store the target
						// comment's id and author in the shared draft, set isReply and open the
						// keyboard. The next send then replies to this comment.
						if (SolderelUtils.checkNetworkState(mContext) && SolderelUtils.checkLogin(mContext)) {
							mVideoComment.ParentId = videoComment.CommentId;
							mVideoComment.ReplyPassportId = videoComment.PassportId;
							isReply = true;
							mCommentEditText.requestFocus();
							inputMethodManager.showSoftInput(mCommentEditText, 0);
						}
					}
				});
			}
		}
	}

	public long getCircleId() {
		return mCircleId;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.image_share:
			if (SolderelUtils.checkNetworkState(mActivity) && SolderelUtils.checkLogin(mActivity))
				((Base2Activity) mActivity).openSharePannel(
						mVideoDetail.ShareUrl, mVideoDetail.ShareTitle,
						mVideoDetail.ShareContent, mVideoDetail.SharePic);
			break;
		case R.id.image_like:
			if (SolderelUtils.checkNetworkState(mActivity) && SolderelUtils.checkLogin(mActivity))
				setVideoLike(mIsLiked);
			break;
		case R.id.rl_summary:
			// Collapsing swaps the arrow only when the animation ends, while expanding swaps it at
			// once; isSummaryExpand flips immediately in both cases.
			if (isSummaryExpand) {
				ViewUtils.collapse(summaryView, new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {
						summaryExpandArrow.setImageResource(R.drawable.arrow_right);
					}
				});
				isSummaryExpand = false;
			} else {
				ViewUtils.expand(summaryView);
				summaryExpandArrow.setImageResource(R.drawable.arrow_down);
				isSummaryExpand = true;
			}
			break;
		case R.id.rl_circle_videos:
			activity.showVideoList();
			break;
		}
	}

	/**
	 * Calls cancelLike or setLike for mVideoId on the short pool, then on the UI thread flips the
	 * icon only on success. A null or failed result shows a toast and leaves mIsLiked unchanged.
	 */
	private void setVideoLike(final boolean isLiked) {
		ThreadManager.getShortPool().execute(new Runnable() {
			@Override
			public void run() {
				final ResultModel.BooleanAPIResult result = isLiked ? ReservationRepository
						.cancelLike(mVideoId) : ReservationRepository
						.setLike(mVideoId);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							ToastUtil
									.showShortToast(mActivity, "请求错误");
						} else {
							if (result.success) {
								setLikeStatus(!isLiked);
							} else {
								ToastUtil.showShortToast(
										mActivity, result.message);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Must be called by the host before any reply tap or send.
	 */
	public void setCommentEditText(EditText commentEditText) {
		mCommentEditText = commentEditText;
	}

	@Override
	public void onSendClick(String content) {
		sendComment(content);
	}

	/**
	 * The input is cleared at once, before the request finishes; the draft is copied here on the
	 * UI thread.
	 */
	private void sendComment(final String content) {
		mCommentEditText.setText("");
		final VideoComment draft = mVideoComment.draftOf(content);
		// The reply flag is captured before the request, so the request type is fixed when send is
		// tapped. isReply itself resets only on success.
		final boolean reply = isReply;
		ThreadManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				final ResultModel.ReservationCommentAPIResult result = reply ? ReservationRepository
						.replyComment(draft) : ReservationRepository
						.makeComment(draft);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							ToastUtil.showShortToast(mActivity, "请求错误");
						} else if (result.success) {
							// Drops the lone placeholder, then puts the returned comment at the
							// top of the list.
							if (mDataList.size() == 1 && mDataList.get(0).CircleId == -1)
								mDataList.remove(0);
							mDataList.add(0, result.data);
							adapter.notifyDataSetChanged();
							isReply = false;
							// A fresh VideoComment supplies the default ParentId and
							// ReplyPassportId, which clears the reply state while keeping VedioId
							// and CircleId.
							VideoComment blank = new VideoComment();
							mVideoComment.ParentId = blank.ParentId;
							mVideoComment.ReplyPassportId = blank.ReplyPassportId;
							// Skipped when the count carries "万". Otherwise it is parsed and
							// incremented and kept, e.g. "12" becomes "13", then "14".
							if (!commentOverWan)
								commentNumber.setText(mVideoDetail.CommentCountText = String
										.valueOf(Integer
												.valueOf(mVideoDetail.CommentCountText) + 1));
						} else {
							// On failure the input stays cleared and the reply state is kept, so
							// the next send is still a reply.
							ToastUtil.showShortToast(
									mActivity, "操作失败: " + result.message);
						}
					}
				});
			}
		});
	}

	/**
	 * Caches the banner, title and watch-count views of item_h_video_list for the circle-video
	 * strip.
	 */
	public class HistoryVideoHolder extends RecyclerView.ViewHolder {

		protected ImageView imageBanner;
		protected TextView title;
		protected TextView watchNumber;

		public HistoryVideoHolder(View itemView) {
			super(itemView);

			imageBanner = (ImageView) itemView.findViewById(R.id.image_banner);
			title = (TextView) itemView.findViewById(R.id.tv_title);
			watchNumber = (TextView) itemView.findViewById(R.id.tv_watch_number);
		}
	}
}
