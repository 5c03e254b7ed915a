/*
 * Lets code in this package use the ui DimenUtil by this name.
 */
package com.quanetia.util.resource

typealias DimenUtil = com.quanetia.util.ui.DimenUtil
