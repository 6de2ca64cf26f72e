/*
 * Configures the app-wide Glide image loader. Through applyOptions, requests default to decoding
 * as ARGB_8888, caching everything on disk, keeping the memory cache on and never using hardware
 * bitmaps. Through registerComponents, Glide's network loader is swapped for one driven by an
 * OkHttp client, and that client carries the interceptor field and ignores system proxies for each
 * GlideUrl fetch.
 */
package lemi.top.babybooks;

import app.core.config.ModuleInterceptor;

import app.remote.OkHttpClientFactory;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.Proxy;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 图片加载
 */
@GlideModule
public class StoryGlideModule extends AppGlideModule {


    /**
     * Created together with the module, so it already exists when registerComponents adds it to
     * the OkHttp client.
     */
    public final Interceptor interceptor = new ModuleInterceptor(this);

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // These defaults apply to every request that does not override them; disallowing the
        // hardware config keeps decoded bitmaps in ordinary memory, where their pixels can be
        // read.
        builder.setDefaultRequestOptions(
                new RequestOptions()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .disallowHardwareConfig());
    }


    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

        // NO_PROXY makes image requests connect directly, even when the device has a proxy
        // configured.
        OkHttpClient okHttpClient = OkHttpClientFactory.newBuilder()
                .addInterceptor(this.interceptor)
                .proxy(Proxy.NO_PROXY)
                .build();

        // replace drops the loaders Glide registered for GlideUrl to InputStream, so network image
        // loads go only through this client.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(okHttpClient));

    }

}
