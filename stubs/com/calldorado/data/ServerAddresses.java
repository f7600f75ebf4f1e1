// Stand-in for the caller-info service's server address list reply item.
package com.calldorado.data;

import java.util.List;

public class ServerAddresses {
    public List<String> hosts;
}
