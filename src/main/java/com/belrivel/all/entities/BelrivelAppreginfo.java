/*
 * Maps rows of tb_appreginfo through xUtils; it holds three strings, appcode, encodedstring and
 * lockedstring, each stored and returned unchanged with no check for null or empty values.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_appreginfo")
public class BelrivelAppreginfo extends EntityBase{

	
	private String appcode;
	private String encodedstring;
	private String lockedstring;
	
	public String getAppcode() {
		return appcode;
	}
	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}
	public String getEncodedstring() {
		return encodedstring;
	}
	public void setEncodedstring(String encodedstring) {
		this.encodedstring = encodedstring;
	}
	public String getLockedstring() {
		return lockedstring;
	}
	public void setLockedstring(String lockedstring) {
		this.lockedstring = lockedstring;
	}
	
}
