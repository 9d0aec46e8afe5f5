/*
 * A plain holder of one profile's id and text fields, with a getter and setter for each. The text
 * fields start as empty strings, and id starts at zero until set.
 */
package com.valtavo.ipvpn.model;

/**
 * One saved OpenVPN profile as VPNProfileDatabase keeps it.
 */
public class VPNProfileModelClasss {
	public int id;
	/**
	 * Empty defaults let callers compare or show a field that was never set without first checking
	 * it for null.
	 */
	public String filename = "", profilename = "", filepath = "", username = "", password = "", flag = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getProfilename() {
		return profilename;
	}

	public void setProfilename(String profilename) {
		this.profilename = profilename;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
