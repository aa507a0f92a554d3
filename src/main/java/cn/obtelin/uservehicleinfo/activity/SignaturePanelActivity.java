/*
 * Full-screen signature pad that returns the location of the saved drawing to its caller. onCreate
 * measures the screen, builds a smooth stroke paint with rounded joins and ends, and hands both to
 * SignPaintPanelView. The save button asks the panel for a JPEG and returns its path under
 * "savepath", then finishes. The revert button delegates to the panel's revertCanvas.
 */
package cn.obtelin.uservehicleinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import cn.obtelin.R;
import cn.obtelin.uservehicleinfo.view.SignPaintPanelView;

/**
 * 签字面板存储
 */
public class SignaturePanelActivity extends Activity {
    /**
     * Static, so the last measured size is shared across instances and rewritten on every
     * onCreate.
     */
    static int screenWidth;
    static int screenHeight;
    private Paint mPaint;
    private SignPaintPanelView mvPaint;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.info_signature_panel_layout);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setDither(true);
        this.mPaint.setColor(-16777216);
        this.mPaint.setStyle(Paint.Style.STROKE);
        // Round joins and caps with a 7-pixel width keep strokes continuous at corners and line
        // ends.
        this.mPaint.setStrokeJoin(Paint.Join.ROUND);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mPaint.setStrokeWidth(7);
        this.mvPaint = findViewById(R.id.signpaintpanelview_full);
        this.mvPaint.initPanelView(null, 0, this.mPaint, screenWidth, screenHeight);
        ((TextView) this.findViewById(R.id.txt_save_signature)).setOnClickListener(v -> {
            // Stays empty when the panel view is absent, which the caller treats as no signature.
            String savePath = "";
            if (mvPaint != null) {
                savePath = mvPaint.drawJPEG();
            }
            Intent intent = new Intent();
            intent.putExtra("savepath", savePath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        ((TextView) this.findViewById(R.id.txt_revert_signature)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mvPaint != null) {
                    mvPaint.revertCanvas();
                }

            }
        });
    }

    public void onPause() {
        super.onPause();
    }
}
