/*
 * Stand-in for the OpenVPN engine's settings store.
 */
package d.a.a.c;

import android.content.Context;
import android.content.SharedPreferences;

public class t {
    public static SharedPreferences a(Context context) {
        return context.getSharedPreferences("openvpn_settings", Context.MODE_PRIVATE);
    }
}
