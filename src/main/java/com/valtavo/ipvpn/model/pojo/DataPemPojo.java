package com.valtavo.ipvpn.model.pojo;

/**
 * The "data" of GetPemCallback; no caller reads a member of it.
 */
public class DataPemPojo {
}
