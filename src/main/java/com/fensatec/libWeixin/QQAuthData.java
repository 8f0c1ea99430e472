/*
 * Declares an empty data class with no fields or methods.
 */
package com.fensatec.libWeixin;

public class QQAuthData {
}
