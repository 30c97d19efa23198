/*
 * Row of tb_category, with its id from EntityBase; pid holds the parent category's id, and sort is
 * the key CategoryDb orders by.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_category")
public class Category extends EntityBase{

	private int pid;
	private String title;
	private int sort;
	
	public int getPid() {
		return pid;
	}
	public String getTitle() {
		return title;
	}
	public int getSort() {
		return sort;
	}
	
}
