// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), whose native core can't load here: see stubs/timsdk/README.md.
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

public class V2TIMGroupMemberInfo {
    String userID;
    String nickName;
    String nameCard;
    String faceUrl;
    Map<String, byte[]> customInfo = new HashMap<>();

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNameCard() {
        return nameCard;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
