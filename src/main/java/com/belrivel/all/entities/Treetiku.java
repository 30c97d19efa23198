/*
 * Maps tb_treetiku through xUtils, pairing a t_id and t_from with a cate_id; the same t_id and
 * t_from pair of fields also appears on AllTestItem and SearchItem.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_treetiku")
public class Treetiku extends EntityBase{

	private int t_id;
	private String t_from;
	private int cate_id;
	public int getT_id() {
		return t_id;
	}
	public void setT_id(int t_id) {
		this.t_id = t_id;
	}
	public String getT_from() {
		return t_from;
	}
	public void setT_from(String t_from) {
		this.t_from = t_from;
	}
	public int getCate_id() {
		return cate_id;
	}
	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}
	

}
