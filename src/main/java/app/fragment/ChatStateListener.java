package app.fragment;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * Told by ChatManager of the IM link's changes and of every new message. A listener that
 * returns true from onNewMessage claims the message. Each method does nothing by default.
 */
public abstract class ChatStateListener {

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }

    public boolean onNewMessage(V2TIMMessage message) {
        return false;
    }
}
