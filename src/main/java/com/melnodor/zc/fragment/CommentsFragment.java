/*
 * Shows and posts comments for the video whose id arrives in the arguments under "videoId". The
 * first page loads once the fragment is both visible and has a view, whichever of
 * setUserVisibleHint and onCreateView comes last. Pull-up loads the next page, using the last
 * loaded comment's CommentId as the cursor. Server calls run on a new thread, and their results
 * are posted through mHandler so that commentList, the adapter and the views change only on the
 * main thread. onSendClick sends the shared comment object as a new comment or a reply and puts
 * the result at the top of the list.
 */
package com.melnodor.zc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solderel.app.models.ResultModel;
import com.solderel.app.models.VideoComment;
import com.solderel.app.repositories.ReservationRepository;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.ReservationCommentAdapter;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.my.MyReservationInFoActivity;
import com.melnodor.zc.view.AbPullListView;
import com.melnodor.zc.view.SendWithEmojiView;
import com.melnodor.zc.view.listener.AbOnListViewListener;
import com.melnodor.zc.widget.PagerScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: CommentsFragment
 * @描述: 评论Fragment
 */
public class CommentsFragment extends Fragment implements SendWithEmojiView.OnSendClickListener {
    private final static String TAG = "CommentsFragment";
    // Data
    private long videoId, lastId = 0;
    /**
     * This is the one list instance handed to the adapter; pages are appended to it and sent
     * comments are inserted at index 0.
     */
    private List<VideoComment> commentList;
    private ResultModel.ReservationCommentAPIResult commentResult;
    /**
     * Reused for every send and also given to the adapter, so fields set on it before a send, such
     * as isComment, decide what onSendClick does.
     */
    private VideoComment comment;
    /**
     * hasLoadOnce is set before the first request starts, so the two entry points cannot both
     * start a first load; hasCreateView stops setUserVisibleHint from loading before the views
     * exist.
     */
    private boolean hasLoadOnce = false, hasCreateView = false;
    /**
     * Holds the list size after the previous load. It starts at -1 so the first load never matches
     * it; e.g. 10 comments, then a page adding 0 gives 10 == 10 and the no-more-data toast.
     */
    private int dataSize = -1;

    // UI declear
    private Activity mContext;
    private View rootView, line1;
    private AbPullListView listView;
    private ReservationCommentAdapter listAdapter;
    private PagerScrollView scrollView;
    private ProgressBar progressSend;

    /**
     * Created in onAttach on the main thread, so Runnables posted to it run there.
     */
    private Handler mHandler;


    /**
     * The bundle must carry a long "videoId"; onAttach reads it and needs getArguments() to be
     * non-null.
     */
    public static CommentsFragment newInstance(Bundle commentExtras) {
        CommentsFragment fragment = new CommentsFragment();
        fragment.setArguments(commentExtras);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        mHandler = new Handler();
        comment = new VideoComment();
        commentList = new ArrayList<>();
        videoId = getArguments().getLong("videoId");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 设置哪一页可见时的操作
        Log.i(TAG, "isVisibleToUser" + isVisibleToUser);
        // The hint can arrive before onCreateView, so loading here waits for hasCreateView;
        // otherwise onCreateView does the first load.
        if (isVisibleToUser) {
            setParentScrollable();
            if (hasCreateView && !hasLoadOnce) {
                getDataFromServer();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comments, container, false);
        listView = (AbPullListView) rootView.findViewById(R.id.lv_comments);
        progressSend = (ProgressBar) rootView.findViewById(R.id.progress_send);
        line1 = rootView.findViewById(R.id.line1);

        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setOnScrollListener(listView.new OnListViewScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Calling super keeps AbPullListView's own scroll handling; only the idle state is
                // added here.
                super.onScrollStateChanged(view, scrollState);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Once scrolling stops, the list's final position decides whether the
                        // outer scroll view may scroll.
                        setParentScrollable();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    default:
                        break;
                }
            }
        });
        listView.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                getDataFromServer();
            }
        });

        // The host activity must implement PagerScrollView.PagerScroller or this cast throws.
        scrollView = ((PagerScrollView.PagerScroller) mContext).getScrollView();
        // Covers the case where the page was already visible before its view was built.
        if (getUserVisibleHint() && !hasLoadOnce) {
            getDataFromServer();
        }
        hasCreateView = true;
        return rootView;
    }

    //评论列表加载
    private void getDataFromServer() {
        // Returning before hasLoadOnce is set means the next time the page becomes visible it
        // tries the first load again.
        if (!AppUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showShortToast(mContext, "网络不可用");
            return;
        }
        hasLoadOnce = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; lastId is 0 for the first page and afterwards the
                // CommentId of the last loaded comment.
                final ResultModel.VideoCommentListAPIResult result = ReservationRepository.getReservationCommentList(videoId, lastId, 10);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the footer spinner whether or not the request succeeded.
                        listView.stopLoadMore();
                        if (result.success) {
                            commentList.addAll(result.data);
                            // Counts the whole list, not this page: if it holds fewer than 3
                            // comments after a load, pull-up loading is turned off.
                            if (commentList.size() < 3) {
                                listView.setPullLoadEnable(false);
                            }
                            if (commentList.size() == dataSize) {
                                ToastUtil.showSingleToast(mContext, R.string.no_more_data);
                            }
                            dataSize = commentList.size();
                            checkEmpty();
                            listView.setFocusable(false);
                            listView.clearFocus();
                            // The adapter is built on the first successful load or send; later
                            // results only pass the same list back in.
                            if (listAdapter == null) {
                                listAdapter = new ReservationCommentAdapter(mContext, commentList, comment);
                                listView.setAdapter(listAdapter);
                            } else {
                                listAdapter.setDataList(commentList);
                            }
                            // record the last comment id
                            if (commentList.size() > 0) {
                                // The next page request starts after this id; comments inserted at
                                // the top by onSendClick do not move it.
                                lastId = commentList.get(commentList.size() - 1).CommentId;
                                line1.setVisibility(View.VISIBLE);
                            } else {
                                line1.setVisibility(View.GONE);
                            }

                        } else {
                            Toast.makeText(mContext, result.message, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * 判定列表是否为空
     */
    public void checkEmpty() {
        SolderelUtils.checkEmpty(commentList, rootView.findViewById(R.id.image_empty), progressSend);
    }


    /**
     * The outer view scrolls only while the list shows its first row, so an inner list scrolled
     * down keeps the drag. The null checks cover calls from setUserVisibleHint before
     * onCreateView.
     */
    private void setParentScrollable() {
        if (scrollView != null && rootView != null) {
            if (listView.getFirstVisiblePosition() == 0) {
                scrollView.setScrollable(true);
            } else {
                scrollView.setScrollable(false);
            }
        }
    }

    public ReservationCommentAdapter getAdapter() {
        return listAdapter;
    }

    /**
     * Returns the same object onSendClick sends, so changes made through it take effect on the
     * next send.
     */
    public VideoComment getComment() {
        return comment;
    }


    @Override
    public void onSendClick(String content) {
        // Without a login or network nothing is sent and the progress bar stays hidden.
        if (SolderelUtils.checkLogin(mContext) && SolderelUtils.checkNetworkState(mContext)) {
            comment.Contents = content;
            comment.VedioId = videoId;
            progressSend.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ResultModel.ReservationCommentAPIResult commentResult;
                    // isComment true posts a new comment; false sends it as a reply.
                    if (comment.isComment) {
                        commentResult = ReservationRepository.makeComment(comment);
                    } else {
                        commentResult = ReservationRepository.replyComment(comment);
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (commentResult.success) {
                                // The server's returned comment goes first so the newest entry
                                // shows at the top.
                                commentList.add(0, commentResult.data);
                                if (listAdapter == null) {
                                    listAdapter = new ReservationCommentAdapter(mContext, commentList, comment);
                                    listView.setAdapter(listAdapter);
                                } else {
                                    listAdapter.setDataList(commentList);
                                }
                                // Only this host activity is told to refresh its comment count.
                                if (mContext instanceof MyReservationInFoActivity) {
                                    ((MyReservationInFoActivity) mContext).setCommentNumber();
                                }
                                checkEmpty();
                                // After a successful send the object goes back to new-comment
                                // mode; on failure it keeps its reply state for a retry.
                                comment.isComment = true;
                            } else {
                                ToastUtil.showShortToast(mContext, "操作失败: " + commentResult.message);
                            }
                            // Hidden on both success and failure.
                            progressSend.setVisibility(View.GONE);
                        }
                    });
                }
            }).start();

        }
    }

}
