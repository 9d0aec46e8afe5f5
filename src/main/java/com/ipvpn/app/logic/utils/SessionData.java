package com.ipvpn.app.logic.utils;

import org.json.JSONArray;

/**
 * The server of the current or last connection and its credentials, shared by the main screen's
 * handlers.
 */
public class SessionData {
    public static String serverName = "";
    public static String serverIp = "";
    public static String serverType = "";
    public static String flagUrl = "";
    public static String openVpnPort = "";
    public static String ikev2Port = "";
    public static String pemCertificate = "";
    public static String ovpnConfig = "";
    public static JSONArray loadBalancers;
    public static String username = "";
    public static String password = "";
}
