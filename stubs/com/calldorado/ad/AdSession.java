// Stand-in for the caller-info service's ad session state.
package com.calldorado.ad;

public class AdSession {
    public static boolean newCall;
}
