/*
 * Read-only description of one product: its code, short and full names, database file name and
 * version, and price. It has only getters, so the fields are set by code outside its own methods.
 */
package com.belrivel.all.entities;

public class ApiAllAppsinfo {

	private String appcode;
	private String appname;
	private String appfullname;
	private String database_filename;
	private int database_ver;
	private int price;
	
	public String getAppcode() {
		return appcode;
	}
	public String getAppname() {
		return appname;
	}
	public String getAppfullname() {
		return appfullname;
	}
	public String getDatabase_filename() {
		return database_filename;
	}
	public int getDatabase_ver() {
		return database_ver;
	}
	public int getPrice() {
		return price;
	}
	
}
