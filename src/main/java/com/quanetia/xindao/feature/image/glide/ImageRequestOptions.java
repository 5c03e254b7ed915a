/*
 * Typed request options: a RequestOptions subclass whose overrides narrow the return type of its
 * builder methods by casting the superclass result. This keeps a chain such as new
 * ImageRequestOptions().centerCrop().override(100) typed as ImageRequestOptions. Static factories
 * start a fresh instance per call, except the six no-argument transform and animation shortcuts.
 * Each of those builds one auto-cloning instance lazily and then returns it every time. Because
 * that instance auto-clones, a chain started from a shortcut changes a copy and leaves the shared
 * instance untouched.
 */
package com.quanetia.xindao.feature.image.glide;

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
 * Contains commonly used {@link RequestOptions} methods in the static context,
 * to avoid excessive allocations.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

  /**
   * Each is filled lazily by its matching shortcut and kept for the life of the class; none is
   * ever reset once set.
   */
  private static ImageRequestOptions centerCropCache;
  private static ImageRequestOptions fitCenterCache;
  private static ImageRequestOptions noTransformCache;
  private static ImageRequestOptions noAnimateCache;
  private static ImageRequestOptions circleCropCache;
  private static ImageRequestOptions centerInsideCache;

  /**
   * @see RequestOptions#dontTransform()
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions noTransform() {
    // Built only on the first call; autoClone comes last, so the stored instance both carries
    // dontTransform and clones on any later change.
    if (noTransformCache == null) {
      noTransformCache = new ImageRequestOptions()
            .dontTransform()
            .autoClone();
    }
    return noTransformCache;
  }

  /**
   * @see RequestOptions#fitCenter()
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions fitCenterTransform() {
    // Keeps the whole image visible, scaled to fit within the target.
    if (fitCenterCache == null) {
      fitCenterCache = new ImageRequestOptions()
            .fitCenter()
            .autoClone();
    }
    return fitCenterCache;
  }

  /**
   * @see RequestOptions#dontAnimate()
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions noAnimate() {
    if (noAnimateCache == null) {
      noAnimateCache = new ImageRequestOptions()
            .dontAnimate()
            .autoClone();
    }
    return noAnimateCache;
  }

  /**
   * @see RequestOptions#centerCrop()
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions centerCropTransform() {
    // For example, centerCropTransform().override(100) returns a new instance with both settings,
    // while the cached one keeps only centerCrop.
    if (centerCropCache == null) {
      centerCropCache = new ImageRequestOptions()
            .centerCrop()
            .autoClone();
    }
    return centerCropCache;
  }

  /**
   * @see RequestOptions#centerInside()
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions centerInsideTransform() {
    // Like fitCenter, but never enlarges images that are already smaller than the target.
    if (centerInsideCache == null) {
      centerInsideCache = new ImageRequestOptions()
            .centerInside()
            .autoClone();
    }
    return centerInsideCache;
  }

  /**
   * @see RequestOptions#circleCrop()
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions circleCropTransform() {
    if (circleCropCache == null) {
      circleCropCache = new ImageRequestOptions()
            .circleCrop()
            .autoClone();
    }
    return circleCropCache;
  }

  /**
   * @see RequestOptions#override(int)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions overrideSizeOf(int size) {
    // One size sets both width and height; for example, 100 requests a 100 by 100 pixel target.
    return new ImageRequestOptions().override(size);
  }

  /**
   * @see RequestOptions#override(int,int)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions overrideDimensionsOf(int width, int height) {
    // This and the following factories create a new, non-auto-cloning instance per call, so
    // further chained calls change that instance in place.
    return new ImageRequestOptions().override(width, height);
  }

  /**
   * @see RequestOptions#placeholder(int)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions placeholderResOf(@DrawableRes int placeholderResId) {
    // The drawable resource is shown while the load is in progress.
    return new ImageRequestOptions().placeholder(placeholderResId);
  }

  /**
   * @see RequestOptions#placeholder(Drawable)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions placeholderDrawableOf(@Nullable Drawable placeholderDrawable) {
    return new ImageRequestOptions().placeholder(placeholderDrawable);
  }

  /**
   * @see RequestOptions#transform(Transformation)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions transformOf(@NonNull Transformation<Bitmap> transformation) {
    return new ImageRequestOptions().transform(transformation);
  }

  /**
   * @see RequestOptions#priority(Priority)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions priorityOf(@NonNull Priority priority) {
    // Priority orders this load relative to other pending loads.
    return new ImageRequestOptions().priority(priority);
  }

  /**
   * @see RequestOptions#signature(Key)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions signatureOf(@NonNull Key signature) {
    // The key is mixed into the cache key, so changing it makes Glide load afresh instead of
    // reusing cached results.
    return new ImageRequestOptions().signature(signature);
  }

  /**
   * @see RequestOptions#sizeMultiplier(float)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions thumbnailScaleOf(@FloatRange(from = 0, to = 1) float value) {
    // The multiplier scales the target size; for example, 0.5 on a 200 by 100 target decodes at
    // 100 by 50.
    return new ImageRequestOptions().sizeMultiplier(value);
  }

  /**
   * @see RequestOptions#skipMemoryCache(boolean)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
    // true bypasses only the memory cache; the disk cache is governed by diskCacheStrategy.
    return new ImageRequestOptions().skipMemoryCache(skipMemoryCache);
  }

  /**
   * @see RequestOptions#decode(Class)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions resourceClassOf(@NonNull Class<?> resourceClass) {
    // The class names the resource type that the load decodes to.
    return new ImageRequestOptions().decode(resourceClass);
  }

  /**
   * @see RequestOptions#timeout(int)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions timeoutOf(@IntRange(from = 0) int value) {
    // The value is a timeout in milliseconds for the underlying fetch.
    return new ImageRequestOptions().timeout(value);
  }

  /**
   * @see RequestOptions#diskCacheStrategy(DiskCacheStrategy)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions diskCacheStrategyEngineOf(@NonNull DiskCacheStrategy engine) {
    return new ImageRequestOptions().diskCacheStrategy(engine);
  }

  /**
   * @see RequestOptions#downsample(DownsampleStrategy)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
    return new ImageRequestOptions().downsample(strategy);
  }

  /**
   * @see RequestOptions#encodeFormat(android.graphics.Bitmap.CompressFormat)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
    return new ImageRequestOptions().encodeFormat(format);
  }

  /**
   * @see RequestOptions#encodeQuality(int)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions encodeQualityOf(@IntRange(from = 0, to = 100) int value) {
    // Quality from 0 to 100, used with encodeFormat when transformed bitmaps are written to the
    // disk cache.
    return new ImageRequestOptions().encodeQuality(value);
  }

  /**
   * @see RequestOptions#error(int)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions errorOf(@DrawableRes int errorId) {
    return new ImageRequestOptions().error(errorId);
  }

  /**
   * @see RequestOptions#error(Drawable)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions errorDrawableOf(@Nullable Drawable errorDrawable) {
    return new ImageRequestOptions().error(errorDrawable);
  }

  /**
   * @see RequestOptions#format(DecodeFormat)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions decodeFormatOf(@NonNull DecodeFormat format) {
    return new ImageRequestOptions().format(format);
  }

  /**
   * @see RequestOptions#frame(long)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions frameOf(@IntRange(from = 0) long value) {
    // The value is a frame time in microseconds, matching the override's parameter name, used to
    // pick a still from a video.
    return new ImageRequestOptions().frame(value);
  }

  /**
   * @see RequestOptions#set(Option,Object)
   */
  @CheckResult
  @NonNull
  public static <T> ImageRequestOptions optionOf(@NonNull Option<T> option, @NonNull T value) {
    // The type parameter ties value to the option's type, so a mismatch fails at compile time.
    return new ImageRequestOptions().set(option, value);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions optionalCenterInside() {
    // Optional variants, here and below, skip resource types the transformation cannot handle
    // instead of failing the load.
    return (ImageRequestOptions) super.optionalCenterInside();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions optionalCircleCrop() {
    return (ImageRequestOptions) super.optionalCircleCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions optionalFitCenter() {
    return (ImageRequestOptions) super.optionalFitCenter();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
    return (ImageRequestOptions) super.optionalTransform(transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public <Y> ImageRequestOptions optionalTransform(@NonNull Class<Y> resourceClass,
      @NonNull Transformation<Y> transformation) {
    // The class argument picks which decoded resource type the transformation targets.
    return (ImageRequestOptions) super.optionalTransform(resourceClass, transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions override(int size) {
    return (ImageRequestOptions) super.override(size);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions override(int width, int height) {
    return (ImageRequestOptions) super.override(width, height);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions placeholder(
      @DrawableRes int placeholderResId) {
    return (ImageRequestOptions) super.placeholder(placeholderResId);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions placeholder(
      @Nullable Drawable placeholderDrawable) {
    return (ImageRequestOptions) super.placeholder(placeholderDrawable);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
    // Copies the options set on other onto this one; settings that other leaves unset stay as they
    // are here.
    return (ImageRequestOptions) super.apply(other);
  }

  @NonNull
  @Override
  public ImageRequestOptions autoClone() {
    // Has no CheckResult because it marks this instance and returns it; after this, every
    // modifying call returns a changed copy.
    return (ImageRequestOptions) super.autoClone();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions priority(@NonNull Priority priority) {
    return (ImageRequestOptions) super.priority(priority);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions dontTransform() {
    // Removes any transformation set earlier on this options object.
    return (ImageRequestOptions) super.dontTransform();
  }

  @CheckResult
  @NonNull
  @Override
  public <Y> ImageRequestOptions set(@NonNull Option<Y> option,
      @NonNull Y value) {
    return (ImageRequestOptions) super.set(option, value);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions fitCenter() {
    return (ImageRequestOptions) super.fitCenter();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions signature(@NonNull Key signature) {
    return (ImageRequestOptions) super.signature(signature);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions dontAnimate() {
    // Disables the transition animation when the image is shown.
    return (ImageRequestOptions) super.dontAnimate();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float value) {
    return (ImageRequestOptions) super.sizeMultiplier(value);
  }

  @Override
  @CheckResult
  public ImageRequestOptions clone() {
    // The cast holds because a clone keeps the runtime class of this object.
    return (ImageRequestOptions) super.clone();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions skipMemoryCache(boolean skip) {
    return (ImageRequestOptions) super.skipMemoryCache(skip);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions decode(@NonNull Class<?> resourceClass) {
    return (ImageRequestOptions) super.decode(resourceClass);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions theme(
      @Nullable Resources.Theme theme) {
    // The theme is used when resolving drawable resources such as the placeholder, error and
    // fallback ids.
    return (ImageRequestOptions) super.theme(theme);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions disallowHardwareConfig() {
    // Keeps decoded bitmaps off the hardware config, opting this request out of what
    // GlideImages.initGlobal enables.
    return (ImageRequestOptions) super.disallowHardwareConfig();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions timeout(@IntRange(from = 0) int value) {
    return (ImageRequestOptions) super.timeout(value);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    // Decides which of the source data and the transformed data are written to and read from disk.
    return (ImageRequestOptions) super.diskCacheStrategy(strategy);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
    // Replaces earlier transformations and, unlike optionalTransform, makes loads of resource
    // types it cannot handle fail.
    return (ImageRequestOptions) super.transform(transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions centerInside() {
    return (ImageRequestOptions) super.centerInside();
  }

  @CheckResult
  @NonNull
  @Override
  public <Y> ImageRequestOptions transform(@NonNull Class<Y> resourceClass,
      @NonNull Transformation<Y> transformation) {
    // Registers the transformation for one resource class only.
    return (ImageRequestOptions) super.transform(resourceClass, transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions circleCrop() {
    // Center-crops the image, then masks it to a circle.
    return (ImageRequestOptions) super.circleCrop();
  }

  @CheckResult
  @NonNull
  @Override
  @SafeVarargs
  public final ImageRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
    // Java allows @SafeVarargs only on final, static or private methods, which is why this method
    // and transforms are final.
    return (ImageRequestOptions) super.transform(transformations);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
    // Decides how the source is scaled down at decode time to fit the target size.
    return (ImageRequestOptions) super.downsample(strategy);
  }

  @CheckResult
  @NonNull
  @Override
  @SafeVarargs
  @Deprecated
  public final ImageRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
    // Deprecated; forwards to the superclass transforms with the same arguments.
    return (ImageRequestOptions) super.transforms(transformations);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions useAnimationPool(boolean flag) {
    return (ImageRequestOptions) super.useAnimationPool(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions encodeFormat(
      @NonNull Bitmap.CompressFormat format) {
    // Format used when writing transformed bitmaps to the disk cache, paired with encodeQuality.
    return (ImageRequestOptions) super.encodeFormat(format);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    // true lets source fetches use an unbounded thread pool instead of the default bounded one.
    return (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {
    return (ImageRequestOptions) super.encodeQuality(value);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions error(@DrawableRes int resourceId) {
    // Shown when the load fails.
    return (ImageRequestOptions) super.error(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions error(@Nullable Drawable errorDrawable) {
    return (ImageRequestOptions) super.error(errorDrawable);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions fallback(@DrawableRes int resourceId) {
    // Shown when the model is null, instead of the error drawable.
    return (ImageRequestOptions) super.fallback(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions fallback(
      @Nullable Drawable fallbackDrawable) {
    return (ImageRequestOptions) super.fallback(fallbackDrawable);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions centerCrop() {
    // Scales to fill the target and crops the overflow around the centre.
    return (ImageRequestOptions) super.centerCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions format(@NonNull DecodeFormat format) {
    // Preferred decode config; for example, DecodeFormat.PREFER_RGB_565 halves memory per pixel
    // compared with ARGB_8888.
    return (ImageRequestOptions) super.format(format);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
    return (ImageRequestOptions) super.frame(frameTimeMicros);
  }

  @NonNull
  @Override
  public ImageRequestOptions lock() {
    // Changes this instance in place; afterwards, modifying calls throw unless autoClone was
    // enabled.
    return (ImageRequestOptions) super.lock();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions onlyRetrieveFromCache(boolean flag) {
    // With true, a result that is not already cached fails instead of being fetched from the
    // source.
    return (ImageRequestOptions) super.onlyRetrieveFromCache(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions optionalCenterCrop() {
    // Like centerCrop, but skipped for resource types without a matching transformation.
    return (ImageRequestOptions) super.optionalCenterCrop();
  }
}
