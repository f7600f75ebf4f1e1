// Stand-in for the caller-info service's host-app key/value item.
package com.calldorado.configs.in_app;

public class HostAppData {
    public String key;
    public String value;
}
