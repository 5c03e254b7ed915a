/*
 * Holds one lazily created HttpProxyCacheServer capped at 512 MiB. It answers whether a URL is
 * cached, either completely or partially, and whether the cache directory is usable.
 */
package video.cache;

import android.content.Context;

import com.quanetia.xindao.player.cache.CacheFiles;
import com.quanetia.xindao.player.cache.HttpProxyCacheServer;

import java.io.File;

public class VideoCacheUtil {

    private static HttpProxyCacheServer instance;

    private VideoCacheUtil() {
    }

    private static HttpProxyCacheServer createCache(Context context) {
        return new HttpProxyCacheServer.Builder(context).maxCacheSize(1024 * 1024 * 512L) // 512 Mb
                .build();
    }

    public static HttpProxyCacheServer getCache(Context context) {
        // The Context of the first call builds the server; later calls return that server and
        // ignore their own context.
        if (instance == null) {
            instance = createCache(context);
        }

        return instance;
    }


    public static boolean isCached(Context context, String url) {
       // Called so that instance exists before it is used below.
       getCache(context);

        File cacheFile=instance.getCompletedFile(url);
        File tempFile=instance.getTempFile(url);

        // True if either the finished file or the in-progress temp file counts as cached.
        return CacheFiles.isCached(cacheFile.getAbsolutePath())||CacheFiles.isCached(tempFile.getAbsolutePath());
    }

    public static boolean isAvailable(Context context) {
        getCache(context);
        return CacheFiles.isDirectoryAvailable(instance.getCacheDirectory());
    }
}
