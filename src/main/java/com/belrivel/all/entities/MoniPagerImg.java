/*
 * Maps tb_moni_pager_img through xUtils, linking a pager_id int to a pager_img string; nothing
 * here keeps pager_id unique across rows.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_moni_pager_img")
public class MoniPagerImg extends EntityBase{
	private int pager_id;
	private String pager_img;
	public int getPager_id() {
		return pager_id;
	}
	public void setPager_id(int pager_id) {
		this.pager_id = pager_id;
	}
	public String getPager_img() {
		return pager_img;
	}
	public void setPager_img(String pager_img) {
		this.pager_img = pager_img;
	}
	
}
