/*
 * Declares an empty class with no fields or methods.
 */
package com.quanetia.xindao.nighttalk

class NightTalkHolder {

}
