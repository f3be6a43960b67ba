/*
 * Holds page-level settings: an on/off flag, a background type and value kept as strings, and
 * horizontal and vertical spacing, whose defaults are copied from DefaultData margin sizes when
 * each instance is built.
 */
package com.module.visualize.bean;

import java.io.Serializable;

import com.module.visualize.module.DefaultData;

/**
 * This class implements Serializable, so a RemarkBean that holds one can be serialized.
 */
public class MainSetBean implements Serializable {

	private boolean isUse=false;
	private String mainBgType="";
	private String mainBg="";
	private double mainHSpace=DefaultData.marginSize_LR;
	private double mainVSpace=DefaultData.marginSize_TB;
	
	public double getMainHSpace() {
		return mainHSpace;
	}
	public void setMainHSpace(double mainHSpace) {
		this.mainHSpace = mainHSpace;
	}
	public double getMainVSpace() {
		return mainVSpace;
	}
	public void setMainVSpace(double mainVSpace) {
		this.mainVSpace = mainVSpace;
	}
	public boolean isUse() {
		return isUse;
	}
	/**
	 * The parameter shares the field's name, so this. is required; without it the assignment would
	 * only change the parameter.
	 */
	public void setUse(boolean isUse) {
		this.isUse = isUse;
	}
	public String getMainBgType() {
		return mainBgType;
	}
	public void setMainBgType(String mainBgType) {
		this.mainBgType = mainBgType;
	}
	public String getMainBg() {
		return mainBg;
	}
	public void setMainBg(String mainBg) {
		this.mainBg = mainBg;
	}
	
	
}
