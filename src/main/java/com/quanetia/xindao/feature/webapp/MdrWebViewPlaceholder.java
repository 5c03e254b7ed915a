/*
 * Empty final class with no fields or methods.
 */
package com.quanetia.xindao.feature.webapp;

public final class MdrWebViewPlaceholder {
}
