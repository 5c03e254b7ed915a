// Stand-in for the Huawei HMS push SDK (not served): see stubs/pushsdk/README.md.
// Started with a "data" extra it hands a message to onMessageReceived; with a "token" extra, a new token.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntentMessage(intent);
        return START_NOT_STICKY;
    }

    public void handleIntentMessage(Intent intent) {
        if (intent == null) return;
        String token = intent.getStringExtra("token");
        if (token != null) {
            onNewToken(token);
            onNewToken(token, intent.getExtras());
            return;
        }
        String data = intent.getStringExtra("data");
        if (data != null) {
            onMessageReceived(new RemoteMessage(intent.getStringExtra("messageId"), data, intent.getStringExtra("from"),
                    intent.getStringExtra("to"), System.currentTimeMillis()));
        }
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onNewToken(String token, Bundle bundle) {
    }
}
