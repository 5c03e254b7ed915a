/*
 * Keeps one DisplayHelper per Context and answers display queries through the platform
 * DisplayManager. getInstance looks up a weakly held helper under a weakly held Context key, so
 * the cache keeps neither one alive. When the helper has been collected, a fresh one is created
 * and stored. Each query method fetches the DisplayManager from the stored Context on every call
 * rather than keeping it in a field.
 */
package display.presentation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Helper for DisplayManager.
 *
 */
public final class DisplayHelper {
    public static final String presentationCategory = DisplayManager.DISPLAY_CATEGORY_PRESENTATION;

    /**
     * Both keys and values are weak: an entry disappears once its Context is unreachable, and its
     * helper can be collected even while the Context lives, which is why getInstance re-checks
     * ref.get().
     */
    private static final WeakHashMap<Context, WeakReference<DisplayHelper>> instances = new WeakHashMap<>();

    @NonNull
    public static DisplayHelper getInstance(@NonNull Context context) {
        // Holding the map lock across lookup and insert makes them one step, so concurrent callers
        // with the same Context receive the same live helper instead of each creating one.
        synchronized (instances) {
            WeakReference<DisplayHelper> ref = instances.get(context);
            DisplayHelper helper = ref != null ? ref.get() : null;
            if (helper == null) {
                helper = new DisplayHelper(context);
                instances.put(context, new WeakReference<>(helper));
            }
            return helper;
        }
    }

    private final Context context;

    private DisplayHelper(Context context) {
        this.context = context;
    }

    /**
     * @param category It's one of {@link DisplayManager#DISPLAY_CATEGORY_PRESENTATION}.
     *         If set to null, all displays currently attached will be returned.
     */
    @NonNull
    public Display[] getDisplaysByCategory(@Nullable String category) {
        // Passing null as the category returns every attached display;
        // DISPLAY_CATEGORY_PRESENTATION narrows the result to presentation displays.
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplays(category);
    }

    @NonNull
    public Display[] getAllDisplays() {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplays();
    }

    @Nullable
    public Display getDisplay2(int displayId) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplay(displayId);
    }
}
