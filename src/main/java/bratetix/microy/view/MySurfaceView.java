/*
 * Draws gift animations on a transparent SurfaceView kept above the window. Surface callbacks set
 * surfaceReady, and the three drawing methods skip work while it is false. startSpecTimer loads
 * point coordinates from an XML resource and repaints a bitmap at a random subset of them every
 * 100 ms, startHHTimer repaints a centered bitmap over a flickering background, and draw scatters
 * copies in one frame. Both timers share the single timer field, so starting one cancels the
 * other.
 */
package bratetix.microy.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melnodor.zc.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import bratetix.model.Resources;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Set only by surfaceCreated and surfaceDestroyed, and read from the timer thread, so drawing
     * stops once the surface is gone.
     */
    private boolean surfaceReady = false;

    /**
     * 关于画笔
     */
    private Paint paint;


    /**
     * 关于路径
     */
    private Point[] targetPoints;

    private String gresid;

    private String hhresid;
    private int current_degress;
    public MySurfaceView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        getHolder().addCallback(this);
        // Keeps the surface above the window; with the translucent format below, pixels cleared to
        // transparent let the views underneath show through.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        getHolder().addCallback(this);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    public void clear() {
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    /**
     * First pass over the XML: counts start tags named point so readTargetPoints can size its
     * array exactly. An IOException ends the scan early and a parse error is printed and
     * swallowed; either way the count so far is returned and the parser is closed.
     */
    private int getTargetPointsLength(int resid){
        int totalPoint = 0;

        //xml对象
        XmlResourceParser parser = getResources().getXml(resid);
        try {
            //返回文档事件
            int eventType = parser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT){
                String nodename = parser.getName();
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        if ("point".equals(nodename)) {
                            totalPoint ++;
                        }
                        break;
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }

        return totalPoint;
    }
    private int readTargetPoints(int resid){
        int totalPoint = 0;
        // Parses the resource twice: the count pass sizes the array, then this pass fills it in
        // document order. Example: three point tags give a length-3 array filled at indexes 0, 1,
        // 2.
        targetPoints = new Point[getTargetPointsLength(resid)];
        //xml对象
        XmlResourceParser parser = getResources().getXml(resid);
        try {
            //返回文档事件
            int eventType = parser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT){
                String nodename = parser.getName();
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        // 属性0为x坐标，属性1为y坐标
                        if ("point".equals(nodename)) {
                            // Values go through Integer.parseInt; a non-numeric value throws
                            // NumberFormatException, which the surrounding catch of
                            // XmlPullParserException does not handle.
                            targetPoints[totalPoint] = new Point(Integer.parseInt(parser.getAttributeValue(0)),Integer.parseInt(parser.getAttributeValue(1)));
                            totalPoint ++;
                        }
                        break;
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }

        return totalPoint;
    }

    /**
     * One frame of the point animation: clears the surface, then each stored point independently
     * has a 50% chance of getting the bitmap's top-left corner drawn there. targetPoints must
     * already be loaded by readTargetPoints.
     */
    public  void drawSpec(String resid){
        if (surfaceReady) {
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                for(int i=0;i<targetPoints.length;i++){
                    if (Math.random()>0.5) {
                        Bitmap bmp =Resources.getBitmapFromURL(resid);
                        canvas.drawBitmap(bmp, targetPoints[i].x, targetPoints[i].y,paint);
                    }
                }

                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }
    public  void drawHH(String resurl,int degress){
        if (surfaceReady) {
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                paint.setColor(Color.WHITE);
                int cWidth =getWidth();
                int cHeight = getHeight();
                Bitmap bmpbg =NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.hhgiftbg);
                // The background appears on roughly half of the frames, so it flickers, while the
                // main bitmap below is drawn on every frame.
                if (Math.random()>0.5) {
                    canvas.drawBitmap(bmpbg, cWidth/2 - bmpbg.getWidth()/2, cHeight/2- bmpbg.getHeight()/2, paint);
                }
                Bitmap bmp =Resources.getBitmapFromURL(resurl);

                // Centers the bitmap: with a 720-pixel-wide view and a 200-pixel bitmap, x = 360 -
                // 100 = 260.
                canvas.drawBitmap(bmp, cWidth/2 - bmp.getWidth()/2, cHeight/2- bmp.getHeight()/2, paint);

                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    public void startSpecTimer(int xmlid,String _gresid){
        gresid=_gresid;
        readTargetPoints(xmlid);


        stopHHTimer();
        timer = new Timer();
        task=new TimerTask() {

            @Override
            public void run() {
                drawSpec(gresid);
            }
        };
        // First run after 100 ms, then every 100 ms on the Timer's own background thread, which is
        // why drawing checks surfaceReady and a null canvas.
        timer.schedule(task , 100, 100);
    }
    public void startHHTimer(String _hhresid){
        hhresid=_hhresid;

        current_degress = 0;


        stopHHTimer();
        timer = new Timer();
        task=new TimerTask() {

            @Override
            public void run() {
                drawHH(hhresid,current_degress+=10);
            }
        };
        timer.schedule(task, 100, 100);
    }
    /**
     * Stops either animation, since both use the same timer; calling it with no timer running does
     * nothing.
     */
    public void stopHHTimer(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Draws num copies of the bitmap in one frame at random positions chosen so each copy lies
     * fully inside the view; num of 0 just clears the surface.
     */
    public void draw(String resid, int num) {

        if (surfaceReady) {
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                paint.setColor(Color.WHITE);
                int cWidth =getWidth();
                int cHeight = getHeight();
                for(int i=0;i<num;i++) {
                    Bitmap bmp =Resources.getBitmapFromURL(resid);
                    canvas.drawBitmap(bmp,  randRand(0,cWidth - bmp.getWidth()), randRand(0,cHeight - bmp.getHeight()), paint);
                }

                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * For min of 0, the only case used here, nextInt(max) is already below max+1, so the modulo
     * leaves it unchanged. Example: view width 500 and bitmap width 100 give max 400 and x from 0
     * to 399.
     */
    private int randRand(int min,int max){
        Random random = new Random();
        return random.nextInt(max)%(max-min+1) + min;
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
