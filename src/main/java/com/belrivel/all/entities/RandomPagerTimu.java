/*
 * Plain pair of t_id and t_from; it has no @Table mapping, so it is not stored as a row itself.
 */
package com.belrivel.all.entities;

public class RandomPagerTimu {

	private int t_id;
	private String t_from;
	
	public int getT_id() {
		return t_id;
	}
	public void setT_id(int t_id) {
		this.t_id = t_id;
	}
	public String getT_from() {
		return t_from;
	}
	public void setT_from(String t_from) {
		this.t_from = t_from;
	}
	
}
