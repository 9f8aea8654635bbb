/*
 * EditText that keeps touch gestures for itself inside scrolling parents.
 */
package com.melnodor.zc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class XWEditText extends EditText {
    private XWEditText mthis;

    public XWEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mthis=this;
    }

    public XWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mthis=this;
    }

    public XWEditText(Context context) {
        super(context);
        mthis=this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // On DOWN and MOVE the parent chain is asked not to intercept, so an enclosing scrolling
        // container does not take over a drag and the field can scroll its own text. The framework
        // clears this request when a new gesture starts.
        if(e.getAction() == MotionEvent.ACTION_DOWN)
        {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        else if(e.getAction() == MotionEvent.ACTION_MOVE)
        {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        else if(e.getAction() == MotionEvent.ACTION_UP)
        {
        }

        return super.onTouchEvent(e);
    }
}
