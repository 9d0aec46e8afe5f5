package com.valtavo.ipvpn.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" of a max-connections answer: devices connected now and devices allowed.
 */
public class MaxConnectionPojo {

    @Expose
    @SerializedName("active")
    public String active;
    @Expose
    @SerializedName("max")
    public String max;

    public String getActive() {
        return active;
    }

    public String getMax() {
        return max;
    }
}
