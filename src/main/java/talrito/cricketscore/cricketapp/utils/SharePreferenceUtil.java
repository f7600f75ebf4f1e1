/*
 * Keeps one boolean "rated" flag in the private preferences file CRICKSCORE under the key
 * is_rated_2. The flag defaults to false, and setRated saves it asynchronously through apply.
 */
package talrito.cricketscore.cricketapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

    public static final String CRICKSCORE = "CRICKSCORE";

    public static boolean isRated(Context context){
        return context.getSharedPreferences(CRICKSCORE, Context.MODE_PRIVATE).getBoolean("is_rated_2", false);
    }

    public static void setRated(Context context , boolean isRated){
        SharedPreferences.Editor editor = context.getSharedPreferences(CRICKSCORE, Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_rated_2", isRated);
        editor.apply();
    }
}
