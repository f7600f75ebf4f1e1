// Stand-in for the caller-info service's count of other apps whose data was cleared.
package common;

import java.util.ArrayList;

public class DataClearedInfo {
    private int count;
    private ArrayList<String> packageNames;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<String> getPackageNames() {
        return packageNames;
    }

    public void setPackageNames(ArrayList<String> packageNames) {
        this.packageNames = packageNames;
    }
}
