/*
 * Read-only row of tb_moni_pager with a title and a pager string.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_moni_pager")
public class MoniPager extends EntityBase{

	private String title;
	private String pager;
	
	public String getTitle() {
		return title;
	}
	public String getPager() {
		return pager;
	}
	
}
