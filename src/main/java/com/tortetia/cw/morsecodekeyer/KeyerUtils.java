/*
 * Public final class declared with no fields or methods.
 */
package com.tortetia.cw.morsecodekeyer;

public final class KeyerUtils {
}
