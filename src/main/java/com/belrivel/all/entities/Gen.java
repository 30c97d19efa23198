/*
 * Maps tb_gen through xUtils, holding a single gen_md5 string stored as given.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_gen")
public class Gen extends EntityBase{

	private String gen_md5;

	public String getGen_md5() {
		return gen_md5;
	}

	public void setGen_md5(String gen_md5) {
		this.gen_md5 = gen_md5;
	}
	
}
