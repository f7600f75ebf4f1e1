// Stand-in for the caller-info service's list of phone numbers, kept as {"numbers": [...]}.
package core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NumberList {
    private final List<String> numbers = new ArrayList<>();

    public static NumberList fromJson(JSONObject json) {
        NumberList list = new NumberList();
        JSONArray array = json.optJSONArray("numbers");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.numbers.add(array.optString(i));
            }
        }
        return list;
    }

    public List<String> getNumbers() {
        return numbers;
    }
}
