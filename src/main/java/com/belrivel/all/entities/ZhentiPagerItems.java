/*
 * Maps tb_zhenti_pager_items through xUtils with the same ten fields and accessor names as
 * MoniPagerItems, so the two differ only in the table named by @Table. Each row links to a
 * pager_id and topic_id and holds text in biaozhunxuanxiang, tixing_tag, t_content and t_jiexi
 * plus the ints t_num, encoded, n_xuanxiang and is_html.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_zhenti_pager_items")
public class ZhentiPagerItems extends EntityBase{

	/**
	 * Without a column annotation xUtils uses the field name as the column name, so renaming a
	 * field here changes which column it reads and writes in existing databases.
	 */
	private int pager_id;
	private int topic_id;
	private String biaozhunxuanxiang;
	private String tixing_tag;
	private int t_num;
	private String t_content;
	private String t_jiexi;
	private int encoded;
	private int n_xuanxiang;
	private int is_html;
	public int getPager_id() {
		return pager_id;
	}
	public void setPager_id(int pager_id) {
		this.pager_id = pager_id;
	}
	public String getBiaozhunxuanxiang() {
		return biaozhunxuanxiang;
	}
	public void setBiaozhunxuanxiang(String biaozhunxuanxiang) {
		this.biaozhunxuanxiang = biaozhunxuanxiang;
	}
	public String getTixing_tag() {
		return tixing_tag;
	}
	public void setTixing_tag(String tixing_tag) {
		this.tixing_tag = tixing_tag;
	}
	public int getT_num() {
		return t_num;
	}
	public void setT_num(int t_num) {
		this.t_num = t_num;
	}
	public String getT_content() {
		return t_content;
	}
	public void setT_content(String t_content) {
		this.t_content = t_content;
	}
	public String getT_jiexi() {
		return t_jiexi;
	}
	public void setT_jiexi(String t_jiexi) {
		this.t_jiexi = t_jiexi;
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
	public int getTopic_id() {
		return topic_id;
	}
	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}
	
}
