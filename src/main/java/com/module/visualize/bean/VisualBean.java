/*
 * Describes one visual module: its control and sort ids, raw icodata and iremarks strings, a list
 * of item beans, a RemarkBean of settings and an AD flag string. Every field starts null, and the
 * getters return the held objects themselves.
 */
package com.module.visualize.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 可视化模块bean
 *
 */
public class VisualBean implements Serializable{

	private String controlId;
	private String icodata;
	private List<VisualItemBean> itemBeans;
	private String iremarks;
	private RemarkBean remarkBean;
	private String sortId;
	private String AD;//是否为广告
	
	
	
	public String getSortId() {
		return sortId;
	}
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}
	public String getControlId() {
		return controlId;
	}
	public void setControlId(String controlId) {
		this.controlId = controlId;
	}
	public String getIcodata() {
		return icodata;
	}
	public void setIcodata(String icodata) {
		this.icodata = icodata;
	}
	public List<VisualItemBean> getItemBeans() {
		return itemBeans;
	}
	/**
	 * Stores the list reference as given, so later changes to that list show through getItemBeans.
	 */
	public void setItemBeans(List<VisualItemBean> itemBeans) {
		this.itemBeans = itemBeans;
	}
	public String getIremarks() {
		return iremarks;
	}
	public void setIremarks(String iremarks) {
		this.iremarks = iremarks;
	}
	
	public RemarkBean getRemarkBean() {
		return remarkBean;
	}
	public void setRemarkBean(RemarkBean remarkBean) {
		this.remarkBean = remarkBean;
	}
	public String getAD() {
		return AD;
	}
	/**
	 * The names differ by case, so the bare AD assignment targets the field.
	 */
	public void setAD(String aD) {
		AD = aD;
	}
		
	
}
