package com.valtavo.ipvpn.model.pojo;

/**
 * The "data" of GetOvpnCallback; no caller reads a member of it.
 */
public class DataOvpnPojo {
}
