package com.valtavo.ipvpn.model.callbacks;

import c.d.c.x.a_2;
import c.d.c.x.c_2;

import com.valtavo.ipvpn.model.pojo.DataOvpnPojo;

/**
 * Holds one response body; the "data" member is bound into dataOvpnPojo, so the JSON key and the
 * Java name differ.
 */
public class GetOvpnCallback {

	@a_2
	@c_2("sc")
	public String sc;
	@a_2
	@c_2("message")
	public String message;
	@a_2
	@c_2("result")
	public String result;
	@a_2
	@c_2("data")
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
