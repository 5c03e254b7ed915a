// Stand-in for Umeng push's notification tap handler: see stubs/umengpush/README.md. The app overrides
// it to open what a tapped message names; messages come only from Umeng's server, so none arrives here.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /** Opens the app (its launcher screen). */
    public void launchApp(Context context, UMessage msg) {
        if (context == null) return;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** A tap whose action the app defines. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
