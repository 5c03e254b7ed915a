/*
 * Declares three ways to run a NetworkRequest: blocking for a NetworkResponse, asynchronously, or
 * submitted with a callback for a Future.
 */
package net.rentarex;

import android.os.Handler;

import java.util.concurrent.Future;

public interface NetworkChannel {

    NetworkResponse executeSync(NetworkRequest request, Object param);

    anetwork.channel.aidl.a_2 executeAsync(NetworkRequest request, Object param);

    Future<NetworkResponse> submit(NetworkRequest request, Object executor, Handler handler, NetworkCallback callback);
}
