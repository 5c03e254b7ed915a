package com.quanetia.xindao.entity;

/**
 * Whether the IM connection is up: the chat manager sets it from the SDK's connection callbacks,
 * and screens that need the connection read it before opening a chat.
 */
public class IMStatProvider {

    private volatile boolean status;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
