// Stand-in for the caller-info service's timing config: when this process started.
package com.calldorado.configs;

public class TimingConfig {
    public long startTime = System.currentTimeMillis();
}
