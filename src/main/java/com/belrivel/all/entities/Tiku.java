/*
 * Maps tb_tiku through xUtils; each row carries the strings timu, biaozhunxuanxiang, jiexi and
 * tixing_tag with the ints topic_id, display, encoded, n_xuanxiang and is_html. It shares
 * biaozhunxuanxiang, tixing_tag, topic_id, encoded, n_xuanxiang and is_html with the pager item
 * classes, but keeps its text in timu and jiexi instead of t_content and t_jiexi, and adds
 * display.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_tiku")
public class Tiku extends EntityBase{

	private String timu;
	private String biaozhunxuanxiang;
	private String jiexi;
	private int topic_id;
	/**
	 * display is stored as any int; nothing here limits it to particular values.
	 */
	private int display;
	private int encoded;
	private int n_xuanxiang;
	private int is_html;
	private String tixing_tag;
	
	public String getTimu() {
		return timu;
	}
	public void setTimu(String timu) {
		this.timu = timu;
	}
	public String getBiaozhunxuanxiang() {
		return biaozhunxuanxiang;
	}
	public void setBiaozhunxuanxiang(String biaozhunxuanxiang) {
		this.biaozhunxuanxiang = biaozhunxuanxiang;
	}
	public String getJiexi() {
		return jiexi;
	}
	public void setJiexi(String jiexi) {
		this.jiexi = jiexi;
	}
	public int getTopic_id() {
		return topic_id;
	}
	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}
	public int getDisplay() {
		return display;
	}
	public void setDisplay(int display) {
		this.display = display;
	}
	public int getEncoded() {
		return encoded;
	}
	public void setEncoded(int encoded) {
		this.encoded = encoded;
	}
	public int getN_xuanxiang() {
		return n_xuanxiang;
	}
	public void setN_xuanxiang(int n_xuanxiang) {
		this.n_xuanxiang = n_xuanxiang;
	}
	public int getIs_html() {
		return is_html;
	}
	public void setIs_html(int is_html) {
		this.is_html = is_html;
	}
	public String getTixing_tag() {
		return tixing_tag;
	}
	public void setTixing_tag(String tixing_tag) {
		this.tixing_tag = tixing_tag;
	}
	
	

}
