// Stand-in for the Xiaomi push SDK (not served): see stubs/pushsdk/README.md.
// A broadcast carrying "command" is a command result ("register" with its arguments and "resultCode");
// any other carries a message, its string extras being the message's extra, "clicked" telling a click.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        String command = extras.getString("command");
        if (command != null) {
            ArrayList<String> args = extras.getStringArrayList("commandArguments");
            onReceiveRegisterResult(context, new MiPushCommandMessage(command, args, extras.getLong("resultCode")));
            return;
        }
        MiPushMessage message = new MiPushMessage();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) message.getExtra().put(key, (String) value);
        }
        if (extras.getBoolean("clicked")) {
            onNotificationMessageClicked(context, message);
        } else {
            onNotificationMessageArrived(context, message);
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
