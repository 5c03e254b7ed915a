package keyboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Keyboard helpers for the panels: the last keyboard height seen (kept across starts) and the
 * activity content a panel sits in.
 */
public final class KeyboardUtil {

    private static final String PREFS = "keyboard_panel";
    private static final String KEY_HEIGHT = "keyboard_height";

    private KeyboardUtil() {
    }

    /** The saved keyboard height in px, 0 when none was seen yet. */
    public static int getKeyboardHeight(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_HEIGHT, 0);
    }

    public static void setKeyboardHeight(Context context, int height) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_HEIGHT, height).apply();
    }

    /** The activity behind [context], unwrapping ContextWrappers; null if there is none. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
