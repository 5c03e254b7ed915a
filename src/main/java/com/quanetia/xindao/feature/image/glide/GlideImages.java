/*
 * Static facade over Glide: each method forwards to the matching Glide call. The request-manager
 * lookups cast the result to GlideRequests so callers get that type directly. Those casts succeed
 * only when Glide's request manager for the given context is a GlideRequests instance; otherwise
 * they throw ClassCastException.
 */
package com.quanetia.xindao.feature.image.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * The entry point for interacting with Glide for Applications that include the {@code image} library
 */
public final class GlideImages {

  /**
   * No instances; every member is static.
   */
  private GlideImages() {}

  /**
   * @see Glide#get(Context)
   */
  @NonNull
  public static Glide getGlide(@NonNull Context context) {
    return Glide.get(context);
  }

  /**
   * @see Glide#with(Context)
   */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }

  /**
   * @see Glide#with(Activity)
   */
  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  /**
   * @see Glide#with(FragmentActivity)
   */
  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity fragmentActivity) {
    return (GlideRequests) Glide.with(fragmentActivity);
  }

  /**
   * @see Glide#with(Fragment)
   */
  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  /**
   * @see Glide#with(android.app.Fragment)
   */
  @Deprecated
  @NonNull
  public static GlideRequests with2(@NonNull android.app.Fragment fragment) {
    // Takes the framework android.app.Fragment rather than the AndroidX one, under a separate
    // method name.
    return (GlideRequests) Glide.with(fragment);
  }

  /**
   * @see Glide#with(View)
   */
  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) Glide.with(view);
  }

  /** @see Glide#getPhotoCacheDir(Context) */
  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    // May return null, as annotated, so callers must check before using the directory.
    return Glide.getPhotoCacheDir(context);
  }

  /** @see Glide#getPhotoCacheDir(Context,String) */
  @Nullable
  public static File getNamedPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
    // Same as getPhotoCacheDir, but with the subdirectory named by cacheName.
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  /**
   * @see Glide#init(Context,GlideBuilder)
   */
  @VisibleForTesting
  @SuppressLint("VisibleForTests")
  public static void initialize(@NonNull Context context, @NonNull GlideBuilder builder) {
    // Hands the builder's settings to Glide's singleton setup.
    Glide.init(context, builder);
  }

  /**
   * @see Glide#enableHardwareBitmaps()
   */
  @VisibleForTesting
  @SuppressLint("VisibleForTests")
  public static void initGlobal() {
    // Only enables hardware bitmaps for Glide as a whole; a single request can opt out with
    // ImageRequestOptions.disallowHardwareConfig.
    Glide.enableHardwareBitmaps();
  }

  /**
   * @see Glide#tearDown()
   */
  @VisibleForTesting
  @SuppressLint("VisibleForTests")
  public static void releaseGlobal() {
    // Releases the Glide singleton, so the next Glide.get builds a new one.
    Glide.tearDown();
  }

  /**
   * @see Glide#init(Glide)
   */
  @Deprecated
  @VisibleForTesting
  @SuppressLint("VisibleForTests")
  public static void initialize(Glide glide) {
    // Installs an already built Glide instance as the singleton.
    Glide.init(glide);
  }
}
