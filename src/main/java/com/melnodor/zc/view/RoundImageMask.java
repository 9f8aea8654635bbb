/*
 * ImageView that clips its drawable to a mask bitmap supplied by subclasses. onDraw lazily builds
 * the mask, mask rect, content rect and paint, then draws background, image and mask into an
 * offscreen layer. The DST_IN blend keeps only image pixels under opaque mask pixels.
 * onSizeChanged recycles the mask and clears the rects so the next draw rebuilds them; with the
 * default null hooks the drawable is drawn unmasked.
 */
package com.melnodor.zc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView 是头像。
 * Masked image view, set mask to apply a cropping on view
 */
public class RoundImageMask extends ImageView {
    private static final Xfermode MASK_XFERMODE;


    private Bitmap mask = null;
    private Rect maskRect = null;
    private Rect padding = null;
    private Paint paint = null;

    static {
        // DST_IN keeps destination pixels scaled by the source alpha, so the drawn image survives
        // only where the mask is opaque.
        MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    public RoundImageMask(Context context) {
        super(context);
    }

    public RoundImageMask(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageMask(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();

        if (null == d) {
            return;
        }

        if(null == mask || mask.isRecycled()) {
            mask = createMask();
        }

        if(null == maskRect) {
            maskRect = createMaskRect();
        }

        // With no mask there is no cropping: the drawable is drawn straight onto the canvas
        // without a layer.
        if(null == mask) {
            d.draw(canvas);
            return;
        }

        if (null == padding) {
            padding = createPadding();
        }

        if (null == paint) {
            paint = new Paint();
            paint.setFilterBitmap(false);
            paint.setXfermode(MASK_XFERMODE);
        }

        // save layer
        int state = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // draw background
        drawBackground(canvas);


        // draw image
        if (null == maskRect) {
            d.setBounds(padding);
        } else {
            // This shrinks the content rect by the mask inset on each side. Padding (10, 10, 110,
            // 90) and maskRect (8, 8, 92, 72) give bounds (18, 18, 102, 82), so the image fills
            // exactly the masked area.
            d.setBounds(padding.left + maskRect.left,
                    padding.top + maskRect.top,
                    padding.right - (padding.width() - maskRect.right),
                    padding.bottom - (padding.height() - maskRect.bottom));
        }

        d.draw(canvas);


        // draw mask
        canvas.drawBitmap(mask, padding.left, padding.top, paint);

        // Overlays drawn here come after the mask blend, so the mask does not clip them.
        drawIcon(canvas);

        // restore layer
        canvas.restoreToCount(state);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(null != mask && !mask.isRecycled()) {
            mask.recycle();
        }
        // The rects are cleared so they are recomputed from the new size. The paint is kept
        // because it does not depend on size.
        maskRect = null;
        padding = null;
    }

    protected Bitmap createMask() {
        return null;
    }

    /**
     * rect of the mask region
     * @return rect
     */
    protected Rect createMaskRect() {
        return null;
    }

    protected Rect createPadding() {
        int width = getWidth();
        int height = getHeight();
        return new Rect(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
    }

    protected void drawBackground(Canvas canvas) {
        // Nothing drawn by default
    }

    protected void drawIcon(Canvas canvas) {
        // Nothing drawn by default
    }
}
