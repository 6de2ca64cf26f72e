/*
 * Builds and handles bitmaps for a share poster. composePoster draws, in order, a background, a
 * circular avatar cut by createCircleBitmap, a one-line name laid out by drawEllipsizedText and a
 * centred code. downloadBitmap fetches images over HTTP, saveBitmap writes them as JPEG files, and
 * shareToWeChat sends an image through the WeChat SDK with a thumbnail made by compressThumbnail.
 * createCircleBitmap and shareToWeChat recycle the bitmap passed in, so callers hand it over.
 * downloadBitmap, createCircleBitmap and compressThumbnail return null on failure, and saveBitmap
 * only logs the error.
 */
package app.prefs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;

import lemi.top.babybooks.StoryApp;

public class BitmapUtils {

    /**
     * The output has the background's size and config, so every fixed coordinate below is in
     * background pixels: the avatar at 34,51 with a 108 px diameter, the name box at 173,60 and
     * 346 px wide, and the code baseline at y 568. headerBitmap is recycled by createCircleBitmap,
     * so the caller must not draw it again. bgBitmap is left untouched.
     */
    public static Bitmap composePoster(Bitmap bgBitmap, Bitmap headerBitmap, String name, String code) {
        int width = bgBitmap.getWidth();
        int height = bgBitmap.getHeight();
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, bgBitmap.getConfig());

        Paint paint = new Paint();
        paint.setTypeface(StoryApp.instance.getTypeface());
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bgBitmap, 0, 0, paint);
        if (headerBitmap != null) {
            headerBitmap = createCircleBitmap(108, headerBitmap);
            // createCircleBitmap returns null when any step throws, and in that case the poster is
            // drawn without an avatar.
            if (headerBitmap != null) {
                canvas.drawBitmap(headerBitmap, 34, 51, paint);
            }
        }
        // The name uses its own TextPaint, so none of the size or colour set on paint below
        // affects it.
        drawEllipsizedText(canvas, name, 173, 60, 346);

        Rect bounds = new Rect();
        // The text size has to be set before getTextBounds, or the measured width would not match
        // what drawText paints.
        paint.setTextSize(70);
        paint.getTextBounds(code, 0, code.length(), bounds);
        int textWidth = bounds.width();
        paint.setColor(0xfffdd401);
        // This centres the code horizontally. With a 750 px background and a 250 px wide code, x =
        // (750 - 250) / 2 = 250. The 568 is the text baseline, not the top of the text.
        canvas.drawText(code, (width - textWidth) / 2, 568, paint);
        return resultBitmap;
    }

    /**
     * Lays the text out in white at 36 px in the app typeface, held to one line of the given
     * width, and puts an ellipsis in the middle when the text is too long. (x, y) is the top-left
     * corner of the layout, unlike Canvas.drawText, whose y is a baseline.
     */
    public static void drawEllipsizedText(Canvas canvas, String text, int x, int y, int width) {
        // 创建并配置 TextPaint
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(36);
        textPaint.setTypeface(StoryApp.instance.getTypeface());

        textPaint.setColor(Color.WHITE);

        StaticLayout staticLayout;

        // API 23 and later offer StaticLayout.Builder with setMaxLines. Older releases reach a
        // constructor with maxLines only through reflection, and if that yields null the public
        // constructor is used, which takes no line limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // the non-deprecated way;

            StaticLayout.Builder builder = StaticLayout.Builder.obtain(
                    text, 0, text.length(), textPaint, width);
            builder.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            builder.setEllipsizedWidth(width);
            builder.setMaxLines(1);
            staticLayout = builder.build();

        } else {
            // the old/deprecated way
            staticLayout = createLayoutReflectively(text, width, textPaint);
            if (staticLayout == null) {
                staticLayout = new StaticLayout(text,
                        0,
                        text.length(),
                        textPaint,
                        width,
                        Layout.Alignment.ALIGN_NORMAL,
                        1.2f, 0, false,
                        TextUtils.TruncateAt.MIDDLE,
                        width);
            }
        }
        // 保存画布状态
        canvas.save();

        // 移动画布到文本绘制位置
        canvas.translate(x, y);

        // 绘制 StaticLayout 到画布上
        staticLayout.draw(canvas);

        // 恢复画布状态
        canvas.restore();
    }

    // 使用反射创建 StaticLayout
    public static StaticLayout createLayoutReflectively(String aLabelString, int desiredWidth, TextPaint textPaint) {
        // Looks up StaticLayout's 13-argument constructor that takes a TextDirectionHeuristic and
        // a trailing maxLines, then calls it for a single line with middle ellipsis at the full
        // width. When the instantiation throws one of the caught exceptions, the trace is printed
        // and null is returned, which lets the caller fall back.
        Class<?> clss = null;

        try {
            clss = Class.forName("android.text.StaticLayout");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Constructor<?> constructor = null;

        try {
            Class<?>[] args = {CharSequence.class, int.class, int.class, TextPaint.class, int.class, Layout.Alignment.class,
                    TextDirectionHeuristic.class, float.class, float.class, boolean.class, TextUtils.TruncateAt.class,
                    int.class, int.class};
            constructor = clss.getConstructor(args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        StaticLayout sl = null;

        try {
            // The values must follow the order of the types in args exactly. Here true is
            // includepad, 1.0F and 0.0F are the spacing multiplier and addition, and the final 1
            // is maxLines.
            sl = (StaticLayout) constructor.newInstance(aLabelString, 0, aLabelString.length(), textPaint, desiredWidth,
                    Layout.Alignment.ALIGN_NORMAL, TextDirectionHeuristics.FIRSTSTRONG_LTR, 1.0F, 0.0F, true,
                    TextUtils.TruncateAt.MIDDLE, desiredWidth, 1);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return sl;
    }


    /**
     * Returns null for a non-200 response and for every exception, including a malformed URL, an
     * I/O error, or Android's NetworkOnMainThreadException when it is called on the main thread.
     * decodeStream also gives null when the body is not a decodable image. Only the 5 s connect
     * timeout is set. The stream is closed before the finally block disconnects.
     */
    public static Bitmap downloadBitmap(String url) throws IOException {
        try {
            URL imgUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
            conn.setConnectTimeout(5 * 1000); //设置连接超时
            conn.setRequestMethod("GET");//设置请求方式为GET
            try {
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {//判断请求Url成功
                    try (InputStream is = conn.getInputStream()) {
                        return BitmapFactory.decodeStream(is);
                    }
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception error) {
            return null;
        }
        return null;
    }


    /**
     * Creates missing parent directories and the file, then overwrites the file with JPEG at
     * quality 90, so alpha is lost whatever the extension is. An IOException is only printed, and
     * the caller gets no sign that saving failed.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Crops the centred square, masks it to a circle with a BitmapShader, then scales it to
     * aOutputDia. Example: a 300x200 input gives outputSize 200, diffWidth 50 and diffHeight 0, a
     * circle of radius 100, and finally a 108x108 result. On success the input bitmap is always
     * recycled, so the caller must drop it. Any exception returns null.
     */
    public static Bitmap createCircleBitmap(int aOutputDia, Bitmap aOriginBitmap) {
        try {
            int outputSize = Math.min(aOriginBitmap.getWidth(), aOriginBitmap.getHeight());
            int diffWidth = (aOriginBitmap.getWidth() - outputSize) / 2;
            int diffHeight = (aOriginBitmap.getHeight() - outputSize) / 2;
            Bitmap squareBitmap = Bitmap.createBitmap(aOriginBitmap, diffWidth, diffHeight, outputSize, outputSize);
            // createBitmap can hand back the source itself when the crop covers all of it, so the
            // original is replaced and recycled only when a distinct copy was made.
            if (squareBitmap != aOriginBitmap) {
                aOriginBitmap.recycle();
                aOriginBitmap = squareBitmap;
            }
            Bitmap output = Bitmap.createBitmap(outputSize, outputSize, aOriginBitmap.getConfig());
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();

            paint.setShader(new BitmapShader(aOriginBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float radius = outputSize / 2.0f;
            canvas.drawCircle(radius, radius, radius, paint);
            // The circle has already been painted into output, so the square source is no longer
            // needed.
            aOriginBitmap.recycle();

            Bitmap outbitmap = Bitmap.createScaledBitmap(output, aOutputDia, aOutputDia, true);
            // When outputSize already equals aOutputDia, the scaled result can be output itself,
            // and that must not be recycled.
            if (output != outbitmap) {
                output.recycle();
                output = outbitmap;
            }

            return output;
        } catch (Exception error) {
            return null;
        }
    }

    /**
     * Sends the bitmap as an image message. mTargetScene selects the SendMessageToWX scene,
     * requestId travels in messageExt, and the transaction string is "img" plus the current
     * milliseconds. The source bitmap is recycled once the thumbnail exists, so callers must not
     * draw it afterwards.
     */
    public static void shareToWeChat(int mTargetScene, Bitmap bitmap, IWXAPI mWxApi, String requestId) {
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.messageExt = requestId;
        msg.description = "宝宝睡前听故事";
        msg.title = "宝宝睡前听故事，领取积分";
        // The thumbnail is stretched to 180x320 whatever the source's aspect ratio is.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 180, 320, true);
        bitmap.recycle();
        msg.thumbData = compressThumbnail(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = mTargetScene;
        mWxApi.sendReq(req);
    }

    /**
     * Encodes JPEG at quality 85 and, if the size in whole kilobytes exceeds 32, re-encodes once
     * at quality 80. For example, 40000 bytes gives 39 and a retry, while 33700 bytes gives 32 and
     * is kept. The single retry sets no bound on the final size. Any exception returns null.
     */
    public static byte[] compressThumbnail(Bitmap thumbnail) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            int size = baos.toByteArray().length / 1024;
            if (size > 32) {
                baos.reset();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            }
            return baos.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
