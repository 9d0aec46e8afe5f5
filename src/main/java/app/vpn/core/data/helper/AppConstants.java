package app.vpn.core.data.helper;

/**
 * The API key that the server's "sc" signature is made from, the ping timeout, and the chosen
 * location's fields that a protocol change clears.
 */
public class AppConstants {
    public static final String key = "ipvpn-app-key";
    public static final int PING_TIMEOUT = 1000;

    public static String countryName = "";
    public static String countryCode = "";
    public static String strCity = "";
    public static String strLatitude = "";
    public static String strTimeZone = "";
    public static String strPlanId = "";
    public static String strLongitude = "";
    public static String strServerName = "";
    public static Object profileInfo;
    public static String strUserName = "";
    public static String strPassword = "";
}
