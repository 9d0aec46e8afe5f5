package com.valtavo.ipvpn.model;

import org.json.JSONArray;

public class ServerListModel {
	public boolean isAuthRequired = false;
	/**
	 * All text fields default to "" so an unset field reads as empty, not null; ports are kept as
	 * strings, not numbers.
	 */
	public String flagURL = "", serverName = "", userName = "", pem = "" , ovpn = "", passeword = "", serverFilePath = "", serverIP = "", serverPort_OpenVPN = "", serverPort_IKEV2="", type = "";
	/**
	 * Unset latency reads as 0.0f, the primitive float default.
	 */
	public float latency;
	/**
	 * Stays null until setLB is called, unlike the string fields.
	 */
	public JSONArray lb;
	/**
	 * @return the flagURL
	 */
	public String getFlagURL() {
		return flagURL;
	}
	/**
	 * @return the lb
	 */
	public JSONArray getLB() {
		return lb;
	}
	/**
	 * @return the latency
	 */
	public Float getLatency() {
		return latency;
	}
	
	/**
	 * @return the ovpn
	 */
	public String getOVPN() {
		return ovpn;
	}
	/**
	 * @return the passeword
	 */
	public String getPasseword() {
		return passeword;
	}
	/**
	 * @return the pem
	 */
	public String getPem() {
		return pem;
	}
	/**
	 * @return the serverFilePath
	 */
	public String getServerFilePath() {
		return serverFilePath;
	}
	/**
	 * @return the serverIP
	 */
	public String getServerIP() {
		return serverIP;
	}
	public String getServerName() {
		return serverName;
	}
	public String getServerPort_IKEV2() {
		return serverPort_IKEV2;
	}
	
	/**
	 * @return the serverPort_OpenVPN
	 */
	public String getServerPort_OpenVPN() {
		return serverPort_OpenVPN;
	}
	
	public String getType() {
		return type;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @return the isAuthRequired
	 */
	public boolean isAuthRequired() {
		return isAuthRequired;
	}
	/**
	 * @param isAuthRequired the isAuthRequired to set
	 */
	public void setAuthRequired(boolean isAuthRequired) {
		this.isAuthRequired = isAuthRequired;
	}
	/**
	 * @param flagURL the flagURL to set
	 */
	public void setFlagURL(String flagURL) {
		this.flagURL = flagURL;
	}
	/**
	 * @param lb the lb to set
	 */
	public void setLB(JSONArray lb) {
		this.lb = lb;
	}
	/**
	 * @param latency the latency to set
	 */
	public void setLatency(Float latency) {
		this.latency = latency;
	}
	/**
	 * @param ovpn the ovpn to set
	 */
	public void setOVPN(String ovpn) {
		this.ovpn = ovpn;
	}
	/**
	 * @param passeword the passeword to set
	 */
	public void setPasseword(String passeword) {
		this.passeword = passeword;
	}
	/**
	 * @param pem the pem to set
	 */
	public void setPem(String pem) {
		this.pem = pem;
	}
	/**
	 * @param serverFilePath the serverFilePath to set
	 */
	public void setServerFilePath(String serverFilePath) {
		this.serverFilePath = serverFilePath;
	}
	/**
	 * @param serverIP the serverIP to set
	 */
	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public void setServerPort_IKEV2(String serverPort_IKEV2) {
		this.serverPort_IKEV2 = serverPort_IKEV2;
	}
	/**
	 * @param serverPort_OpenVPN the serverPort_OpenVPN to set
	 */
	public void setServerPort_OpenVPN(String serverPort_OpenVPN) {
		this.serverPort_OpenVPN = serverPort_OpenVPN;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
