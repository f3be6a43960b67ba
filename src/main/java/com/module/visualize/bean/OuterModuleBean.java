/*
 * Holds the outer-module frame settings (width mode, background type, value, merge position,
 * opacity, corner radius and position, scale and shadow size) as serializable get/set fields with
 * no checks on the values set.
 */
package com.module.visualize.bean;

import java.io.Serializable;

public class OuterModuleBean implements Serializable{

	private String fullWidth="";
	/**
	 * Starts as the string "0" rather than empty, so a bean whose type was never set still reports
	 * a type value.
	 */
	private String bgType="0";
	private String bg="";
	private String bgMergePosition="";
	/**
	 * Opacity starts at 1 while radius, scale and shadow size start at 0.0.
	 */
	private double bgOpasity=1;
	private double bgRadiusSize=0.0;
	private String bgRadiusPosition="";
	private double scale=0.0;
	private double shadowSize=0.0;
	
	
	public double getShadowSize() {
		return shadowSize;
	}
	public void setShadowSize(double shadowSize) {
		this.shadowSize = shadowSize;
	}
	public String getFullWidth() {
		return fullWidth;
	}
	public void setFullWidth(String fullWidth) {
		this.fullWidth = fullWidth;
	}
	public String getBgType() {
		return bgType;
	}
	public void setBgType(String bgType) {
		this.bgType = bgType;
	}
	public String getBg() {
		return bg;
	}
	public void setBg(String bg) {
		this.bg = bg;
	}
	public String getBgMergePosition() {
		return bgMergePosition;
	}
	public void setBgMergePosition(String bgMergePosition) {
		this.bgMergePosition = bgMergePosition;
	}
	public double getBgOpasity() {
		return bgOpasity;
	}
	public void setBgOpasity(double bgOpasity) {
		this.bgOpasity = bgOpasity;
	}
	public double getBgRadiusSize() {
		return bgRadiusSize;
	}
	public void setBgRadiusSize(double bgRadiusSize) {
		this.bgRadiusSize = bgRadiusSize;
	}
	public String getBgRadiusPosition() {
		return bgRadiusPosition;
	}
	public void setBgRadiusPosition(String bgRadiusPosition) {
		this.bgRadiusPosition = bgRadiusPosition;
	}
	public double getScale() {
		return scale;
	}
	public void setScale(double scale) {
		this.scale = scale;
	}
	
}
