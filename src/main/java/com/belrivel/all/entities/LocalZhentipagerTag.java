/*
 * Maps tb_zhentipager_tag through xUtils; its single int is named zhentipageritems_id, with an s,
 * while LocalZhentipagerError uses zhentipageritem_id, so code joining the two must use each name
 * as written.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_zhentipager_tag")
public class LocalZhentipagerTag extends EntityBase{

	private int zhentipageritems_id;

	public int getZhentipageritems_id() {
		return zhentipageritems_id;
	}

	public void setZhentipageritems_id(int zhentipageritems_id) {
		this.zhentipageritems_id = zhentipageritems_id;
	}
	
	
}
