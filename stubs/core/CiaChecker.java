// Stand-in for the caller-info service's check for its own caller-id host app; no such app is here.
package core;

public class CiaChecker {
    public static boolean isCia(String packageName) {
        return false;
    }
}
