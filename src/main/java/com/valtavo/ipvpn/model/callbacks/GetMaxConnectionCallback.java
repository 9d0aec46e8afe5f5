/*
 * Gson binding for a response envelope: the JSON keys "sc", "message" and "result" go into the
 * three string fields, and the nested "data" object is parsed into a MaxConnectionPojo. The
 * accessors only read and write these public fields and do no checks, so the object holds exactly
 * what Gson set, and any key missing from the JSON leaves its field null.
 */
package com.valtavo.ipvpn.model.callbacks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valtavo.ipvpn.model.pojo.MaxConnectionPojo;

public class GetMaxConnectionCallback {

    @Expose
    @SerializedName("sc")
    public String sc;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("result")
    public String result;
    /**
     * Built from the nested "data" object; it stays null when the response has no "data" key, so
     * check it before reading its members.
     */
    @Expose
    @SerializedName("data")
    public MaxConnectionPojo data;

    /**
     * 
     * @return
     *     The sc
     */
    public String getSc() {
        return sc;
    }

    /**
     * 
     * @param sc
     *     The sc
     */
    public void setSc(String sc) {
        this.sc = sc;
    }

    /**
     * 
     * @return
     *     The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * 
     * @param message
     *     The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 
     * @return
     *     The result
     */
    public String getResult() {
        return result;
    }

    /**
     * 
     * @param result
     *     The result
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * 
     * @return
     *     The data
     */
    public MaxConnectionPojo getData() {
        return data;
    }

    /**
     * 
     * @param data
     *     The data
     */
    public void setData(MaxConnectionPojo data) {
        this.data = data;
    }

}
