// Stand-in for the Xiaomi push SDK (not served): see stubs/pushsdk/README.md.
// A broadcast carrying "command" is a command result ("register" with its arguments and "resultCode");
// any other carries a message, its string extras being the message's extra, "clicked" telling a click.
// An arrived message is shown as the SDK shows it: a notification ("title", "description") whose tap
// sends the same message back to this receiver as a click.
package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
            notify(context, intent);
        }
    }

    private void notify(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("mipush", "push", NotificationManager.IMPORTANCE_DEFAULT));
        int id = (int) System.currentTimeMillis();
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        Intent click = new Intent(intent).setClass(context, getClass()).putExtra("clicked", true);
        PendingIntent tap = PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, new Notification.Builder(context, "mipush").setSmallIcon(icon)
                .setContentTitle(intent.getStringExtra("title")).setContentText(intent.getStringExtra("description"))
                .setContentIntent(tap).setAutoCancel(true).build());
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
