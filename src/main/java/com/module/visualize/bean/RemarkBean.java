/*
 * Bundles the five settings groups of a module (page, outer frame, inner content, module-specific
 * and title) into one object; each reference starts null until its setter is called, and because
 * all five types implement Serializable, the whole group can be serialized together.
 */
package com.module.visualize.bean;

import java.io.Serializable;

public class RemarkBean implements Serializable {
	
	private MainSetBean mainSetBean;
	private OuterModuleBean outerModuleBean;
	private InnerModuleBean innerModuleBean;
	private PrivateModuleBean privateModuleBean;
	private TitleBean titleBean;
	
	/**
	 * Returns the held object itself, so changes made through it show in this RemarkBean.
	 */
	public MainSetBean getMainSetBean() {
		return mainSetBean;
	}
	public void setMainSetBean(MainSetBean mainSetBean) {
		this.mainSetBean = mainSetBean;
	}
	public OuterModuleBean getOuterModuleBean() {
		return outerModuleBean;
	}
	public void setOuterModuleBean(OuterModuleBean outerModuleBean) {
		this.outerModuleBean = outerModuleBean;
	}
	public InnerModuleBean getInnerModuleBean() {
		return innerModuleBean;
	}
	public void setInnerModuleBean(InnerModuleBean innerModuleBean) {
		this.innerModuleBean = innerModuleBean;
	}
	public PrivateModuleBean getPrivateModuleBean() {
		return privateModuleBean;
	}
	public void setPrivateModuleBean(PrivateModuleBean privateModuleBean) {
		this.privateModuleBean = privateModuleBean;
	}
	public TitleBean getTitleBean() {
		return titleBean;
	}
	public void setTitleBean(TitleBean titleBean) {
		this.titleBean = titleBean;
	}
	
	
}
