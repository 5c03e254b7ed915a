// Stand-in for Umeng push's registration callback: see stubs/umengpush/README.md.
package com.umeng.message;

public interface IUmengRegisterCallback {
    /** The device is registered under [token], its registration id. */
    void onSuccess(String token);

    void onFailure(String code, String desc);
}
