package com.module.visualize.bean;

import java.io.Serializable;

/**
 * One entry of a module: its image, link and title (and the update time of list entries).
 */
public class VisualItemBean implements Serializable {
	private String url;
	private String img;
	private String title;
	private String time;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
