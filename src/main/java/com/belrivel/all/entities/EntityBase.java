/*
 * Row id shared by the table entities that extend it; setId lets callers assign it.
 */
package com.belrivel.all.entities;

public class EntityBase {

	private int id;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
}
