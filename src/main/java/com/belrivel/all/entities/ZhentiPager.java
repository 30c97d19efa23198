/*
 * Read-only row of tb_zhenti_pager, the same shape as MoniPager: a title and a pager string.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_zhenti_pager")
public class ZhentiPager extends EntityBase{

	private String title;
	private String pager;
	
	public String getTitle() {
		return title;
	}
	public String getPager() {
		return pager;
	}
	
}
