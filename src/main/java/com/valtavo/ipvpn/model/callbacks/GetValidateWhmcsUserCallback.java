/*
 * Gson binding for a flat response: beside "sc", "message" and "result" it carries "passwordhash",
 * "userid" and "twoFactorEnabled" at the top level, with no nested data object. The accessors get
 * and set the fields with no checks or conversion, so each one holds whatever the JSON supplied,
 * or null when a key is absent.
 */
package com.valtavo.ipvpn.model.callbacks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetValidateWhmcsUserCallback {

    @Expose
    @SerializedName("sc")
    public String sc;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("result")
    public String result;
    @Expose
    @SerializedName("passwordhash")
    public String passwordhash;
    /**
     * Boxed Integer, so an absent or JSON null "userid" stays null instead of turning into 0;
     * unboxing a null here into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("userid")
    public Integer userid;
    /**
     * Boxed Boolean, so a missing key gives null, which is neither true nor false;
     * Boolean.TRUE.equals(value) reads it without the NullPointerException that unboxing a null
     * would throw.
     */
    @Expose
    @SerializedName("twoFactorEnabled")
    public Boolean twoFactorEnabled;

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
     *     The passwordhash
     */
    public String getPasswordhash() {
        return passwordhash;
    }

    /**
     * 
     * @param passwordhash
     *     The passwordhash
     */
    public void setPasswordhash(String passwordhash) {
        this.passwordhash = passwordhash;
    }

    /**
     * 
     * @return
     *     The userid
     */
    public Integer getUserid() {
        return userid;
    }

    /**
     * 
     * @param userid
     *     The userid
     */
    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    /**
     * 
     * @return
     *     The twoFactorEnabled
     */
    public Boolean getTwoFactorEnabled() {
        // Returns the wrapper as stored, which may be null.
        return twoFactorEnabled;
    }

    /**
     * 
     * @param twoFactorEnabled
     *     The twoFactorEnabled
     */
    public void setTwoFactorEnabled(Boolean twoFactorEnabled) {
        this.twoFactorEnabled = twoFactorEnabled;
    }

}
