/*
 * Immutable holder for a tid, its client key and expiry time; isInvalid treats null or an empty
 * tid as unusable.
 */
package tid.store;

import android.text.TextUtils;

public class TidInfo {
    public final String tid;
    public final String clientKey;
    public final long expireTime;

    public TidInfo(String tid, String clientKey, long expireTime) {
        this.tid = tid;
        this.clientKey = clientKey;
        this.expireTime = expireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getTid() {
        return tid;
    }

    /**
     * Only the tid is checked: an empty client key or an expiry time in the past still counts as
     * valid.
     */
    public static boolean isInvalid(TidInfo tidInfo) {
        return null == tidInfo || TextUtils.isEmpty(tidInfo.getTid());
    }
}
