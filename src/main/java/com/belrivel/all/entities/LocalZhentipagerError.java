/*
 * Maps tb_zhentipager_error through xUtils with the same shape as LocalMonipagerError: a
 * zhentipageritem_id plus error_count and right_count.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_zhentipager_error")
public class LocalZhentipagerError extends EntityBase{
	private int zhentipageritem_id;
	/**
	 * Setters take any int, so callers own the counting; no bound or overflow check is applied
	 * here.
	 */
	private int error_count;
	private int right_count;
	public int getZhentipageritem_id() {
		return zhentipageritem_id;
	}
	public void setZhentipageritem_id(int zhentipageritem_id) {
		this.zhentipageritem_id = zhentipageritem_id;
	}
	public int getError_count() {
		return error_count;
	}
	public void setError_count(int error_count) {
		this.error_count = error_count;
	}
	public int getRight_count() {
		return right_count;
	}
	public void setRight_count(int right_count) {
		this.right_count = right_count;
	}
	
}
