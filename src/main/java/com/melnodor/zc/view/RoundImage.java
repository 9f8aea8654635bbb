/*
 * Avatar view that crops its image to an oval or a rounded rectangle inset by a border, using the
 * masking steps of RoundImageMask. createMaskRect computes the inset area, and createMask paints
 * that area black into a bitmap cached in a static map shared by all instances. setUrl or resetUrl
 * load the image through UrlImageViewHelper, and the border size comes from the AvatarImage styled
 * attributes read in initialize.
 */
package com.melnodor.zc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.melnodor.zc.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Avatar image
 */
public class RoundImage extends RoundImageMask {
    private static final float USER_TYPE_RATIO = 0.372f;
    private static final float BORDER_SIZE_RATIO = 0.0872f;
    /**
     * Masks shared across all instances, keyed by content size, shape and mask rect.
     */
    private static Map<String, Bitmap> maskBitmaps = new HashMap<String, Bitmap>();

    private Context context = null;
    private int borderSize = 0;
    private float borderSizeRatio = 0;
    private boolean isOval = true;
    private String url = null;

    public RoundImage(Context context) {
        super(context);
        initialize(context, null);
    }

    public RoundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public RoundImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }


    public boolean isOval() {
        return isOval;
    }

    public void setOval(boolean isOval) {
        this.isOval = isOval;
    }

    @Override
    protected Bitmap createMask() {
        Rect padding = createPadding();
        Rect maskRect = createMaskRect();
        // The key combines content size, isOval and the mask rect. Views share one mask only
        // when all of these match.
        String key = padding.width() + "_" + padding.height() + "_" + isOval + "_" + maskRect.toShortString();
        Bitmap bm = maskBitmaps.get(key);

        // A cached bitmap can be recycled, for example by RoundImageMask.onSizeChanged on any view
        // sharing it, so recycled entries are rebuilt rather than returned.
        if (null == bm || bm.isRecycled()) {
            try {
                bm = Bitmap.createBitmap(padding.width(), padding.height(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bm);
                // Only the mask's alpha matters to the DST_IN blend in RoundImageMask: the shape
                // is opaque black and the rest of the new bitmap stays transparent.
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setColor(Color.BLACK);
                if (isOval) {
                    c.drawOval(new RectF(maskRect), p);
                } else
                    c.drawRoundRect(new RectF(maskRect), 10, 10, p);

                maskBitmaps.put(key, bm);
            } catch (OutOfMemoryError e) {
                // On allocation failure nothing is cached. If no bitmap was found, null is
                // returned and the base view draws the image unmasked.
                e.printStackTrace();
            }
        }
        return bm;
    }

    @Override
    protected Rect createMaskRect() {
        Rect p = createPadding();
        int width = p.width();
        int height = p.height();
        // A non-negative borderSize is used as pixels. Otherwise the ratio applies to the shorter
        // content side: 100x80 content with ratio 0.1 gives round(8.0) = 8 and the rect (8, 8, 92,
        // 72), relative to the content area.
        int borderSize = this.borderSize >= 0 ? this.borderSize : Math.round(Math.min(width, height) * this.borderSizeRatio);
        return new Rect(borderSize, borderSize, width - borderSize, height - borderSize);
    }

    @Override
    protected void drawIcon(Canvas c) {
        if (null == context) {
           return;
        }
    }

    public int getBorderSize() {
        return borderSize;
    }

    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
    }

    public float getBorderSizeRatio() {
        return borderSizeRatio;
    }

    public void setBorderSizeRatio(float borderSizeRatio) {
        this.borderSizeRatio = borderSizeRatio;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // This is a reference comparison, so an equal URL held in a different String instance
        // still triggers a reload. resetUrl always reloads.
        if (this.url != url) {
            this.url = url;
            loadUrl();
        }
    }


    public void resetUrl(String url) {
        this.url = url;
        loadUrl();
    }

    protected void initialize(Context context, AttributeSet attrs) {
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarImage);
        // The -1 default leaves borderSize negative when the attribute is absent, which makes
        // createMaskRect fall back to the ratio.
        setBorderSize(a.getDimensionPixelSize(0, -1));
        setBorderSizeRatio(a.getFloat(1, 0f));
        a.recycle();
    }


    private void loadUrl() {
            UrlImageViewHelper.setUrlDrawable(this, url);
    }

}
