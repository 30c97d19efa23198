/*
 * Row of tb_tiku_tag that stores a single t_id; its row id comes from EntityBase.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_tiku_tag")
public class LocalTikuTag extends EntityBase{

	private int t_id;
	
	public int getT_id() {
		return t_id;
	}
	public void setT_id(int t_id) {
		this.t_id = t_id;
	}
	
}
