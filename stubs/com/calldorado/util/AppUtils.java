// Stand-in for the caller-info service's hidden-string table: the table is missing, so it stays empty and decodes nothing.
package com.calldorado.util;

public class AppUtils {
    public static final byte[] STRING_TABLE = {};

    public static String decodeString(byte a, byte b, byte c) {
        return "";
    }
}
