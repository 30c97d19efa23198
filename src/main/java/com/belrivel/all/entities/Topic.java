/*
 * Read-only row of tb_topic that carries only a name besides its id.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_topic")
public class Topic extends EntityBase{

	private String name;
	
	public String getName() {
		return name;
	}
	
}
