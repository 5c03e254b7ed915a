// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), whose native core can't load here: see stubs/timsdk/README.md.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
    private String title;
    private String desc;
    private String ext;
    private boolean disablePush;
    private boolean ignoreIOSBadge;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setExt(byte[] ext) {
        this.ext = ext == null ? null : new String(ext);
    }

    public byte[] getExt() {
        return ext == null ? null : ext.getBytes();
    }

    public void disablePush(boolean disable) {
        this.disablePush = disable;
    }

    public boolean isDisablePush() {
        return disablePush;
    }

    public void setIgnoreIOSBadge(boolean ignore) {
        this.ignoreIOSBadge = ignore;
    }
}
