/*
 * Models a stored tid record as its own type; copyOf rebuilds one from a TidInfo's tid, client key
 * and expiry, passing null through.
 */
package deviceinfo;

import tid.store.TidInfo;

public class DeviceInfo extends TidInfo {

    public DeviceInfo(String tid, String clientKey, long expireTime) {
        super(tid, clientKey, expireTime);
    }

    public static DeviceInfo copyOf(TidInfo source) {
        if (source == null) return null;
        return new DeviceInfo(source.getTid(), source.getClientKey(), source.getExpireTime());
    }
}
