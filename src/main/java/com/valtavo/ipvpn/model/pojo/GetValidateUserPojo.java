package com.valtavo.ipvpn.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" of a service-details answer: the VPN account's credentials, the next due date
 * (yyyy-MM-dd) and the product's name.
 */
public class GetValidateUserPojo {

    @Expose
    @SerializedName("username")
    public String username;
    @Expose
    @SerializedName("password")
    public String password;
    @Expose
    @SerializedName("nextduedate")
    public String nextduedate;
    @Expose
    @SerializedName("name")
    public String name;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getNextduedate() {
        return nextduedate;
    }

    public String getName() {
        return name;
    }
}
