/*
 * Grid for picking one circle. When the view is created, it loads the user's followed circles on a
 * background pool and posts the result to the main thread through mHandler. A search replaces the
 * list with results plus a "create circle" tile at the end, and creating a circle inserts a local
 * entry with CircleId -1 at index 0. myCircles backs the adapter, and selectedPosition must point
 * at the one entry whose createTrendFlag is set. Binding that entry reports it to the host
 * activity. The grid height is set by hand to one row or to all rows.
 */
package com.melnodor.zc.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solderel.app.ThreadManager;
import com.solderel.app.models.FollowedCircle;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CircleRepository;
import com.solderel.app.repositories.FollowedCircleRepository;
import com.solderel.libs.utils.ScreenUtils;
import com.solderel.libs.utils.TextUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.fragment.dialogs.InputMessageFragment;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectCircleFragment extends Fragment {
    private Activity mActivity;
    private RecyclerView circlesGrid;
    /**
     * Starts from the dimension resource, then each new view holder overwrites it with its
     * measured item height.
     */
    private int gridItemHeight;
    /**
     * True while the grid is sized to show every row.
     */
    private boolean isExpand;
    private View progressView;
    private EditText editText;
    private TextView expandView;
    private Button createCircle;
    private Handler mHandler;
    private ImageLoader mImageLoader;
    /**
     * Written and read only on the main thread, in posted Runnables and in dialog and click
     * callbacks.
     */
    private List<FollowedCircle> myCircles;
    private CircleGridAdapter circleGridAdapter;
    private TextView selectCircle;
    private View noCircleHint;
    private View searchEmptyResult;
    /**
     * Index in myCircles of the flagged entry; every insert or removal before it must reset or
     * move it.
     */
    private int selectedPosition = 0;
    private ViewGroup.LayoutParams circleGridParams;
    private OnFragmentInteractionListener mListener;
    /**
     * Sets the span count and is also the row step in setCircleGridHeight.
     */
    private static final int NUM_COLUMNS = 5;
    /**
     * Any entry with this CircleId is drawn and handled as the create tile. The value 0 also
     * matches the hostId default used when no extra is given.
     */
    public static final int FLAG_CREATE_CIRCLE_ID = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_select_circle, container,
                false);
        gridItemHeight = (int) getResources().getDimension(
                R.dimen.grid_select_circle_height);
        mHandler = new Handler();
        mImageLoader = ImageLoader.getInstance();

        // The Runnable that fetchCircles posts cannot run before this method returns on the main
        // thread, so the views it touches are assigned by then.
        fetchCircles();

        progressView = view.findViewById(R.id.progress_bar);
        noCircleHint = view.findViewById(R.id.no_circle);
        circlesGrid = (RecyclerView) view.findViewById(R.id.grid_circle_grid);
        // The span of 4 passed here is replaced by NUM_COLUMNS on the next line.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
        manager.setSpanCount(NUM_COLUMNS);
        circlesGrid.setLayoutManager(manager);
        circleGridParams = circlesGrid.getLayoutParams();
        circlesGrid.setItemAnimator(new DefaultItemAnimator());
        selectCircle = (TextView) view.findViewById(R.id.tv_select_circle);
        editText = (EditText) view.findViewById(R.id.edit_search_circle);
        expandView = (TextView) view.findViewById(R.id.tv_show_all_circle);
        searchEmptyResult = view.findViewById(R.id.rl_search_no_result);
        createCircle = (Button) view.findViewById(R.id.btn_create_circle);
        // No adapter exists yet, so the count used is 1 and the height is one row.
        setCircleGridHeight(true);
        setListeners();
        return view;
    }

    private void setListeners() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; any other action returns false and gets
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String circleName = editText.getText().toString();
                    if (TextUtil.isNullOrBlank(circleName)) {
                        ToastUtil.showShortToast(mActivity, "输入圈子名称进行搜索");
                    } else {
                        ScreenUtils.hideKeyboard(mActivity);
                        progressView.setVisibility(View.VISIBLE);
                        noCircleHint.setVisibility(View.GONE);
                        // performSearch's posted Runnable hides the spinner again.
                        performSearch(circleName);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no circles there is nothing to expand, so the toggle state stays as it is.
                if (myCircles == null || myCircles.size() == 0) {
                    ToastUtil.showShortToast(mActivity, "已是全部数据");
                    return;
                }
                if (isExpand) {
                    isExpand = false;
                    expandView.setText("展示全部");
                    setCircleGridHeight(true);
                    expandView.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.drawable.btn_down,
                            0, 0);
                } else {
                    isExpand = true;
                    setCircleGridHeight(false);
                    expandView.setText("收起全部");
                    expandView.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.drawable.btn_up,
                            0, 0);
                }

            }
        });

        createCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateCircleDialog();
            }
        });
    }

    private void showCreateCircleDialog() {
        // The host is told before the dialog shows; onDismiss below reports the dismissal.
        mListener.onCreateCircleDialogShown();
        // The dialog opens pre-filled with the current search text.
        InputMessageFragment newFragment = new InputMessageFragment(editText.getText().toString()) {

            @Override
            protected void onDialogPositiveClick(String message) {
                if (TextUtil.isNullOrBlank(message)) {
                    ToastUtil.showShortToast(mActivity, "至少要给圈子起个名字");
                } else {
                    FollowedCircle newCircle = new FollowedCircle();
                    newCircle.CircleName = message;
                    // -1 marks a circle that exists only locally; binding gives it the default
                    // image instead of loading a logo.
                    newCircle.CircleId = -1;
                    newCircle.createTrendFlag = true;
                    if (myCircles != null && myCircles.size() != 0) {
                        // The old flag is cleared first, so only the new entry is flagged after
                        // the insert.
                        myCircles.get(selectedPosition).createTrendFlag = false;
                        circleGridAdapter.notifyItemChanged(selectedPosition);
                        // Drops the last entry only when it is the "create circle" tile appended
                        // to search results.
                        if (myCircles.get(myCircles.size() - 1).CircleId == FLAG_CREATE_CIRCLE_ID) {
                            circleGridAdapter.remove(myCircles.size() - 1);
                        }
                    }
                    // Inserting at 0 shifts every index by one, so the selection is reset to the
                    // new entry.
                    selectedPosition = 0;
                    // add creates myCircles when it is null and refreshes the whole grid.
                    circleGridAdapter.add(newCircle, 0);
                    searchEmptyResult.setVisibility(View.GONE);
                    // The grid grows to all rows so the new entry and the rest of the list are
                    // visible.
                    setCircleGridHeight(false);
                }
            }

            @Override
            public void onDismiss(final DialogInterface dialog) {
                super.onDismiss(dialog);
                mListener.onCreateCircleDialogDismiss();
            }
        };
        newFragment.show(getFragmentManager(), "InputMessageFragment");
    }

    /**
     * Adds one gridItemHeight per started row of NUM_COLUMNS. With 12 items the loop runs for i =
     * 0, 5 and 10, giving three rows. oneLine stops after the first row, an adapter with 0 items
     * gives height 0, and no adapter counts as 1 item. Only the height of the existing params
     * object is changed.
     */
    public void setCircleGridHeight(boolean oneLine) {
        RecyclerView.Adapter adapter = circlesGrid.getAdapter();
        int totalCount = 1;
        if (adapter != null) {
            totalCount = adapter.getItemCount();
        }
        int height = 0;
        for (int i = 0; i < totalCount; i = i + NUM_COLUMNS) {
            height += gridItemHeight;
            if (oneLine) {
                break;
            }
        }
        ViewGroup.LayoutParams params = circlesGrid.getLayoutParams();
        params.height = height;
    }

    private void fetchCircles() {
        // The repository call runs on the pool, and all view and list updates are posted back to
        // the main thread.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final ResultModel.FollowedCircleListAPIResult result = FollowedCircleRepository.GetWithMe(0,
                        Integer.MAX_VALUE);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Search results already shown take precedence over the followed list.
                        if (circleGridAdapter != null) {
                            return;
                        }
                        // Written and read on the main thread.
                        if (result.success) {
                            myCircles = result.data;
                        }
                        // A failed request also lands here, because myCircles is only replaced on
                        // success.
                        if (myCircles == null || myCircles.size() == 0) {
                            expandView.setVisibility(View.GONE);
                            noCircleHint.setVisibility(View.VISIBLE);
                        } else {
                            // Preselects the circle the host was opened for (its "circleId"
                            // and "circleName" extras), put first when the user doesn't follow
                            // it; with no such extra, the first circle.
                            long hostId = mActivity.getIntent().getLongExtra("circleId", 0);
                            // Keeps the last matching index; with no match, selectedPosition keeps
                            // its earlier value, which starts at 0.
                            for (int i = 0; i < myCircles.size(); i++) {
                                if (myCircles.get(i).CircleId == hostId) {
                                    selectedPosition = i;
                                }
                            }
                            // Example: hostId 42 and followed ids [7, 9]. There is no match and
                            // index 0 holds 7, so the host is inserted at 0 and becomes the
                            // flagged entry. With ids [7, 42], selectedPosition is 1 and nothing
                            // is inserted.
                            if (hostId != 0 && myCircles.get(selectedPosition).CircleId != hostId) {
                                FollowedCircle host = new FollowedCircle();
                                host.CircleId = hostId;
                                host.CircleName = mActivity.getIntent().getStringExtra("circleName");
                                myCircles.add(0, host);
                            }
                            myCircles.get(selectedPosition).createTrendFlag = true;
                        }
                        // Runs even for an empty list, so an adapter always exists afterwards;
                        // this also turns on the guard above for later fetch results.
                        setCircleGridAdapter();
                    }
                });
            }
        });
    }

    private void setCircleGridAdapter() {
        // The first call attaches a new adapter; later calls only refresh the one already there.
        if (circleGridAdapter == null) {
            circleGridAdapter = new CircleGridAdapter();
            circlesGrid.setAdapter(circleGridAdapter);
        } else {
            circleGridAdapter.notifyDataSetChanged();
        }
    }

    private void performSearch(final String circleName) {
        // The header shows that the grid now holds search results, before the request finishes.
        selectCircle.setText("选择圈子(搜索结果)");
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final ResultModel.FollowedCircleListAPIResult result = CircleRepository
                        .searchAllCircles(circleName);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setVisibility(View.GONE);
                        // A null result reports a generic request error; an unsuccessful result
                        // also shows the server message.
                        if (result == null) {
                            ToastUtil.showShortToast(mActivity, "请求错误");
                        } else if (!result.success) {
                            ToastUtil.showShortToast(mActivity, "搜索出错, " + result.message);
                        } else {
                            // Search results replace the followed list completely, and the expand
                            // toggle is hidden.
                            myCircles = result.data;
                            expandView.setVisibility(View.GONE);

                            if (myCircles == null || myCircles.size() == 0) {
                                searchEmptyResult.setVisibility(View.VISIBLE);
                                // The adapter is still set or refreshed, so the grid redraws with
                                // zero items.
                                setCircleGridAdapter();
                            } else {
                                searchEmptyResult.setVisibility(View.GONE);
                                // The first result is preselected, keeping the flag and
                                // selectedPosition in step.
                                myCircles.get(0).createTrendFlag = true;
                                selectedPosition = 0;
                                // 末尾追加"创建圈子"入口
                                FollowedCircle createCircle = new FollowedCircle();
                                // With 3 results the list becomes 4 entries, and the tile at index
                                // 3 shows the create icon and opens the dialog when clicked.
                                createCircle.CircleId = FLAG_CREATE_CIRCLE_ID;
                                myCircles.add(createCircle);
                                setCircleGridAdapter();
                                setCircleGridHeight(false);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Forwards to the host only while attached, because onDetach clears mListener.
     */
    public void onCircleSelect(String record, long id) {
        if (mListener != null) {
            mListener.onCircleSelect(record, id);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Attaching to a host that does not implement the interface throws at once, not later on
        // first use.
        if (!(activity instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(activity.toString()
                    + " 需要实现接口 OnFragmentInteractionListener");
        }
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onCircleSelect(String circleName, long circleId);

        void onCreateCircleDialogShown();

        void onCreateCircleDialogDismiss();
    }

    /**
     * Each holder measures its item view and writes the height into gridItemHeight, so later
     * height calculations use the real item height; a measuring failure is only logged.
     */
    private class CircleGridHolder extends RecyclerView.ViewHolder {
        public RoundView circleLogo;
        public TextView circleName;
        public View selectView;

        public CircleGridHolder(View itemView) {
            super(itemView);
            try {
                // 0 is an unspecified MeasureSpec, so the view reports its natural height.
                itemView.measure(0, 0);
                gridItemHeight = itemView.getMeasuredHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }

            circleLogo = (RoundView) itemView
                    .findViewById(R.id.image_circle_logo);
            selectView = itemView.findViewById(R.id.image_selected);
            circleName = (TextView) itemView.findViewById(R.id.tv_circle_name);
        }
    }

    public class CircleGridAdapter extends RecyclerView.Adapter<CircleGridHolder> {

        public void add(FollowedCircle newCircle, int i) {
            if (myCircles == null) {
                myCircles = new ArrayList<FollowedCircle>();
            }
            myCircles.add(i, newCircle);
            notifyDataSetChanged();
        }

        /**
         * Refreshes the whole grid but does not touch selectedPosition; callers must keep it
         * valid.
         */
        public void remove(int i) {
            myCircles.remove(i);
            notifyDataSetChanged();
        }

        @Override
        public CircleGridHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without a parent, so the item's root layout params are not applied.
            View item = View.inflate(mActivity, R.layout.item_select_circle, null);
            return new CircleGridHolder(item);
        }

        @Override
        public void onBindViewHolder(final CircleGridHolder holder, final int position) {
            final FollowedCircle myCircle = myCircles.get(position);
            // Detection uses only the id, so the tile needs no name or logo.
            final boolean createIcon = myCircle.CircleId == FLAG_CREATE_CIRCLE_ID;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (createIcon) {
                        showCreateCircleDialog();
                    } else {
                        // Clicking the entry that is already selected does nothing.
                        if (position == selectedPosition) {
                            return;
                        }
                        // If selectedPosition is past the end of the list, the click is ignored
                        // and the selection stays unchanged.
                        if (selectedPosition < myCircles.size()) {
                            myCircles.get(selectedPosition).createTrendFlag = false;
                            myCircle.createTrendFlag = true;
                            notifyItemChanged(selectedPosition);
                            notifyItemChanged(position);
                            selectedPosition = position;
                        }
                    }
                }
            });

            // Every bind of the flagged entry calls the host again, so the host can receive the
            // same selection several times.
            if (myCircle.createTrendFlag) {
                onCircleSelect(myCircle.CircleName, myCircle.CircleId);
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.selectView.setVisibility(View.GONE);
            }

            if (createIcon) {
                holder.circleLogo
                        .setImageResource(R.drawable.create_new_circle);
                holder.circleName.setText("");
            } else {
                // Locally created circles have no logo to load, so they get the default image.
                if (myCircle.CircleId == -1) {
                    holder.circleLogo
                            .setImageResource(R.drawable.default_image);
                } else {
                    mImageLoader.displayImage(myCircle.Logo,
                            holder.circleLogo, Options.getTinyImageOptions());
                }
                holder.circleName.setText(myCircle.CircleName);
            }

            // The corner radius of 2.5dp is converted to pixels for the current screen.
            holder.circleLogo.setRectAdius(ScreenUtils.dip2px(mActivity,
                    2.5f));
        }

        @Override
        public int getItemCount() {
            // With no list loaded yet, the grid shows zero items.
            return myCircles == null ? 0 : myCircles.size();
        }
    }

}
