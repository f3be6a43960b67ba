/*
 * Holds a module's title settings: whether to show it, title and subtitle text with size, color
 * and shadow, an icon with its scale, a subtitle URL string, a weight and an extra style string.
 * Both colors default to DefaultData values read at construction, and the title is hidden by
 * default.
 */
package com.module.visualize.bean;

import com.module.visualize.module.DefaultData;

import java.io.Serializable;

public class TitleBean implements Serializable{

	private boolean showTitle=false;
	private String title="";
	/**
	 * The title defaults to size 15 and the subtitle to size 10; the setters accept any value,
	 * including zero or negative.
	 */
	private double titleSize=15;
	private String titleColor=DefaultData.titleColor;
	private String titleShadow="";
	private String icon="";    //标题图片
	/**
	 * Starts at 1.0 while titleWeight starts at 0.
	 */
	private double iconScale=1.0;
	private String subTitle="";
	private double subTitleSize = 10;
	private String subTitleColor = DefaultData.subTitleColor;
	private String subTitleShadow = "";
	/**
	 * Empty until set, like every other string field here except the two colors.
	 */
	private String subtitleUrl = "";
	private double titleWeight=0;
	private String addStyle="";
	
	public double getTitleWeight() {
		return titleWeight;
	}
	public void setTitleWeight(double titleWeight) {
		this.titleWeight = titleWeight;
	}
	public String getAddStyle() {
		return addStyle;
	}
	public void setAddStyle(String addStyle) {
		this.addStyle = addStyle;
	}
	public String getSubTitleShadow() {
		return subTitleShadow;
	}
	public void setSubTitleShadow(String subTitleShadow) {
		this.subTitleShadow = subTitleShadow;
	}
	public String getSubtitleUrl() {
		return subtitleUrl;
	}
	public void setSubtitleUrl(String subtitleUrl) {
		this.subtitleUrl = subtitleUrl;
	}
	public String getTitleShadow() {
		return titleShadow;
	}
	public void setTitleShadow(String titleShadow) {
		this.titleShadow = titleShadow;
	}
	public double getSubTitleSize() {
		return subTitleSize;
	}
	public void setSubTitleSize(double subTitleSize) {
		this.subTitleSize = subTitleSize;
	}
	public double getTitleSize() {
		return titleSize;
	}
	public void setTitleSize(double titleSize) {
		this.titleSize = titleSize;
	}
	public String getSubTitleColor() {
		return subTitleColor;
	}
	public void setSubTitleColor(String subTitleColor) {
		this.subTitleColor = subTitleColor;
	}
	/**
	 * Reads showTitle, which stays false unless setShowTitle(true) is called.
	 */
	public boolean isShowTitle() {
		return showTitle;
	}
	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitleColor() {
		return titleColor;
	}
	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public double getIconScale() {
		return iconScale;
	}
	public void setIconScale(double iconScale) {
		this.iconScale = iconScale;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	
	
	
}
