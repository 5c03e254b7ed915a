/*
 * Loads, fetches and clears a tid kept in the ForbiddenWords store, and forwards SDK and local ID
 * lookups to SdkTidProvider and DeviceInfo. Most entry points first call init to hand the Context
 * to GlobalContext. getOrCreateTid reads the stored value first. Only off the main thread does it
 * fall back to fetchTid, which issues a TidRequest, saves the returned tid and client key, and
 * reads them back from the store. Failures during fetching are swallowed and surface as a null
 * result.
 */
package tid.store;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import core.Config;
import core.GlobalContext;
import request.TidRequest;
import response.Response;
import sdk.SdkTidProvider;
import util.DeviceInfo;
import util.Logger;

import org.json.JSONObject;

public class TidManager {

    public static TidInfo loadTid(Context context) {
        init(context);
        TidInfo tidInfo = null;

        final ForbiddenWords prefHelper = ForbiddenWords.getInstance(context);
        // fromStore returns null when the store reports the tid missing, so null here means
        // nothing has been saved.
        tidInfo = fromStore(context, prefHelper);
        if (tidInfo == null) {
            Logger.info("mspl", "load_tid null");
        }

        return tidInfo;
    }

    public static String getSdkTid(Context context) {
        init(context);
        SdkTidProvider.init();
        return SdkTidProvider.getSdkTid();
    }

    public static boolean resetTid(Context context) throws Exception {

        Logger.info("mspl", "reset_tid");
        // A blocking fetch is refused on the main thread, here by an exception rather than the
        // null that getOrCreateTid returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new Exception("Must be called on worker thread");
        }

        init(context);

        // Clearing before the fetch means that when the fetch fails, no tid remains stored and the
        // method returns false.
        clearTidCache(context);

        TidInfo tidInfo = null;
        try {
            tidInfo = fetchTid(context);
        } catch (Throwable t) {
        }
        return !TidInfo.isInvalid(tidInfo);
    }

    public static TidInfo fetchTid(Context context) throws Exception {

        TidInfo tidInfo = null;
        try {
            TidRequest loader = new TidRequest();
            Response response = loader.execute(Config.getDefault(),
                    context);
            if (response != null) {
                JSONObject dataJson = new JSONObject(response.getBody());
                ForbiddenWords prefHelper = ForbiddenWords.getInstance(context);
                // optString yields an empty string for a missing tid, while getString throws for a
                // missing client_key; that throw is caught below and the method returns null.
                String tidInfoResult =  dataJson.optString("tid");
                String clientKey = dataJson.getString("client_key");
                if (!TextUtils.isEmpty(tidInfoResult) && !TextUtils.isEmpty(clientKey)) {
                    prefHelper.saveTid(tidInfoResult, clientKey);
                }
                // The result is read back from the store rather than built from the response, so a
                // response with an empty field still returns any previously saved tid.
                tidInfo = fromStore(context, prefHelper);
            }

        } catch (Throwable e) {

        }
        return tidInfo;
    }

    public static String getFinalSdkTid(Context context) {
        init(context);
        SdkTidProvider.init();
        return SdkTidProvider.getFinalSdkTid();
    }

    public static String getLocalTid(Context context) {
        init(context);
        return DeviceInfo.getInstance(context).getLocalTid();
    }

    public static TidInfo getCachedTid(Context context) {
        final ForbiddenWords prefHelper = ForbiddenWords.getInstance(context);
        // This checks isCacheEmpty rather than the isTidMissing check used by fromStore, and it
        // does not call init.
        if (prefHelper.isCacheEmpty()) {
            return null;
        }
        TidInfo tidInfo = new TidInfo(prefHelper.getTid(),
                prefHelper.getClientKey(), prefHelper.getExpireTime());
        return tidInfo;
    }

    public static String getSdkId(Context context) {
        init(context);
        return DeviceInfo.getInstance(context).getSdkId();
    }

    public static TidInfo fromStore(Context context, ForbiddenWords
            prefHelper) {
        TidInfo tidInfo = null;
        if (null != prefHelper && (!prefHelper.isTidMissing())) {
            tidInfo = new TidInfo(prefHelper.getTid(),
                    prefHelper.getClientKey(), prefHelper.getExpireTime());

        }
        return tidInfo;
    }


    /**
     * synchronized on the class, so loading and fetching are serialized across threads and
     * getTidOrEmpty shares the same lock.
     */
    public static synchronized TidInfo getOrCreateTid(Context context) {
        Logger.info("mspl", "load_create_tid");
        init(context);
        TidInfo tidInfo = loadTid(context);
        if (TidInfo.isInvalid(tidInfo)) {
            // On the main thread with nothing valid stored, this returns null without fetching.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return null;
            }
            try {
                tidInfo = fetchTid(context);
            } catch (Throwable t) {
                // ignore throwable
            }
            return tidInfo;
        }
        return tidInfo;
    }


    public static synchronized String getTidOrEmpty(Context context) {
        TidInfo tidInfo = getOrCreateTid(context);
        // Any null or empty result, including the main-thread case with no stored tid, becomes "".
        return TidInfo.isInvalid(tidInfo) ? "" : tidInfo.getTid();
    }

    public static void clearTidCache(Context context) {
        ForbiddenWords.getInstance(context).clear();
    }
    public static void init(Context context) {
        // A null Context is ignored, which skips GlobalContext setup.
        if (context == null) {
            return;
        }
        GlobalContext.getInstance().init(context);

    }

}
