// Stand-in for Umeng push's message: see stubs/umengpush/README.md. What a push carries: the message as
// sent (raw), its key-value extras and its custom (pass-through) content.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.Map;

public class UMessage {
    public JSONObject raw;
    public Map<String, String> extra;
    public String custom;
}
