/*
 * Declares an empty final class with no fields or methods.
 */
package com.tortetia.cw.util;

public final class ReservedHolder {
}
