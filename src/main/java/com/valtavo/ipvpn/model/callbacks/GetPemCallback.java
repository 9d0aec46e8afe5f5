package com.valtavo.ipvpn.model.callbacks;

import c.d.c.x.a_2;
import c.d.c.x.c_2;

import com.valtavo.ipvpn.model.pojo.DataPemPojo;

/**
 * Holds one response body with the same sc, message and result fields as the other callbacks and a
 * DataPemPojo under "data".
 */
public class GetPemCallback {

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
	 * The field shares its name with its type; inside this class, DataPemPojo as a plain name
	 * resolves to the field.
	 */
	@a_2
	@c_2("data")
	public DataPemPojo DataPemPojo;

	public DataPemPojo getDataPemPojo() {
		return DataPemPojo;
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
	 * @return The result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * 
	 * @return The sc
	 */
	public String getSc() {
		return sc;
	}

	public void setDataPemPojo(DataPemPojo DataPemPojo) {
		this.DataPemPojo = DataPemPojo;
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
	 * @param result
	 *            The result
	 */
	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * 
	 * @param sc
	 *            The sc
	 */
	public void setSc(String sc) {
		this.sc = sc;
	}

}
