/*
 * A FileProvider subclass that adds no behavior, only its own class name.
 */
package com.quanetia.xindao.im.utils;

import androidx.core.content.FileProvider;

public class TUIKitFileProvider extends FileProvider {
    // 空实现，继承自 FileProvider 即可
}
