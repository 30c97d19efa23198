/*
 * Row of tb_mynote holding a note's content and its topic_id; both fields have setters, so callers
 * can fill a row before it is saved.
 */
package com.belrivel.all.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_mynote")
public class LocalMynote extends EntityBase{

	private String content;
	private int topic_id;
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getTopic_id() {
		return topic_id;
	}
	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}
	
}
