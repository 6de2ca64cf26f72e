/*
 * Builds Glide image request options that keep the type GlideRequestOptions through fluent chains.
 * Most static factories start a new instance and apply one setting. Six factories instead return a
 * lazily built, auto-cloning instance kept in a public static field, so repeated calls share one
 * object. Every instance method overrides its RequestOptions counterpart, calls super and casts
 * the result back, so a chain such as centerCropTransform().override(200) keeps this type. Under
 * autoClone, later changes act on a copy, so the cached options are never altered by a caller's
 * chain.
 */
package app.core.config;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Extending RequestOptions lets any instance go to Glide APIs that take base options; the class
 * adds only static fields, so instances carry exactly the state RequestOptions holds.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Caches filled on the first call to fitCenterTransform, centerInsideTransform,
     * centerCropTransform, circleCropTransform, noTransformation and noAnimation, and null until
     * then. A factory builds its instance only when it finds null; because the fields are public
     * and non-final, an outside assignment replaces what later calls return.
     */
    public static GlideRequestOptions fitCenterOptions;
    public static GlideRequestOptions centerInsideOptions;
    public static GlideRequestOptions centerCropOptions;
    public static GlideRequestOptions circleCropOptions;
    public static GlideRequestOptions noTransformationOptions;
    public static GlideRequestOptions noAnimationOptions;

    /**
     * Wraps a single bitmap transformation in new options through the single-argument transform
     * override, so each call gets its own instance rather than a shared one.
     */
    @SuppressWarnings("unchecked")
    @CheckResult
    public static @NonNull
    GlideRequestOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        return new GlideRequestOptions().transform(transformation);
    }

    @CheckResult
    public static @NonNull
    GlideRequestOptions centerCropTransform() {
        // The null check builds the instance once and returns the same object afterwards.
        // autoClone comes after centerCrop so the crop is recorded on this instance itself, not on
        // a copy made by auto-cloning.
        if (centerCropOptions == null) {
            centerCropOptions = new GlideRequestOptions()
                    .centerCrop()
                    .autoClone();
        }
        // Callers get the shared instance; adding settings to it yields a modified copy, so the
        // cached object keeps only the center crop.
        return centerCropOptions;
    }

    @CheckResult
    public static @NonNull GlideRequestOptions centerInsideTransform() {
        // Same lazy, auto-cloning cache as centerCropTransform, here holding only centerInside.
        if (centerInsideOptions == null) {
            centerInsideOptions = new GlideRequestOptions()
                    .centerInside()
                    .autoClone();
        }
        return centerInsideOptions;
    }

    @CheckResult
    public static @NonNull GlideRequestOptions circleCropTransform() {
        // Same lazy cache pattern, holding only circleCrop.
        if (circleCropOptions == null) {
            circleCropOptions =
                    new GlideRequestOptions().circleCrop().autoClone();
        }
        return circleCropOptions;
    }

    /**
     * The factories that are not cached, this one included, build new options on each call, so
     * their result can be changed freely without touching shared state.
     */
    @CheckResult
    public static @NonNull GlideRequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
        return new GlideRequestOptions().decode(clazz);
    }

    @CheckResult
    public static @NonNull GlideRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
        return new GlideRequestOptions().diskCacheStrategy(strategy);
    }

    @CheckResult
    public static @NonNull GlideRequestOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
        return new GlideRequestOptions().downsample(strategy);
    }

    @CheckResult
    public static @NonNull GlideRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        return new GlideRequestOptions().encodeFormat(format);
    }

    /**
     * The annotation limits quality to 0 through 100; the value goes straight to encodeQuality
     * with no check here.
     */
    @CheckResult
    public static @NonNull GlideRequestOptions encodeQualityOf(@IntRange(from = 0, to = 100) int quality) {
        return new GlideRequestOptions().encodeQuality(quality);
    }

    /**
     * Drawable overload; the other errorOf takes a drawable resource id, and Java picks one by
     * argument type, so errorOf(null) resolves to this one, since an int cannot be null.
     */
    @CheckResult
    public static @NonNull GlideRequestOptions errorOf(@Nullable Drawable errorDrawable) {
        return new GlideRequestOptions().error(errorDrawable);
    }

    @CheckResult
    public static @NonNull GlideRequestOptions fitCenterTransform() {
        // Same lazy, auto-cloning cache, holding only fitCenter.
        if (fitCenterOptions == null) {
            fitCenterOptions =
                    new GlideRequestOptions().fitCenter().autoClone();
        }
        return fitCenterOptions;
    }

    @CheckResult
    public static @NonNull GlideRequestOptions formatOf(@NonNull DecodeFormat format) {
        return new GlideRequestOptions().format(format);
    }

    /**
     * The annotation requires a non-negative value, which is passed unchanged to frame.
     */
    @CheckResult
    public static @NonNull GlideRequestOptions frameOf(@IntRange(from = 0) long value) {
        return new GlideRequestOptions().frame(value);
    }

    @CheckResult
    public static @NonNull GlideRequestOptions noAnimation() {
        // Cached options that only turn off animation, built once with the same autoClone pattern.
        if (noAnimationOptions == null) {
            noAnimationOptions =
                    new GlideRequestOptions().dontAnimate().autoClone();
        }
        return noAnimationOptions;
    }

    @CheckResult
    public static @NonNull GlideRequestOptions noTransformation() {
        // Cached options that only disable transformations, built once with the same autoClone
        // pattern.
        if (noTransformationOptions == null) {
            noTransformationOptions =
                    new GlideRequestOptions().dontTransform().autoClone();
        }
        return noTransformationOptions;
    }

    /**
     * Generic factory for any Glide Option; T ties the value's type to the option, so a mismatched
     * value is rejected at compile time.
     */
    @CheckResult
    public static @NonNull <T> GlideRequestOptions option(
            @NonNull Option<T> option, @NonNull T value) {
        return new GlideRequestOptions().set(option, value);
    }

    /**
     * Sets a fixed target width and height; the single-argument overrideOf uses one size for both,
     * e.g. overrideOf(300) acts as overrideOf(300, 300).
     */
    @CheckResult
    public static @NonNull GlideRequestOptions overrideOf(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        return new GlideRequestOptions().override(width, height);
    }

    @CheckResult
    public static @NonNull GlideRequestOptions placeholderOf(@Nullable Drawable drawable) {
        return new GlideRequestOptions().placeholder(drawable);
    }

    @CheckResult
    public static @NonNull GlideRequestOptions priorityOf(@NonNull Priority priority) {
        return new GlideRequestOptions().priority(priority);
    }

    @CheckResult
    public static @NonNull GlideRequestOptions signatureOf(@NonNull Key signature) {
        return new GlideRequestOptions().signature(signature);
    }

    /**
     * The annotation keeps the multiplier within 0 to 1; for example, 0.5 asks Glide for half the
     * target's dimensions.
     */
    @CheckResult
    public static @NonNull GlideRequestOptions sizeMultiplierOf(@FloatRange(from = 0, to = 1) float value) {
        return new GlideRequestOptions().sizeMultiplier(value);
    }

    /**
     * Passing true makes loads bypass Glide's memory cache; false keeps the default behaviour.
     */
    @CheckResult
    public static @NonNull GlideRequestOptions skipMemoryCacheOf(boolean skip) {
        return new GlideRequestOptions().skipMemoryCache(skip);
    }

    @CheckResult
    public static @NonNull GlideRequestOptions timeoutOf(@IntRange(from = 0) int value) {
        return new GlideRequestOptions().timeout(value);
    }

    @CheckResult
    public static @NonNull GlideRequestOptions errorOf(@DrawableRes int errorId) {
        return new GlideRequestOptions().error(errorId);
    }

    @CheckResult
    public static @NonNull GlideRequestOptions overrideOf(@IntRange(from = 0) int size) {
        return new GlideRequestOptions().override(size);
    }

    @CheckResult
    public static @NonNull GlideRequestOptions placeholderOf(@DrawableRes int placeholderId) {
        return new GlideRequestOptions().placeholder(placeholderId);
    }

    /**
     * Merges another options object's settings into this one. The cast holds because super.apply
     * returns either this instance or, when auto-cloning, a copy of it, and both are
     * GlideRequestOptions.
     */
    @Override
    @CheckResult
    public @NonNull
    GlideRequestOptions apply(@NonNull BaseRequestOptions<?> o) {
        return (GlideRequestOptions) super.apply(o);
    }

    /**
     * Marks the options so that later changes produce a copy. The cached factories call this last,
     * after their one setting.
     */
    @Override
    public @NonNull
    GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

    /**
     * Every override from here on has the same shape: call the RequestOptions method and cast the
     * result. That result is this object or a clone of it, so its runtime type stays
     * GlideRequestOptions.
     */
    @CheckResult
    @Override
    public @NonNull
    GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions decode(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.decode(clazz);
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (GlideRequestOptions) super.encodeQuality(quality);
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions format(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions frame(@IntRange(from = 0) long value) {
        return (GlideRequestOptions) super.frame(value);
    }

    @Override
    public @NonNull GlideRequestOptions lock() {
        return (GlideRequestOptions) super.lock();
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @CheckResult
    @Override
    public @NonNull <Y> GlideRequestOptions  set(
            @NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions signature(@NonNull Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions theme(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions timeout(@IntRange(from = 0) int timeout) {
        return (GlideRequestOptions) super.timeout(timeout);
    }

    @CheckResult
    @Override
    @Deprecated
    @SafeVarargs
    public final @NonNull GlideRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions useAnimationPool(boolean use) {
        return (GlideRequestOptions) super.useAnimationPool(use);
    }

    @CheckResult
    @Override
    public @NonNull GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean use) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(use);
    }

    /**
     * Returns a separate copy, which is how auto-cloning options avoid changing the shared cached
     * instances; the cast relies on the copy keeping this runtime class.
     */
    @CheckResult
    @SuppressWarnings("CheckResult")
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    /**
     * error supplies the drawable shown when a load fails, while fallback supplies the one shown
     * when the model is null.
     */
    @CheckResult
    @Override
    public @NonNull
    GlideRequestOptions error(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @CheckResult
    @Override
    public @NonNull
    GlideRequestOptions fallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public @NonNull
    GlideRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    /**
     * Sets the width and height to load at, overriding the target's own size.
     */
    @CheckResult
    @Override
    public @NonNull
    GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @CheckResult
    @Override
    public @NonNull
    GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @CheckResult
    @Override
    public @NonNull
    GlideRequestOptions error(@DrawableRes int id) {
        return (GlideRequestOptions) super.error(id);
    }

    @CheckResult
    @Override
    public @NonNull
    GlideRequestOptions fallback(@DrawableRes int id) {
        return (GlideRequestOptions) super.fallback(id);
    }

    /**
     * Optional variants apply the transformation only to resources of a matching type and leave
     * others alone, where transform would reject an unsupported resource class.
     */
    @CheckResult
    @Override
    public @NonNull <Y> GlideRequestOptions optionalTransform(@NonNull Class<Y> resourceClass,
                                                                                   @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @CheckResult
    @Override
    public @NonNull
    GlideRequestOptions override(int size) {
        return (GlideRequestOptions) super.override(size);
    }

    @CheckResult
    @Override
    public @NonNull
    GlideRequestOptions placeholder(@DrawableRes int id) {
        return (GlideRequestOptions) super.placeholder(id);
    }

    /**
     * Ties the transformation to a given resource class, such as Bitmap.class.
     */
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public @NonNull <Y> GlideRequestOptions transform(@NonNull Class<Y> resourceClass,
                                                                           @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }

    /**
     * Several bitmap transformations are combined and applied in the order given.
     */
    @SuppressWarnings("unchecked")
    @SafeVarargs
    @CheckResult
    @Override
    public final @NonNull GlideRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transform(transformations);
    }

    /**
     * Single-transformation form used by bitmapTransform.
     */
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public @NonNull GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }
}
