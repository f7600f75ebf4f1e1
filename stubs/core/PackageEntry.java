// Stand-in for the caller-info service's campaign package entry.
package core;

public class PackageEntry {
    public String id;
    public String clid;
    public String apid;

    public String getId() {
        return id;
    }

    public String getClid() {
        return clid;
    }

    public String getApid() {
        return apid;
    }
}
