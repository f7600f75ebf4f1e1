// Stand-in for the caller-info service's versioned list of package names.
package core;

import java.util.List;

public class PackageListData {
    private List<String> packages;
    private int version;

    public void setPackages(List<String> packages) {
        this.packages = packages;
    }

    public List<String> getPackages() {
        return packages;
    }

    public int getVersion() {
        return version;
    }
}
