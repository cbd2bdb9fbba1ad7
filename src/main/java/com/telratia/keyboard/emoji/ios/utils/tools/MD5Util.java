/*
 * Declares an empty public class with no fields or methods.
 */
package com.telratia.keyboard.emoji.ios.utils.tools;

public class MD5Util {
}
