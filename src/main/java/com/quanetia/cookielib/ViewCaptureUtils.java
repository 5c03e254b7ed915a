/*
 * Produces Bitmaps from views and post-processes them. The list captures build or bind every
 * adapter item off screen, measure each at the list's width with unbounded height, and take its
 * drawing cache. They then sum the heights, stack the items top to bottom into one ARGB_8888
 * bitmap and recycle each item bitmap once it is drawn. ScrollView and single-view captures draw
 * the view straight onto a canvas. The remaining helpers save a bitmap as a PNG under a cache
 * directory, crop or scale a bitmap (recycling the source), or convert pixels to dp.
 */
package com.quanetia.cookielib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取指定view的截图
 * ListView，ScrollView，RecyclerView
 */
public class ViewCaptureUtils {

    /**
     * 获取指定的listView的截图.
     */
    public static Bitmap captureListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int itemscount = adapter.getCount();
        int allitemsheight = 0;
        List<Bitmap> bmps = new ArrayList<Bitmap>();

        for (int i = 0; i < itemscount; i++) {
            // Passing null as convertView makes the adapter build a new view for every position,
            // so rows that are off screen are captured too.
            View childView = adapter.getView(i, null, listView);
            childView.measure(
                    View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
            childView.setDrawingCacheEnabled(true);
            childView.buildDrawingCache();
            bmps.add(childView.getDrawingCache());
            // The height is added even when the cache is null. Such rows are skipped below, so
            // later rows move up and the unused height stays at the bottom.
            allitemsheight += childView.getMeasuredHeight();
        }

        // With no items the height is 0, and Bitmap.createBitmap throws IllegalArgumentException
        // for a zero dimension.
        Bitmap bigbitmap = Bitmap.createBitmap(listView.getMeasuredWidth(), allitemsheight, Bitmap.Config.ARGB_8888);
        Canvas bigcanvas = new Canvas(bigbitmap);

        Paint paint = new Paint();
        int iHeight = 0;

        for (int i = 0; i < bmps.size(); i++) {
            Bitmap bmp = bmps.get(i);
            if (bmp == null) {
                continue;
            }
            bigcanvas.drawBitmap(bmp, 0, iHeight, paint);
            iHeight += bmp.getHeight();
            // Each row bitmap is recycled once it has been copied into the big one.
            bmp.recycle();
        }

        return bigbitmap;
    }

    /**
     * 获取指定View的截图.
     */
    public static Bitmap captureDrawingCache(View view) {
        Bitmap bitmap = null;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        bitmap = view.getDrawingCache();
        if (null != bitmap) {
            // The cache is copied before caching is turned off, since disabling the drawing cache
            // releases its bitmap. When the cache is null, the view keeps caching enabled and null
            // is returned.
            bitmap = Bitmap.createBitmap(bitmap);
            view.setDrawingCacheEnabled(false);
        }

        return bitmap;
    }

    /**
     * 获取指定RecyclerView的截图.
     */
    public static Bitmap captureRecyclerView(RecyclerView recyclerView) {

        Bitmap bigBitmap = null;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Without an adapter the method returns null.
        if (adapter != null) {
            // item的个数
            int itemCount = adapter.getItemCount();

            int height = 0;
            Paint paint = new Paint();
            // maxMemory is in KB here: a 256 MB heap gives 262144, and one eighth of that gives a
            // cacheSize of 32768.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

            // 使用缓存，大小为可用内存的1/8
            int cacheSize = maxMemory / 8;
            androidx.collection.LruCache<String, Bitmap> bitmaCache = new androidx.collection.LruCache<String, Bitmap>(cacheSize);
            for (int i = 0; i < itemCount; i++) {
                // A fresh holder of the item's view type is created and bound for each position,
                // separate from the holders already on screen.
                RecyclerView.ViewHolder viewHolder = adapter.createViewHolder(recyclerView,
                        adapter.getItemViewType(i));
                adapter.onBindViewHolder(viewHolder, i);
                int w = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(),
                        View.MeasureSpec.EXACTLY);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                viewHolder.itemView.measure(w, h);
                // 布局对应的viewHolder
                viewHolder.itemView.layout(0, 0,
                        viewHolder.itemView.getMeasuredWidth(),
                        viewHolder.itemView.getMeasuredHeight());
                viewHolder.itemView.setDrawingCacheEnabled(true);
                viewHolder.itemView.buildDrawingCache();
                Bitmap drawingCache = viewHolder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    // 保存bitmap到缓存
                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                height += viewHolder.itemView.getMeasuredHeight();
            }
            bigBitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), height,
                    Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            // Only a ColorDrawable background is painted behind the items; any other background
            // leaves the unpainted area transparent.
            if (null != recyclerView.getBackground()) {
                if (recyclerView.getBackground() instanceof ColorDrawable) {
                    int color = ((ColorDrawable) recyclerView.getBackground()).getColor();
                    bigCanvas.drawColor(color);
                }
            }
            Bitmap bitmap;
            int top = 0;
            for (int i = 0; i < itemCount; i++) {
                bitmap = bitmaCache.get(String.valueOf(i));
                // Positions with no entry, because the drawing cache was null or the entry was
                // evicted, are skipped without advancing top.
                if (bitmap == null) {
                    continue;
                }
                bigCanvas.drawBitmap(bitmap, 0, top, paint);
                top += bitmap.getHeight();
                bitmap.recycle();
            }
        }

        return bigBitmap;
    }

    /**
     * 获取指定ScrollView的截屏
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取scrollview的高
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // The heights of the direct children are summed. Each child's background is set to
            // white as it is counted, and the white stays on the view after the capture.
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // RGB_565 has no alpha channel, so the capture is opaque.
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        return bitmap;
    }

    public static void measureAndLayout(View view, int width, int height) {
        // The size is forced to exactly width by height: both axes are measured with EXACTLY
        // specs, then the view is laid out at the measured size.
        view.layout(0, 0, width, height);
        view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static boolean saveBitmap(Context context, Bitmap mBitmap, String bitName) {
        File file;
        String state = Environment.getExternalStorageState();
        String filePath;
        // The external cache dir is used when media is mounted or external storage cannot be
        // removed; otherwise the internal cache dir is used.
        if (Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable()) {
            //优先保存到SD卡中
            file = context.getExternalCacheDir();
        } else {
            //如果SD卡不存在或无法使用，则进入内存中
            file = context.getCacheDir();
        }
        filePath = file.getPath() + File.separator + "scene";
        File path = new File(filePath);
        if (!path.exists()) {
            // mkdir creates only the last level, the scene folder inside the chosen cache dir.
            path.mkdir();
        }
        file = new File(filePath, bitName + ".png");
        // An existing file with this name is never overwritten; the call returns false instead.
        if (file.exists()) {
            //文件已存在
            return false;
        }
        FileOutputStream out = null;
        try {
            // Writes when external storage is mounted or the internal cache dir was picked.
            // Otherwise it returns false.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    || path.getParentFile().equals(context.getCacheDir())) {
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 does not change the output.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached on exceptions and whenever the write condition above is not met.
        return false;
    }

    /**
     * View截图
     */
    public static Bitmap captureView(View view) {
        // Uses the measured size, so the view must already be measured, for example with
        // measureAndLayout; a zero size makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(
                view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 居中裁剪bitmap
     */
    public static Bitmap cropCenter(Bitmap bitmap, int w, int h) {
        int x, y;
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        Bitmap bitmap2;
        // Crops only when the target fits inside the source; for example, 100x80 cropped to 60x40
        // gives x=20 and y=20. Otherwise the source is returned unchanged and is not recycled.
        if (w <= bw && h <= bh) {
            x = (bw - w) / 2;
            y = (bh - h) / 2;
            bitmap2 = Bitmap.createBitmap(bitmap, x, y, w, h);
            if (!bitmap.isRecycled()) {
                // The source is recycled after a crop, so callers must use only the returned
                // bitmap.
                bitmap.recycle();
            }
            return bitmap2;
        }
        return bitmap;
    }

    /**
     * 缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap orgBitmap, int newWidth, int newHeight) {
        if (null == orgBitmap) {
            return null;
        }
        int height = orgBitmap.getHeight();
        int width = orgBitmap.getWidth();

        // Only shrinks when both sides exceed the target. For example, 400x300 to 200x150 scales
        // by 0.5 on each axis, while 400x100 to 200x150 returns the source.
        if (height <= newHeight || width <= newWidth) {
            return orgBitmap;
        }

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        //缩放matrix操作
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap dstbmp = Bitmap.createBitmap(orgBitmap, 0, 0, width, height, matrix,
                false);
        if (!orgBitmap.isRecycled()) {
            orgBitmap.recycle();
        }
        return dstbmp;
    }

    /**
     * px 转 dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value: 50 px at density 3.0 is 16.67,
        // plus 0.5 is 17.17, giving 17.
        return (int) (pxValue / scale + 0.5f);
    }
}
