/*
 * Annotation kept only in source, holding four int corner mode constants numbered 0 through 3.
 */
package com.quanetia.widgets.rounded;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CornerMode {
    int CORNER_MODE_0 = 0;
    int CORNER_MODE_1 = 1;
    int CORNER_MODE_2 = 2;
    int CORNER_MODE_3 = 3;
}
