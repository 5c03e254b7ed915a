package themeoverlay;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * Wraps the {@link Context} with the {@code materialThemeOverlay} resolved from the attributes and
 * the provided default style, then applies the {@code android:theme} or {@code theme} attribute
 * value on top of it. Returns the context unchanged if no overlay is set or if the context is
 * already wrapped with the same overlay.
 */
public class ThemeOverlayWrapper {

  /**
   * Order matters, because resolveThemeId reads android:theme at index 0 and theme at index 1.
   */
  private static final int[] THEME_ATTRS = {android.R.attr.theme, R.attr.theme};
  private static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

  @NonNull
  public static Context wrapWithOverlay(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr,
      @StyleRes int defStyleRes) {
    int overlayId = resolveOverlayId(context, attrs, defStyleAttr, defStyleRes);
    // Skips wrapping when the context already carries this overlay, so repeated calls don't stack
    // wrappers.
    boolean isOverlayApplied =
        context instanceof ContextThemeWrapper
            && ((ContextThemeWrapper) context).getThemeResId() == overlayId;

    // A value of 0 means no materialThemeOverlay was resolved from attrs, the default style or the
    // theme.
    if (overlayId == 0 || isOverlayApplied) {
      return context;
    }

    Context wrappedContext = new ContextThemeWrapper(context, overlayId);
    // The theme attributes are read from the original context
    int themeId = resolveThemeId(context, attrs);
    if (themeId != 0) {
      // force is true so the view's own theme values override those of the overlay.
      wrappedContext.getTheme().applyStyle(themeId, true);
    }

    return wrappedContext;
  }

  @StyleRes
  private static int resolveOverlayId(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr,
      @StyleRes int defStyleRes) {
    TypedArray a = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
    int ret = a.getResourceId(0, 0);
    // The id is copied out before recycle, since the TypedArray must not be read afterwards.
    a.recycle();
    return ret;
  }

  @StyleRes
  private static int resolveThemeId(@NonNull Context context, AttributeSet attrs) {
      TypedArray ta = context.obtainStyledAttributes(attrs, THEME_ATTRS);
      int androidThemeId = ta.getResourceId(0, 0);
      int appCompatThemeId = ta.getResourceId(1, 0);
      ta.recycle();

      if (androidThemeId == 0) {
          // Without an android:theme value, fall back to the theme attribute value
          return appCompatThemeId;
      }

      // Else if we have a non-0 android:theme value, we'll use that
      return androidThemeId;
  }

  private ThemeOverlayWrapper() {}
}
