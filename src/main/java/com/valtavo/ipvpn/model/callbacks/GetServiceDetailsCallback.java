package com.valtavo.ipvpn.model.callbacks;

import c.d.c.x.a_2;
import c.d.c.x.c_2;

import com.valtavo.ipvpn.model.pojo.GetValidateUserPojo;

/**
 * Holds one response body whose "data" member is read as a GetValidateUserPojo.
 */
public class GetServiceDetailsCallback {

    @a_2
    @c_2("sc")
    public String sc;
    @a_2
    @c_2("message")
    public String message;
    @a_2
    @c_2("result")
    public String result;

    /**
     * 
     * @return
     *     The data
     */
    public GetValidateUserPojo getData() {
        return data;
    }

    /**
     * 
     * @param data
     *     The data
     */
    public void setData(GetValidateUserPojo data) {
        this.data = data;
    }

    @a_2
    @c_2("data")
    public GetValidateUserPojo data;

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

}
