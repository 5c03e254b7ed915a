/*
 * Holds one chat message's state: its ID, sender, nickname, remark, text, timing, send status and
 * view flags such as selected, revoked, deleted, read and loading. It also holds the V2TIMMessage
 * it wraps. Most accessors only store and return local fields. The custom-int accessors,
 * isSameMsgId and getSenderIdOrSelf read through the wrapped message, so they depend on
 * setV2Message being called first. Each instance starts with a random UUID as its ID, and its
 * duration, send status and update time start at zero.
 */
package app.message;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMMessage;

import app.fragment.MessageModel;

import java.io.Serializable;
import java.util.UUID;

public class MessageInfo implements MessageModel, Serializable {

    /**
     * Send states for sendStatus; the constructor starts sendStatus at 0, which is none of these.
     */
    public static final int STATUS_PENDING = 112;
    public static final int STATUS_SEND_SUCCESS = 128;
    public static final int STATUS_SEND_FAILED = 129;

    /**
     * Element kind codes, some declared out of numeric order (ELEM_VIDEO 264 comes before
     * ELEM_FILE 260), so compare them by value, not by position.
     */
    public static final int ELEM_TEXT = 256;
    public static final int ELEM_IMAGE = 257;
    public static final int ELEM_SOUND = 259;
    public static final int ELEM_VIDEO = 264;
    public static final int ELEM_FILE = 260;
    public static final int ELEM_LOCATION = 261;
    public static final int ELEM_FACE = 262;
    public static final int ELEM_GROUP_TIPS = 263;
    public static final int ELEM_CUSTOM_275 = 275;
    public static final int ELEM_MERGER = 276;
    public static final int ELEM_REVOKE = 277;
    public static final int ELEM_TIPS = 278;

    public static final int CODE_281 = 281;
    public static final int CODE_288 = 288;
    public static final int CODE_289 = 289;
    public static final int CODE_290 = 290;
    public static final int CODE_291 = 291;
    public static final int CODE_292 = 292;

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;

    public static final int FLAG_ONE = 1;
    public static final int FLAG_ZERO = 0;

    public static final int CODE_32 = 32;
    public static final int CODE_48 = 48;
    public static final int CODE_64 = 64;
    public static final int CODE_279 = 279;

    public static final int CODE_80 = 80;
    public static final int CODE_280 = 280;
    public static final int CODE_96 = 96;

    /**
     * Sender ID set locally; when it is null or empty, getSenderIdOrSelf uses the wrapped
     * message's user ID instead.
     */
    private String senderId;
    private String text;
    private int flags;
    private boolean isSelf;
    private boolean isGroup;
    private boolean isSelected;
    private boolean isRevoked;
    private boolean isDeleted;
    private boolean isCanceled;
    private boolean isRead;
    private boolean isLoading;
    private String errorMessage;

    private final String TAG = "MessageInfo";
    /**
     * Set to a fresh random UUID string in the constructor, so every instance has a distinct ID
     * until setMessageId replaces it.
     */
    private String messageId;
    private String nickName;
    private String remark;
    private long timestamp;
    private long durationMs;
    private int sendStatus;
    private long lastUpdateTime;
    /**
     * Null until setV2Message. The custom-int, ID-match and sender fallback methods read through
     * it rather than keeping their own copies.
     */
    private V2TIMMessage v2Message;
    /**
     * Untyped attachment set and read through MessageModel; nothing in this class inspects it.
     */
    private Object extra;

    /**
     * Only messageId gets a non-default value here; the other assignments restate Java's defaults
     * of 0 and false.
     */
    public MessageInfo() {
        this.messageId = UUID.randomUUID().toString();
        this.durationMs = 0;
        this.sendStatus = 0;
        this.isCanceled = false;
        this.lastUpdateTime = 0;
    }

    /**
     * Returns 0 when no message is attached, so a 0 cannot tell an unset value from a stored 0.
     */
    public int getCustomInt() {
        if (v2Message == null) {
            return 0;
        }
        return v2Message.getLocalCustomInt();
    }

    /**
     * A null or empty msgId gives false. Otherwise the result is an exact equals against the
     * wrapped message's ID, which expects a message to be attached.
     */
    public boolean isSameMsgId(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return false;
        }
        return v2Message.getMsgID().equals(msgId);
    }

    /**
     * With no message attached the value is dropped, not held for a later setV2Message.
     */
    public void setCustomInt(int customInt) {
        if (v2Message == null) {
            return;
        }
        v2Message.setLocalCustomInt(customInt);
    }

    /**
     * Prefers senderId. A null or empty senderId reads the user ID from the wrapped message, so
     * that path needs setV2Message first.
     */
    public String getSenderIdOrSelf() {
        if (TextUtils.isEmpty(senderId)) {
            return getV2Message().getUserID();
        } else {
            return senderId;
        }
    }

    /**
     * Replacing the message changes what the custom-int, ID and sender helpers see from then on.
     */
    public void setV2Message(V2TIMMessage v2Message) {
        this.v2Message = v2Message;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setCanceled(boolean canceled) {
        this.isCanceled = canceled;
    }

    @Override
    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public String getText() {
        return text;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public int getSendStatus() {
        return sendStatus;
    }

    /**
     * lastUpdateTime starts at 0 and changes only through this setter.
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    @Override
    public V2TIMMessage getV2Message() {
        return v2Message;
    }

    public void setDeleted(boolean deleted) {
        this.isDeleted = deleted;
    }

    @Override
    public String getSenderId() {
        return senderId;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public Object getExtra() {
        return extra;
    }

    @Override
    public void setRevoked(boolean revoked) {
        this.isRevoked = revoked;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /** Whether the message belongs to a group chat. */
    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setSelf(boolean self) {
        this.isSelf = self;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isRevoked() {
        return isRevoked;
    }

    @Override
    public boolean isSelf() {
        return isSelf;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public long getDurationMs() {
        return durationMs;
    }

    @Override
    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    @Override
    public String getMessageId() {
        return messageId;
    }

    /**
     * Stored as given, with no masking or range check.
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }
}
