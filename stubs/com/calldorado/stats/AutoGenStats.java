// Stand-in for the caller-info service's list of critical stats (sent at once instead of at the next alarm).
package com.calldorado.stats;

import java.util.Arrays;
import java.util.List;

public class AutoGenStats {
    private static final List<String> CRITICAL = Arrays.asList("user_consent_revoked_by_user");

    public static List<String> a() {
        return CRITICAL;
    }
}
