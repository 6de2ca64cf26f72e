/*
 * Each method starts a Glide request bound to the ImageView's lifecycle and loads into that view.
 * The shared instance holds no state, so calls need no set-up or order.
 */
package app.remote;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Image loading on Glide.
 */
public class ImageLoader {

    /**
     * Created eagerly when the class loads.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadUrl(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * Center-cropped, corners rounded by radius px.
     */
    public void loadRoundedUrl(ImageView imageView, String url, int radius) {
        // CenterCrop runs first, so the rounded corners sit on the cropped bitmap's edges.
        Glide.with(imageView).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    public void loadCircleUrl(ImageView imageView, String url) {
        Glide.with(imageView).load(url).circleCrop().into(imageView);
    }

    public void loadCircleUrlWithError(ImageView imageView, String url, int errorRes) {
        // errorRes is shown in place of the image if the load fails.
        Glide.with(imageView).load(url).circleCrop().error(errorRes).into(imageView);
    }

    public void loadResource(ImageView imageView, int res) {
        Glide.with(imageView).load(res).into(imageView);
    }

    /**
     * Animated GIF from a drawable resource.
     */
    public void loadGifResource(ImageView imageView, int res) {
        // asGif decodes the resource as an animated GIF drawable.
        Glide.with(imageView).asGif().load(res).into(imageView);
    }

    /**
     * Blocks; call off the main thread.
     */
    public static void clearDiskCache(Context context) {
        // Glide throws if this is called on the main thread.
        Glide.get(context).clearDiskCache();
    }
}
