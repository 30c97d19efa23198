/*
 * Maps tb_monipager_tag through xUtils; each row holds only a monipageritem_id int, stored and
 * returned unchanged.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_monipager_tag")
public class LocalMonipagerTag extends EntityBase {
	private int monipageritem_id;

	public int getMonipageritem_id() {
		return monipageritem_id;
	}

	public void setMonipageritem_id(int monipageritem_id) {
		this.monipageritem_id = monipageritem_id;
	}
	
	
}
