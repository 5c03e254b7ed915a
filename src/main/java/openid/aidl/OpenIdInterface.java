/*
 * Binder client plumbing for a remote OpenID service. asInterface turns an IBinder into an
 * OpenIdInterface. It returns the local object when the binder was attached in this process under
 * the descriptor, and otherwise wraps the binder in OpenIdProxy. The proxy's getOpenId writes the
 * descriptor token and three strings, then sends the first call transaction. It rethrows any
 * exception carried in the reply before reading the result string.
 */
package openid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * OpenID接口
 */
public interface OpenIdInterface extends IInterface {

abstract class OpenIdStub extends Binder implements OpenIdInterface {

        public static OpenIdInterface asInterface(IBinder service) {
            if (null == service) {
                return null;
            }
            // Only a binder attached in this process under this exact descriptor yields a local
            // object; for a remote binder this returns null and a proxy is built.
            IInterface iInterface = service.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iInterface instanceof OpenIdInterface) {
                return ((OpenIdInterface) iInterface);
            } else {
                return new OpenIdProxy(service);
            }
        }

        public static class OpenIdProxy implements OpenIdInterface {

            public IBinder remote;

            public OpenIdProxy(IBinder service) {
                remote = service;
            }

            public String getOpenId(String packageName, String appKey, String appSec) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.heytap.openid.IOpenID");
                        data.writeString(packageName);
                        data.writeString(appKey);
                        data.writeString(appSec);
                        // Flags value 0 makes a blocking two-way call, so the reply is filled
                        // before transact returns.
                        remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    // Checked exceptions such as RemoteException leave through here without being
                    // declared, since getOpenId has no throws clause.
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            // Rethrows any throwable, including checked ones, without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
