package app.fragment;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * What the chat screens read and set on one chat message, whatever wraps the IM message.
 */
public interface MessageModel {

    V2TIMMessage getV2Message();

    String getMessageId();

    String getSenderId();

    void setSenderId(String senderId);

    String getNickName();

    void setNickName(String nickName);

    boolean isSelf();

    long getTimestamp();

    void setTimestamp(long timestamp);

    int getSendStatus();

    void setSendStatus(int sendStatus);

    void setErrorMessage(String errorMessage);

    void setText(String text);

    void setRevoked(boolean revoked);

    int getFlags();

    long getDurationMs();

    void setDurationMs(long durationMs);

    Object getExtra();

    void setExtra(Object extra);
}
