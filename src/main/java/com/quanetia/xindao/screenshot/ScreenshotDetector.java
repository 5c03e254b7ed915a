/*
 * Detects screenshots without a capture permission by watching the internal and external
 * MediaStore image tables and examining the most recently added row after each change. create
 * builds a detector on the main thread, and setListener and startObserving must follow. Each
 * change then flows through MediaChangeObserver.onChange, a storage-permission check,
 * queryLatestScreenshot and handleCandidate before reaching the listener. A row counts only if it
 * was taken after startObserving and at most ten seconds ago, fits the screen, has a screenshot
 * keyword in its path and was not reported before. The screen size and the reported-path list are
 * static, so every detector shares them.
 */
package com.quanetia.xindao.screenshot;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import com.quanetia.storage.StorageKtKt;
import com.quanetia.util.ActivityUtils;

/**
 * 截屏检测
 * <p>
 * 通过监听外部存储媒体库数据的改变，再将改变的最后一条数据与截屏关键字比对，
 * 以实现截屏截取与监听，不需要截屏权限。
 */
public class ScreenshotDetector {
    /**
     * Columns read by each query; DATA supplies the path matched against keywords, and DATE_TAKEN
     * supplies the time tested in isScreenshot.
     */
    private static final String[] MEDIA_PROJECTION = new String[]{
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT
    };

    /**
     * Substrings searched for in the lowercased path; a single match is enough, so any path
     * containing "snap" also qualifies.
     */
    private static final String[] SCREENSHOT_KEYWORDS = new String[]{
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap",
            "截屏", "截图", "snap"
    };


    /**
     * Paths already reported, shared across all detector instances; isDuplicate keeps at most 20
     * entries.
     */
    private static final List<String> recentPaths = new ArrayList<>();

    /**
     * Real display size in pixels, filled by the first detector built and reused by every later
     * one.
     */
    private static Point screenSize;
    /**
     * Used both to add the hidden permission fragment and to find it again for removal.
     */
    private final String fragmentTag = "com.quanetia.screenshot.SCREENSHOT_DELEGATE";
    /**
     * Given to both observers so that their onChange callbacks are delivered on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    /**
     * Milliseconds when observing began; images taken earlier are rejected, and stopObserving
     * resets it to 0.
     */
    private long startTime;
    private MediaChangeObserver internalObserver;
    private MediaChangeObserver externalObserver;
    private ScreenshotListener listener;

    private ScreenshotDetector(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        this.context = context;

        // The size is computed only while unset, so the first detector's context decides it for
        // all detectors.
        if (screenSize == null) {
            screenSize = getScreenSize();
        }
    }

    /**
     * 权限申请结束后，按需查询一次最新数据并移除隐藏的授权Fragment
     *
     * @param uri        媒体数据库的uri
     * @param queryFirst 是否先查询一次最新数据
     * @return 始终返回 null
     */
    private Unit removeDelegateFragment(Uri uri, Boolean queryFirst) {
        // When the callback passes true, the change that was skipped while permission was missing
        // is made up by querying the newest row.
        if (queryFirst) {
            queryLatestScreenshot(uri);
        }
        // Removal happens only when the context resolves to a FragmentActivity holding the tagged
        // fragment; commitAllowingStateLoss lets it run even after the activity state is saved.
        Activity activity = ActivityUtils.INSTANCE.getActivity(context);
        if (activity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment delegateFragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (delegateFragment != null) {
                fragmentManager.beginTransaction().remove(delegateFragment).commitAllowingStateLoss();
            }
        }

        // Null satisfies the Kotlin Unit return type that the callback lambda expects.
        return null;
    }

    /**
     * inJustDecodeBounds reads only the image header, so no pixels are allocated; used only when
     * the query lacks width or height columns.
     */
    private Point decodeImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * 创建截屏侦测器实例
     * <p>必须在主线程调用</p>
     *
     * @param context context
     * @return 截屏侦测器实例
     */
    public static ScreenshotDetector create(Context context) {
        // Throws IllegalStateException before any detector exists if called off the main thread.
        checkMainThread();
        return new ScreenshotDetector(context);
    }

    private Point getScreenSize() {
        Point size = null;
        try {
            size = new Point();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // getRealSize includes system decorations such as the navigation bar; any exception is
            // printed, not thrown.
            manager.getDefaultDisplay().getRealSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    //避免重复告警
    private boolean isDuplicate(String path) {
        // A path already stored is a repeat and is not added again.
        if (recentPaths.contains(path)) {
            return true;
        }
        // At 20 stored paths the five oldest are dropped first, e.g. 20 become 15 and the new path
        // makes 16, so the list never exceeds 20.
        if (recentPaths.size() >= 20) {
            for (int i = 0; i < 5; i++) {
                recentPaths.remove(0);
            }
        }
    
        recentPaths.add(path);
        return false;
    }

    /**
     * 查询最近的截屏
     *
     * @param uri 媒体数据库的uri
     */
    private void queryLatestScreenshot(Uri uri) {
        Cursor cursor = null;
        try {
            // Ascending DATE_ADDED order puts the newest image last, which moveToLast selects; an
            // empty table returns without any callback.
            cursor = context.getContentResolver().query(uri, MEDIA_PROJECTION, null, null, MediaStore.Images.ImageColumns.DATE_ADDED);
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToLast()) {
                return;
            }

            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            int widthInex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
            int heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
            String path = cursor.getString(dataIndex);
            // DATE_TAKEN is milliseconds since the epoch, the same unit as
            // System.currentTimeMillis in isScreenshot.
            long takeTime = cursor.getLong(dateTakenIndex);
            int width, height;
            //缺少宽高列时，直接解码图片边界获取尺寸
            if (widthInex >= 0 && heightIndex >= 0) {
                width = cursor.getInt(widthInex);
                height = cursor.getInt(heightIndex);
            } else {
                Point size = decodeImageSize(path);
                width = size.x;
                height = size.y;
            }
            handleCandidate(path, takeTime, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early returns, so the cursor is always released.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private static void checkMainThread() {
        if(Looper.myLooper() != Looper.getMainLooper()) {
            // The message includes one frame from the current stack trace to help locate the
            // caller.
            StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            String caller = null;
            if(traces != null && traces.length >= 4) {
                caller = traces[3].toString();
            }
            throw new IllegalStateException("Call the method must be in main thread: " + caller);
        }
    }

    private boolean isScreenshot(String path, long taken, int width, int height) {
        // Example: with observing started 60 s ago, an image taken 3 s ago passes, while one taken
        // 12 s ago, or before the start, fails.
        if (taken < startTime || System.currentTimeMillis() - taken > 10000) {//10秒前
            return false;
        }
    
        if (screenSize != null) {
            // The image must fit the screen in either orientation: on 1080x2400, both 1080x2400
            // and 2400x1080 pass, while 1200x2400 fails both ways; the check is skipped while the
            // screen size is unknown.
            if (!((width <= screenSize.x && height <= screenSize.y) || (height <= screenSize.x && width <= screenSize.y))) {
                //不是屏幕分辨率
                return false;
            }
        }
    
        if (TextUtils.isEmpty(path)) {
            return false;
        }
    
        // Lowercasing lets names such as "Screenshot_1.png" match the lowercase keywords.
        String lowerCasePath = path.toLowerCase();
        for (String keyword : SCREENSHOT_KEYWORDS) {
            if (lowerCasePath.contains(keyword)) {
                return true;
            }
        }
    
        return false;
    
    }

    private void handleCandidate(String path, long taken, int width, int height) {
        // isDuplicate records the path, so it runs only for real screenshots with a listener set;
        // otherwise a path seen while no listener was attached would be suppressed later.
        if (isScreenshot(path, taken, width, height) 
                && listener != null
                && !isDuplicate(path)) {
            listener.onScreenshot(path);
        }
    }

    /**
     * 检查是否有外部存储权限，没有则申请权限并补查询一次媒体数据库
     *
     * @param uri 媒体数据库的uri
     * @return 权限是否被授予
     */
    private boolean checkStoragePermission(Uri uri) {
        // Without the permission, a hidden ScreenshotDelegateFragment is attached whose callback
        // runs removeDelegateFragment for this uri, and false is returned so onChange skips the
        // query for now.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Activity activity = ActivityUtils.INSTANCE.getActivity(context);
            ScreenshotDelegateFragment callback = new ScreenshotDelegateFragment();
            // 权限申请结束后，按需查询一次最新数据，并移除隐藏的Fragment
            callback.setCallback(it -> removeDelegateFragment(uri, it));
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager()
                        .beginTransaction()
                        .add(callback, fragmentTag)
                        .commitAllowingStateLoss();
                // 申请完了记得记录标记
                StorageKtKt.putUserLogged("screenshot@hasReqStorage", true);
            }
            return false;
        }
        return true;
    }

    /**
     * 开始监听截屏事件
     */
    public void startObserving() {
        checkMainThread();
        startTime = System.currentTimeMillis();
        // Previous observers are unregistered so that repeated calls never leave two observers on
        // one table.
        if (internalObserver != null) {
            context.getContentResolver().unregisterContentObserver(internalObserver);
        }
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(externalObserver);
        }
        internalObserver = new MediaChangeObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new MediaChangeObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
        // From Android Q on, notifyForDescendants is true, so changes to individual item URIs
        // under each table also reach onChange.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q, internalObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q, externalObserver);
    }

    /**
     * 停止监听截屏事件，移除观察者
     */
    public void stopObserving() {
        checkMainThread();
        // Each unregister is wrapped separately so one failure still lets the other observer be
        // removed and both fields cleared.
        if(internalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(internalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            internalObserver = null;
        }
        if(externalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(externalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            externalObserver = null;
        }
        startTime = 0;
        // The listener is cleared as well, so setListener must be called again before the next
        // startObserving for callbacks to arrive.
        listener = null;
    }

    /**
     * 设置截屏监听器
     *
     * @param listener 截屏监听器
     */
    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    private class MediaChangeObserver extends ContentObserver {
        /**
         * Lets the query read the same table whose change fired the callback.
         */
        public final Uri uri;

        public MediaChangeObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Queries when the stored flag is true or the permission is already held; otherwise
            // the query is left to the permission fragment's callback.
            if (StorageKtKt.getAndLog("screenshot@hasReqStorage", false) || checkStoragePermission(uri)) {
                queryLatestScreenshot(uri);
            }
        }
    }

    /**
     * 截屏监听器，在监听到有新截屏时触发回调，用户可据此获取截屏事件和新截屏图片的地址
     */
    public interface ScreenshotListener {
        /**
         * 监听到有新截屏
         *
         * @param file 截屏图片地址
         */
        void onScreenshot(String file);
    }
}
