/*
 * Persists rows of tb_appinfo through the xUtils database layer: @Table binds the class to that
 * table, and it extends EntityBase. Each field is a plain column value read and written by its
 * accessor with no validation, so status, is_current, database_ver and price accept any int,
 * including zero and negatives.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * Changing this name points every read and write at another table, and rows already stored under
 * tb_appinfo would not be found.
 */
@Table(name="tb_appinfo")
public class BelrivelAppinfo extends EntityBase{

	private String appname;
	private String appfullname;
	private String appcode;
	private String database_name;
	private int status;
	private int is_current;
	private int database_ver;
	private int price;
	public String getAppname() {
		return appname;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}
	public String getAppfullname() {
		return appfullname;
	}
	public void setAppfullname(String appfullname) {
		this.appfullname = appfullname;
	}
	public String getAppcode() {
		return appcode;
	}
	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}
	
	public String getDatabase_name() {
		return database_name;
	}
	public void setDatabase_name(String database_name) {
		this.database_name = database_name;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getIs_current() {
		return is_current;
	}
	public void setIs_current(int is_current) {
		this.is_current = is_current;
	}
	public int getDatabase_ver() {
		return database_ver;
	}
	public void setDatabase_ver(int database_ver) {
		this.database_ver = database_ver;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	
}
