/*
 * Carries the inner-module display settings as plain serializable get/set fields; fontSize and
 * contentSpace start from DefaultData values read when each instance is created, and the other
 * fields start empty, zero or one.
 */
package com.module.visualize.bean;

import com.module.visualize.module.DefaultData;

import java.io.Serializable;

public class InnerModuleBean implements Serializable{
	
	private double imgRadius=0.0;
	private String showText="";
	/**
	 * The float literal 0.2f is widened to double, so the stored default is the float nearest 0.2,
	 * not the double 0.2.
	 */
	private double TextBgOpacity=0.2f;
	private double fontSize=DefaultData.contentTitleSize;
	private String fontColor="";
	private String fontShadow="";
	private String style="";
	private double contentSpace=DefaultData.contentSpace;
	private double withinScale=1;
	private String withinWeight="";
	
	
	public double getContentSpace() {
		return contentSpace;
	}
	public void setContentSpace(double contentSpace) {
		this.contentSpace = contentSpace;
	}
	public String getWithinWeight() {
		return withinWeight;
	}
	public void setWithinWeight(String withinWeight) {
		this.withinWeight = withinWeight;
	}
	public double getWithinScale() {
		return withinScale;
	}
	public void setWithinScale(double withinScale) {
		this.withinScale = withinScale;
	}
	public double getImgRadius() {
		return imgRadius;
	}
	public void setImgRadius(double imgRadius) {
		this.imgRadius = imgRadius;
	}
	/**
	 * Returns the text string itself, not a boolean, despite the is- prefix; it pairs with
	 * setShowText.
	 */
	public String isShowText() {
		return showText;
	}
	public void setShowText(String showText) {
		this.showText = showText;
	}
	public double getTextBgOpacity() {
		return TextBgOpacity;
	}
	/**
	 * The field name starts with a capital letter, so no this. qualifier is needed to tell it from
	 * the lowercase parameter.
	 */
	public void setTextBgOpacity(double textBgOpacity) {
		TextBgOpacity = textBgOpacity;
	}
	public double getFontSize() {
		return fontSize;
	}
	public void setFontSize(double fontSize) {
		this.fontSize = fontSize;
	}
	public String getFontColor() {
		return fontColor;
	}
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	public String getFontShadow() {
		return fontShadow;
	}
	public void setFontShadow(String fontShadow) {
		this.fontShadow = fontShadow;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	
	
}
