// Stand-in for the caller-info service's pool of pending call work.
package com.calldorado.phone;

import java.util.concurrent.CopyOnWriteArrayList;

public class PhoneUtil extends CopyOnWriteArrayList<Object> {
    public String getContents() {
        return toString();
    }
}
