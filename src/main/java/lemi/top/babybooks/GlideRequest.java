/*
 * A typed Glide request builder that adds nothing of its own; its constructor passes glide, the
 * manager, the transcode class and the context straight to RequestBuilder.
 */
package lemi.top.babybooks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Request type built by app.core.config.GlideRequestManager.as(Class).
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    public GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
