/*
 * Row of tb_user_test holding an error_count and a right_count for one t_id. Every field has a
 * setter, so a caller can build a new row or change the counts of a loaded one before saving it.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_user_test")
public class LocalUserTest extends EntityBase{

	private int t_id;
	private int error_count;
	private int right_count;
	
	public int getT_id() {
		return t_id;
	}
	public void setT_id(int t_id) {
		this.t_id = t_id;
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
