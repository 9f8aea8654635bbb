/*
 * Builds a row of three equal-width tabs (public chat, private chat, audience) with the first
 * selected, and keeps mCurrent pointing at the selected tab. Taps and toPublic/toPrivate go
 * through onClick, which moves the selection and reports index 0, 1 or 2 to the listener;
 * setSelected moves it silently. The audience tab title also shows a people count kept in
 * peoplenum.
 */
package bratetix.microy.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melnodor.zc.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class TabBar extends LinearLayout implements View.OnClickListener {

    private OnTabClickListener mListener;
    private View mCurrent, mPublicBtn, mPrivateBtn, mAudienceBtn;
    private int peoplenum =0;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#ffffff"));

        int title = R.string.public_chat;
        mPublicBtn = newTab(title, true);
        title = R.string.private_chat;
        mPrivateBtn = newTab(title, false);
        title = R.string.audience_list;
        mAudienceBtn = newTab(title, false);
    }

    public void setUnreadnum(int num){
        ((TabButton) mPrivateBtn).setUnreadnum(num);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mListener = listener;
    }


    /**
     * Does not notify the listener. An index other than 0 to 2 leaves mCurrent unchanged, so the
     * same tab is deselected and selected again.
     */
    public void setSelected(int index) {
        mCurrent.setSelected(false);
        switch (index) {
            case 0:
                mCurrent = mPublicBtn;
                break;
            case 1:
                mCurrent = mPrivateBtn;
                break;
            case 2:
                mCurrent = mAudienceBtn;
                break;
        }
        mCurrent.setSelected(true);
    }

    public void setTotalPeopleNum(int num) {
        peoplenum = num;
        ((TabButton) mAudienceBtn).setTitle("观众("+peoplenum+")");
    }
    /**
     * Adds a delta to the count rather than replacing it: after setTotalPeopleNum(10),
     * setPeopleNum(-1) shows 9.
     */
    public void setPeopleNum(int num) {
        peoplenum+= num;
        ((TabButton) mAudienceBtn).setTitle("观众("+peoplenum+")");
    }

    /**
     * Selection is set here only for the first tab, which initializes mCurrent before any other
     * method uses it.
     */
    private View newTab(int title, boolean selected) {
        View view = new TabButton(getContext(), title);
        view.setOnClickListener(this);
        // Width 0 with weight 1 splits the bar's width equally among the three tabs.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        addView(view, params);
        if (selected) {
            view.setSelected(true);
            mCurrent = view;
        }

        return view;
    }
    public void toPrivate(){
        onClick(mPrivateBtn);
    }
    public void toPublic(){
         onClick(mPublicBtn);
    }
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Tapping the already selected tab changes nothing and does not call the listener.
        if (v != mCurrent) {
            mCurrent.setSelected(false);
            mCurrent = v;
            mCurrent.setSelected(true);
            if (mListener != null) {
                if(v == mPublicBtn) {
                    mListener.onBoxSelected(0);
                } else if (v == mPrivateBtn) {
                    mListener.onBoxSelected(1);
                }  else if (v == mAudienceBtn) {
                    mListener.onBoxSelected(2);
                }
            }
        }
    }

    public static interface OnTabClickListener {
        public void onBoxSelected(int index);
    }

}
