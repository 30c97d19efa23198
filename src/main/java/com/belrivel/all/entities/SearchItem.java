/*
 * Holds one item's values (t_id, t_from_tag, t_from, timu, biaozhun_xuanxiang_str, n_xuanxiang,
 * tixing_tag, jiexi) and defines identity by t_id and t_from_tag alone, so a HashSet keeps only
 * one of two items sharing those two values even if every other field differs.
 */
package com.belrivel.all.entities;

public class SearchItem {
	private String t_from_tag;
	private int t_id;
	private String t_from;
	private String timu;
	private String biaozhun_xuanxiang_str;
	private int n_xuanxiang;
	private String tixing_tag;
	private String jiexi;
	
	
	public int getT_id() {
		return t_id;
	}
	public void setT_id(int t_id) {
		this.t_id = t_id;
	}
	public String getT_from_tag() {
		return t_from_tag;
	}
	public void setT_from_tag(String t_from_tag) {
		this.t_from_tag = t_from_tag;
	}
	public String getT_from() {
		return t_from;
	}
	public void setT_from(String t_from) {
		this.t_from = t_from;
	}

	public String getJiexi() {
		return jiexi;
	}
	public void setJiexi(String jiexi) {
		this.jiexi = jiexi;
	}
	public int getN_xuanxiang() {
		return n_xuanxiang;
	}
	public void setN_xuanxiang(int n_xuanxiang) {
		this.n_xuanxiang = n_xuanxiang;
	}
	public String getBiaozhun_xuanxiang_str() {
		return biaozhun_xuanxiang_str;
	}
	public void setBiaozhun_xuanxiang_str(String biaozhun_xuanxiang_str) {
		this.biaozhun_xuanxiang_str = biaozhun_xuanxiang_str;
	}
	public String getTimu() {
		return timu;
	}
	public void setTimu(String timu) {
		this.timu = timu;
	}
	public String getTixing_tag() {
		return tixing_tag;
	}
	public void setTixing_tag(String tixing_tag) {
		this.tixing_tag = tixing_tag;
	}
	 
	/**
	 * Returns false for null or any non-SearchItem; Objects.equals lets two null tags match.
	 */
	@Override
    public boolean equals(Object o) {

		if (!(o instanceof SearchItem)) {
			return false;
		}
		SearchItem p = (SearchItem)o;  
        return (this.t_id == p.t_id && java.util.Objects.equals(this.t_from_tag, p.t_from_tag)); 
    }  
	@Override
   public int hashCode() { 
       return (String.valueOf(this.t_id)+this.t_from_tag).hashCode();  
   } 
}
