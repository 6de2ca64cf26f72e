/*
 * Draws one shared static bitmap twice per frame, each copy placed by its own ScrollState, and
 * keeps requesting redraws while not paused so the two layers move continuously. onDraw positions
 * both scrollers on the first frame after a reset, then drawLayer advances, draws and wraps each
 * layer on every frame. The bitmap is static, so all instances share it; recycleBitmap frees it
 * for every one of them, and the next measure or draw decodes it again.
 */
package lemi.top.babybooks.widget;

import app.prefs.DensityUtils;

import app.widget.ScrollState;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import lemi.top.babybooks.R;

public class BgScrollView extends View {
    public ScrollState firstScroller;
    public ScrollState secondScroller;
    public boolean needsReset = true;
    public Paint paint;
    public int density = 1;
    public int bottomOffset;
    public int loopWidth;
    public float scaleFactor = 1.0f;
    public boolean paused = false;
    public static Bitmap sharedBitmap;

    public BgScrollView(Context context) {
        this(context, null);
    }

    public BgScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        // The density is truncated to an int, so 1.5 becomes 1 and anything below 1 becomes 0,
        // which the next line turns into 1.
        density = (int) getResources().getDisplayMetrics().density;
        if (density == 0) density = 1;
        bottomOffset = DensityUtils.dpToPx(getContext(), 80f);
        loadBitmap();
    }

    // 绘制图层的核心方法
    private void drawLayer(Canvas canvas, ScrollState layer) {
        if (sharedBitmap == null || sharedBitmap.isRecycled()) {
            return;
        }

        // The layer is advanced by scaleFactor before it is drawn and checked for wrap-around
        // afterwards, with loopWidth and twice bottomOffset as the limits.
        layer.advance(scaleFactor);
        canvas.drawBitmap(sharedBitmap, layer.getOffset(), 0, paint);

        layer.resetOffsetIfBelow(loopWidth, bottomOffset * 2);
    }

    public boolean isPaused() {
        return paused;
    }

    // 加载位图
    private boolean loadBitmap() {
        // loopWidth is recomputed on every call, even when the existing bitmap is reused; it is
        // the bitmap width minus dpToPx of 150, so it goes negative for a bitmap narrower than
        // that.
        if (sharedBitmap == null || sharedBitmap.isRecycled()) {
            // 加载图片
            sharedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.story_floor_icon);
        }
        // 计算循环宽度
        loopWidth = sharedBitmap.getWidth() - DensityUtils.dpToPx(getContext(), 150f);
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (needsReset) {
            if (sharedBitmap == null) {
                loadBitmap();
            }
            if (sharedBitmap == null) {
                return;
            }
            if (firstScroller == null) {
                firstScroller = new ScrollState();
            }
            firstScroller.setOffset(-bottomOffset);

            if (secondScroller == null) {
                secondScroller = new ScrollState();
            }
            secondScroller.setOffset(loopWidth);

            needsReset = false;
        }
        if (sharedBitmap != null && !sharedBitmap.isRecycled()) {
            // 先绘制底层(第二层)，再绘制上层(第一层)
            drawLayer(canvas, secondScroller);
            drawLayer(canvas, firstScroller);
        }

        // Requesting another draw from inside onDraw keeps the animation running frame after
        // frame; pausing stops the loop after the current frame.
        if (!paused) {
            postInvalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (sharedBitmap == null || sharedBitmap.isRecycled()) {
            loadBitmap();
        }
        setMeasuredDimension(
                sharedBitmap.getWidth(),
                sharedBitmap.getHeight()
        );
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A width that differs from the bitmap width, such as the first layout with oldw 0,
        // repositions both layers on the next draw.
        if (sharedBitmap != null && sharedBitmap.getWidth() != oldw) {
            needsReset = true;
            postInvalidate();
        }
    }

    public void setPause(boolean paused) {
        this.paused = paused;
        if (sharedBitmap != null && !paused) {
            needsReset = true;
        }
        postInvalidate();
    }

    public static void recycleBitmap() {
        if (sharedBitmap != null && !sharedBitmap.isRecycled()) {
            sharedBitmap.recycle();
            sharedBitmap = null;
        }
    }
}
