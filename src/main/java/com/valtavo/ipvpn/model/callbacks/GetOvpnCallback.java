package com.valtavo.ipvpn.model.callbacks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valtavo.ipvpn.model.pojo.DataOvpnPojo;

/**
 * Holds one response body; the "data" member is bound into dataOvpnPojo, so the JSON key and the
 * Java name differ.
 */
public class GetOvpnCallback {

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
	@SerializedName("data")
	public DataOvpnPojo dataOvpnPojo;

	/**
	 * 
	 * @return The sc
	 */
	public String getSc() {
		return sc;
	}

	/**
	 * 
	 * @param sc
	 *            The sc
	 */
	public void setSc(String sc) {
		this.sc = sc;
	}

	/**
	 * 
	 * @return The message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 
	 * @param message
	 *            The message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 
	 * @return The result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * 
	 * @param result
	 *            The result
	 */
	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * 
	 * @return The data
	 */
	public DataOvpnPojo getDataOvpnPojo() {
		return dataOvpnPojo;
	}

	/**
	 * 
	 * @param dataOvpnPojo
	 *            The data
	 */
	public void setDataOvpnPojo(DataOvpnPojo dataOvpnPojo) {
		this.dataOvpnPojo = dataOvpnPojo;
	}

}
