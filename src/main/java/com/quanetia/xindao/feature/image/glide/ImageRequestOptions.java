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
   * Each of these fields holds one shared instance, built on first use and then returned to every
   * caller.
   */
  private static ImageRequestOptions centerCropCache;
  private static ImageRequestOptions fitCenterCache;
  private static ImageRequestOptions noTransformCache;
  private static ImageRequestOptions noAnimateCache;
  private static ImageRequestOptions defaultCache;
  private static ImageRequestOptions noCacheCache;

  /**
   * @see RequestOptions#throw_()
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions noTransform() {
    // Built on the first call only. Later calls return the same instance, so every caller shares
    // it.
    if (noTransformCache == null) {
      noTransformCache = new ImageRequestOptions()
            .throw_()
            .class_();
    }
    return noTransformCache;
  }

  /**
   * @see RequestOptions#import_()
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions fitCenter() {
    // Built on the first call only. Later calls return the same shared instance.
    if (fitCenterCache == null) {
      fitCenterCache = new ImageRequestOptions()
            .import_()
            .class_();
    }
    return fitCenterCache;
  }

  /**
   * @see RequestOptions#native_()
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions noAnimate() {
    // Built on the first call only. Later calls return the same shared instance.
    if (noAnimateCache == null) {
      noAnimateCache = new ImageRequestOptions()
            .native_()
            .class_();
    }
    return noAnimateCache;
  }

  /**
   * @see RequestOptions#volatile_()
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions centerCrop() {
    // Built on the first call only. Later calls return the same shared instance.
    if (centerCropCache == null) {
      centerCropCache = new ImageRequestOptions()
            .volatile_()
            .class_();
    }
    return centerCropCache;
  }

  /**
   * @see RequestOptions#throws_()
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions noCache() {
    // Built on the first call only. Later calls return the same shared instance.
    if (noCacheCache == null) {
      noCacheCache = new ImageRequestOptions()
            .throws_()
            .class_();
    }
    return noCacheCache;
  }

  /**
   * @see RequestOptions#default_()
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions defaultOptions() {
    // Built on the first call only. Later calls return the same shared instance.
    if (defaultCache == null) {
      defaultCache = new ImageRequestOptions()
            .default_()
            .class_();
    }
    return defaultCache;
  }

  /**
   * @see RequestOptions#N(int)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions overrideSizeOf(int size) {
    // Not cached, since the result depends on the argument. Each call returns a new instance.
    return new ImageRequestOptions().N(size);
  }

  /**
   * @see RequestOptions#override(int,int)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions overrideDimensionsOf(int width, int height) {
    // Not cached, since the result depends on width and height. Each call returns a new instance.
    return new ImageRequestOptions().override(width, height);
  }

  /**
   * @see RequestOptions#P(int)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions placeholderResOf(@DrawableRes int placeholderResId) {
    // A new instance per call, because the placeholder differs between calls.
    return new ImageRequestOptions().P(placeholderResId);
  }

  /**
   * @see RequestOptions#Q(Drawable)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions placeholderDrawableOf(@Nullable Drawable placeholderDrawable) {
    // A new instance per call. A null drawable is accepted, per the annotation.
    return new ImageRequestOptions().Q(placeholderDrawable);
  }

  /**
   * @see RequestOptions#c0(Transformation)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions transformOf(@NonNull Transformation<Bitmap> transformation) {
    // A new instance per call, holding the given transformation.
    return new ImageRequestOptions().c0(transformation);
  }

  /**
   * @see RequestOptions#priority(Priority)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions priorityOf(@NonNull Priority priority) {
    return new ImageRequestOptions().priority(priority);
  }

  /**
   * @see RequestOptions#signature(Key)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions signatureOf(@NonNull Key signature) {
    // A new instance per call, holding the given signature key.
    return new ImageRequestOptions().signature(signature);
  }

  /**
   * @see RequestOptions#sizeMultiplier(float)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions thumbnailScaleOf(@FloatRange(from = 0, to = 1) float value) {
    // The annotation limits value to the range 0 to 1.
    return new ImageRequestOptions().sizeMultiplier(value);
  }

  /**
   * @see RequestOptions#Z(boolean)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
    return new ImageRequestOptions().Z(skipMemoryCache);
  }

  /**
   * @see RequestOptions#decode(Class)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions resourceClassOf(@NonNull Class<?> resourceClass) {
    return new ImageRequestOptions().decode(resourceClass);
  }

  /**
   * @see RequestOptions#b0(int)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions timeoutOf(@IntRange(from = 0) int value) {
    // The annotation requires a value of 0 or more.
    return new ImageRequestOptions().b0(value);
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
   * @see RequestOptions#package_(int)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions encodeQualityOf(@IntRange(from = 0, to = 100) int value) {
    // The annotation limits value to the range 0 to 100.
    return new ImageRequestOptions().package_(value);
  }

  /**
   * @see RequestOptions#private_(int)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions errorOf(@DrawableRes int errorId) {
    return new ImageRequestOptions().private_(errorId);
  }

  /**
   * @see RequestOptions#abstract_(Drawable)
   */
  @CheckResult
  @NonNull
  public static ImageRequestOptions errorDrawableOf(@Nullable Drawable errorDrawable) {
    return new ImageRequestOptions().abstract_(errorDrawable);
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
    // The annotation requires a value of 0 or more.
    return new ImageRequestOptions().frame(value);
  }

  /**
   * @see RequestOptions#set(Option,Object)
   */
  @CheckResult
  @NonNull
  public static <T> ImageRequestOptions optionOf(@NonNull Option<T> option, @NonNull T value) {
    // The type parameter ties value's type to the option's type at compile time.
    return new ImageRequestOptions().set(option, value);
  }

  /**
   * This and every override below only narrow the return type, so chained calls keep
   * ImageRequestOptions. Each cast relies on the superclass returning an instance of this class
   * and throws ClassCastException otherwise.
   */
  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions G() {
    return (ImageRequestOptions) super.G();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions H() {
    return (ImageRequestOptions) super.H();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions I() {
    return (ImageRequestOptions) super.I();
  }

  /**
   * Return type narrowed to ImageRequestOptions. The cast throws ClassCastException if super
   * returns another type.
   */
  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions K(@NonNull Transformation<Bitmap> transformation) {
    return (ImageRequestOptions) super.K(transformation);
  }

  /**
   * Return type narrowed so chaining keeps this class. The generic Y matches the transformation to
   * its resource class.
   */
  @CheckResult
  @NonNull
  @Override
  public <Y> ImageRequestOptions M(@NonNull Class<Y> resourceClass,
      @NonNull Transformation<Y> transformation) {
    return (ImageRequestOptions) super.M(resourceClass, transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions N(int size) {
    return (ImageRequestOptions) super.N(size);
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
  public ImageRequestOptions P(
      @DrawableRes int placeholderResId) {
    return (ImageRequestOptions) super.P(placeholderResId);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions Q(
      @Nullable Drawable placeholderDrawable) {
    return (ImageRequestOptions) super.Q(placeholderDrawable);
  }

  /**
   * Narrows apply so merging other options keeps this class in the chain.
   */
  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
    return (ImageRequestOptions) super.apply(other);
  }

  @NonNull
  @Override
  public ImageRequestOptions class_() {
    return (ImageRequestOptions) super.class_();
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
  public ImageRequestOptions throw_() {
    return (ImageRequestOptions) super.throw_();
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
  public ImageRequestOptions import_() {
    return (ImageRequestOptions) super.import_();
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
  public ImageRequestOptions native_() {
    return (ImageRequestOptions) super.native_();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float value) {
    return (ImageRequestOptions) super.sizeMultiplier(value);
  }

  /**
   * Narrows clone to this class. The cast holds because super.clone keeps the runtime class.
   */
  @Override
  @CheckResult
  public ImageRequestOptions clone() {
    return (ImageRequestOptions) super.clone();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions Z(boolean skip) {
    return (ImageRequestOptions) super.Z(skip);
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
    return (ImageRequestOptions) super.theme(theme);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions static_() {
    return (ImageRequestOptions) super.static_();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions b0(@IntRange(from = 0) int value) {
    return (ImageRequestOptions) super.b0(value);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (ImageRequestOptions) super.diskCacheStrategy(strategy);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions c0(@NonNull Transformation<Bitmap> transformation) {
    return (ImageRequestOptions) super.c0(transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions throws_() {
    return (ImageRequestOptions) super.throws_();
  }

  @CheckResult
  @NonNull
  @Override
  public <Y> ImageRequestOptions f0(@NonNull Class<Y> resourceClass,
      @NonNull Transformation<Y> transformation) {
    return (ImageRequestOptions) super.f0(resourceClass, transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions default_() {
    return (ImageRequestOptions) super.default_();
  }

  @CheckResult
  @NonNull
  @Override
  @SafeVarargs
  public final ImageRequestOptions h0(@NonNull Transformation<Bitmap>... transformations) {
    return (ImageRequestOptions) super.h0(transformations);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (ImageRequestOptions) super.downsample(strategy);
  }

  @CheckResult
  @NonNull
  @Override
  @SafeVarargs
  @Deprecated
  public final ImageRequestOptions i0(@NonNull Transformation<Bitmap>... transformations) {
    return (ImageRequestOptions) super.i0(transformations);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions j0(boolean flag) {
    return (ImageRequestOptions) super.j0(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions encodeFormat(
      @NonNull Bitmap.CompressFormat format) {
    return (ImageRequestOptions) super.encodeFormat(format);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions k0(boolean flag) {
    return (ImageRequestOptions) super.k0(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions package_(@IntRange(from = 0, to = 100) int value) {
    return (ImageRequestOptions) super.package_(value);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions private_(@DrawableRes int resourceId) {
    return (ImageRequestOptions) super.private_(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions abstract_(@Nullable Drawable errorDrawable) {
    return (ImageRequestOptions) super.abstract_(errorDrawable);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions continue_(@DrawableRes int resourceId) {
    return (ImageRequestOptions) super.continue_(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions strictfp_(
      @Nullable Drawable fallbackDrawable) {
    return (ImageRequestOptions) super.strictfp_(fallbackDrawable);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions volatile_() {
    return (ImageRequestOptions) super.volatile_();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions format(@NonNull DecodeFormat format) {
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
  public ImageRequestOptions C() {
    return (ImageRequestOptions) super.C();
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions D(boolean flag) {
    return (ImageRequestOptions) super.D(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public ImageRequestOptions E() {
    return (ImageRequestOptions) super.E();
  }
}
