/*
 * A touch signature pad. Strokes are drawn live as a path and, when the finger lifts, committed
 * into an offscreen ARGB bitmap that onDraw paints under the live path. initPanelView must run
 * before the view draws or takes touches, since it creates the bitmap, canvas, path and paints.
 * Given a file path, it shows that image as the background and leaves the stroke layer
 * transparent; otherwise it fills the layer white. drawJPEG flattens white, the optional
 * background and the strokes into a JPEG file and returns its path, and revertCanvas wipes the
 * committed strokes.
 */
package cn.obtelin.uservehicleinfo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.obtelin.common.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 画图自定义壳件
 */

public class SignPaintPanelView extends View {

    private Context mContext;

    /**
     * Offscreen layer holding every finished stroke, drawn into through mCanvas. It is sized to
     * the width and height passed to initPanelView, not to the view's measured size.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath;
    private Paint mBitmapPaint;// 画布的画笔
    /**
     * Supplied by the caller, so stroke colour and width are set from outside. The same paint is
     * used for the live path and for committed strokes.
     */
    private Paint mPaint;// 真实的画笔
    /**
     * Last accepted touch point. touch_move curves from it, and touch_up ends the path on it.
     */
    private float mX, mY;//临时点坐标

    public int numPicMy;

    private int viewWidth;
    private int viewHeight;

    /**
     * Minimum movement in pixels on either axis before a new curve segment is added; smaller
     * jitters are dropped.
     */
    private static final float TOUCH_TOLERANCE = 4;

    /**
     * True when initPanelView was given a path. It decides whether the stroke layer stays
     * transparent over the background photo, whether drawJPEG draws that photo, and whether
     * revertCanvas refills white.
     */
    public boolean hasOrigin;

    public SignPaintPanelView(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
    }

    public SignPaintPanelView(Context context) {
        super(context);
        mContext = context;
    }

    public void initPanelView(String path, int numPic, Paint paint, int width, int height) {
        this.mPaint = paint;
        this.viewWidth = width;
        this.viewHeight = height;
        Bitmap bitmap;
        // The decoded file only feeds the background drawable. The stroke layer is a separate
        // blank bitmap of the given size, left transparent so the photo shows through.
        if (path != null) {//本地有，就解析出来作为背景
            bitmap = BitmapFactory.decodeFile(path);
            Drawable background = new BitmapDrawable(mContext.getResources(), bitmap);
            setBackground(background);
            hasOrigin = true;
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        } else {//本地无，就直接给宽高
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            // Without a background, the white fill is part of the layer itself, so onDraw and
            // drawJPEG both see white under the strokes.
            mCanvas.drawColor(Color.WHITE);
            hasOrigin = false;
        }
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        numPicMy = numPic;
        this.setDrawingCacheEnabled(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the default blend mode a transparent fill changes nothing, so the background that
        // View draws before onDraw stays visible.
        canvas.drawColor(Color.TRANSPARENT);//画布怎么保持透明
        // Committed strokes go first and the in-progress path on top, so the current stroke shows
        // before touch_up commits it.
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);//画图，系统的画布+自己的画笔
        canvas.drawPath(mPath, mPaint);//画线
    }

    /**
     * 起始点
     */
    private void touch_start(float x, float y) {
        // Clears any leftover path so that each stroke starts fresh at the touch-down point.
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    /**
     * 画线
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Curves toward the midpoint of the old and new points, using the old point as
            // control, to smooth the line. For example, moving from (0,0) to (10,4) ends the
            // segment at (5,2), and mX, mY become (10,4).
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    /**
     * 缓存
     */
    private void touch_up() {
        // Closes the gap from the last midpoint to the last accepted point and bakes the path into
        // mBitmap. It then resets the path so onDraw does not draw it twice.
        mPath.lineTo(mX, mY);
        mCanvas.drawPath(mPath, mPaint);
        mPath.reset();
    }

    /**
     * 监听触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                break;
        }
        // Returning true for every action keeps the gesture's MOVE and UP events coming to this
        // view after DOWN.
        return true;
    }

    /**
     * 保存jpg
     */
    public String drawJPEG() {
        mCanvas.save();
        mCanvas.restore();
        // A fresh bitmap of the size given to initPanelView, so the saved image lines up with
        // mBitmap.
        Bitmap mPathBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);//通过宽高生成mPathBitmap
        Canvas pathCanvas = new Canvas(mPathBitmap);//关联到mPathBitmap
        // Fixed file name under the directory that FileUtils.createStorageInSD returns. Any
        // earlier file is deleted and recreated, so each call overwrites the previous signature.
        File imagePathx = new File(FileUtils.createStorageInSD() + "/signaturex.jpg");//这个路径是要删除的
        if (imagePathx.exists()) {
            imagePathx.delete();
        }
        try {
            imagePathx.createNewFile();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(imagePathx);
                // JPEG has no alpha. The layer is composed over white and, when hasOrigin is true,
                // over the background photo before encoding.
                pathCanvas.drawColor(Color.WHITE);
                Drawable background = getBackground();
                if (hasOrigin && background != null) {
                    background.draw(pathCanvas);
                }
                pathCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
                // Quality 100. A false result returns null just like an I/O failure, so callers
                // can treat null as no file.
                boolean saved = mPathBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                if (!saved) {
                    return null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return imagePathx.getAbsolutePath();//返回绝对路径
    }

    /**
     * 撤销画布
     */
    public void revertCanvas() {
        // Returns without effect if called before initPanelView.
        if (mCanvas == null) {
            return;
        }
        // CLEAR sets every pixel of mBitmap to transparent, wiping all committed strokes; a stroke
        // still held in mPath is not touched.
        Paint mXfermodePaint = new Paint();
        mXfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        //画透明背景
        mCanvas.drawPaint(mXfermodePaint);
        //设置xfermode
        mXfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // With a background photo the layer stays transparent so the photo shows again; without
        // one it is refilled white to match initPanelView.
        if (!hasOrigin) {
            mCanvas.drawColor(Color.WHITE);
        }
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one. It triggers a second redraw 500 ms after the first.
        Handler hander = new Handler();
        invalidate();
        hander.postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, 500);
    }
}
