/*
 * Gson binding for a response envelope with the string keys "sc", "message" and "result" and a
 * nested "data" object parsed into a DataPemPojo. The getters and setters only expose those four
 * public fields.
 */
package com.valtavo.ipvpn.model.callbacks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valtavo.ipvpn.model.pojo.DataPemPojo;

public class GetPemCallback {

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

	/**
	 * The parameter has the same name as the field, so the assignment needs "this." to reach the
	 * field.
	 */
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
