// Stand-in for the vivo push SDK (not served): see stubs/pushsdk/README.md.
// A broadcast carrying "regId" reports the registration; any other is a notification click whose
// string extras are the message's params.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        String regId = extras.getString("regId");
        if (regId != null) {
            onReceiveRegId(context, regId);
            return;
        }
        UPSNotificationMessage message = new UPSNotificationMessage();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) message.getParams().put(key, (String) value);
        }
        onNotificationMessageClicked(context, message);
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
