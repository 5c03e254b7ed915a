// Stand-in for Umeng push's message handler: see stubs/umengpush/README.md. The app overrides it to
// dispatch what a message carries; messages come only from Umeng's server, so none arrives here.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    /** A custom (pass-through) message: the app's own to handle. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** A notification message. */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
