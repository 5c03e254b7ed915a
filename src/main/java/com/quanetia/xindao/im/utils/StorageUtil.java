/*
 * Creates the crash directory and any missing parents when it is absent, swallowing every
 * exception.
 */
package com.quanetia.xindao.im.utils;

import java.io.File;

public class StorageUtil {

    public static void ensureCrashDirExists() {
        try {
            File dir = new File(ChatConstants.crashDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception ignored) {
        }
    }
}
