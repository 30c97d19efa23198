/*
 * Maps tb_reg_info through xUtils; each row holds one string, encode_string_info, which the
 * accessors store and return unchanged.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_reg_info")
public class LocalRegInfo extends EntityBase{
	private String encode_string_info;

	public String getEncode_string_info() {
		return encode_string_info;
	}

	public void setEncode_string_info(String encode_string_info) {
		this.encode_string_info = encode_string_info;
	}
	
}
