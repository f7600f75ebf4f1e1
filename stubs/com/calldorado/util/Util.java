// Stand-in for the caller-info service's shared log tag.
package com.calldorado.util;

public class Util {
    public static final String TAG = "CdoUtil";
}
