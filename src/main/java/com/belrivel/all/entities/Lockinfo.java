/*
 * Maps tb_lockinfo through xUtils; each row carries one weiyicode string, stored unchanged.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_lockinfo")
public class Lockinfo extends EntityBase{
	private String weiyicode;

	public String getWeiyicode() {
		return weiyicode;
	}

	public void setWeiyicode(String weiyicode) {
		this.weiyicode = weiyicode;
	}
}
