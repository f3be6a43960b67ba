/*
 * Holds settings for one kind of module (horizontal scale and spacing, dot style, a label, a grid
 * size, content spacing, show style, width fraction and content height) as serializable get/set
 * fields whose setters store values unchanged.
 */
package com.module.visualize.bean;

import java.io.Serializable;

public class PrivateModuleBean implements Serializable {

	private double horizontalScale=0;
	private double horizontalSpacing=0;
	private String dotStyle="";
	/**
	 * Defaults to "text", the only string field here with a non-empty starting value.
	 */
	private String lableType="text";
	private double lableScale=0;
	private String lableContent="";
	/**
	 * Column and row counts are doubles, so a caller using them as counts must convert; for
	 * example, (int) 3.0 gives 3.
	 */
	private double column=0;
	private double rows=0;
	/**
	 * Defaults to a fixed 20, whereas InnerModuleBean takes its contentSpace default from
	 * DefaultData.
	 */
	private double contentSpace=20;
	private String showStyle="";
	/**
	 * Starts at 1 while contentHeight starts at 0.
	 */
	private double widthPercent=1;
	private double contentHeight=0;
	
	
	public String getShowStyle() {
		return showStyle;
	}
	public void setShowStyle(String showStyle) {
		this.showStyle = showStyle;
	}
	public double getHorizontalScale() {
		return horizontalScale;
	}
	public void setHorizontalScale(double horizontalScale) {
		this.horizontalScale = horizontalScale;
	}
	public double getHorizontalSpacing() {
		return horizontalSpacing;
	}
	public void setHorizontalSpacing(double horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}
	public String getDotStyle() {
		return dotStyle;
	}
	public void setDotStyle(String dotStyle) {
		this.dotStyle = dotStyle;
	}
	public String getLableType() {
		return lableType;
	}
	public void setLableType(String lableType) {
		this.lableType = lableType;
	}
	public double getLableScale() {
		return lableScale;
	}
	public void setLableScale(double lableScale) {
		this.lableScale = lableScale;
	}
	public String getLableContent() {
		return lableContent;
	}
	public void setLableContent(String lableContent) {
		this.lableContent = lableContent;
	}
	public double getColumn() {
		return column;
	}
	public void setColumn(double column) {
		this.column = column;
	}
	public double getRows() {
		return rows;
	}
	public void setRows(double rows) {
		this.rows = rows;
	}
	public double getContentSpace() {
		return contentSpace;
	}
	public void setContentSpace(double contentSpace) {
		this.contentSpace = contentSpace;
	}
	public double getWidthPercent() {
		return widthPercent;
	}
	public void setWidthPercent(double widthPercent) {
		this.widthPercent = widthPercent;
	}
	public double getContentHeight() {
		return contentHeight;
	}
	public void setContentHeight(double contentHeight) {
		this.contentHeight = contentHeight;
	}
	
}
