// Stand-in for Umeng push's PushAgent (com.umeng.umsdk:push): see stubs/umengpush/README.md.
// The device registers here, in the app's process: its registration id (device token) is made once per
// install and kept in the app's preferences, and register hands it to the app's callback on the main
// thread, as the SDK hands over the id Umeng's server gives it.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private String resourcePackageName;
    private int notificationPlaySound;
    private int notificationPlayLights;
    private int notificationPlayVibrate;
    private boolean notificationOnForeground = true;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One agent for the application. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new PushAgent(app);
        return instance;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    /** Registers the device: its id is made on the first registration and kept from then on. */
    public void register(IUmengRegisterCallback callback) {
        String id = getRegistrationId();
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences().edit().putString("registration_id", id).apply();
        }
        String registered = id;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(registered));
    }

    /** The device's registration id, empty before the first registration. */
    public String getRegistrationId() {
        return preferences().getString("registration_id", "");
    }

    /** The SDK counts the app's launch for Umeng's statistics, a server not reachable here. */
    public void onAppStart() {
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public String getResourcePackageName() {
        return resourcePackageName;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void setNotificationPlayLights(int mode) {
        notificationPlayLights = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        notificationPlayVibrate = mode;
    }

    // (the SDK's spelling)
    public void setNotificaitonOnForeground(boolean show) {
        notificationOnForeground = show;
    }
}
