// Stand-in for the caller-info service's log helper: logs a label with a number.
package generated.text.concat.log;

import app.ad.mopub.Logger;

public class ConcatLog {
    public static void debugInt(int value, String label, String tag) {
        Logger.debug(tag, label + value);
    }
}
