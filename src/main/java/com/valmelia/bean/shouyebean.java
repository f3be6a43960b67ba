/*
 * Holds one page module's id, order, raw data, settings and item list; because it is Serializable,
 * its item and settings types must be serializable too for it to pass whole.
 */
package com.valmelia.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One module of a home or section page: its kind (controlId), order, raw data, settings and items.
 */
public class shouyebean implements Serializable {
    private String controlId;
    private String sortId;
    private String icodata;
    private String iremarks;
    private String AD;
    /**
     * iremarks, AD and this field, which shares its type's name, have getters but no setters in
     * this class.
     */
    private shouyeiremarkbean shouyeiremarkbean;
    /**
     * Starts empty, so the getter returns a list rather than null unless the setter is given null;
     * the setter stores the passed list itself, not a copy.
     */
    private List<shouyeitembean> shouyeitembeans = new ArrayList<>();

    public String getControlId() {
        return controlId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setIcodata(String icodata) {
        this.icodata = icodata;
    }

    public String getIremarks() {
        return iremarks;
    }

    public String getAD() {
        return AD;
    }

    public shouyeiremarkbean getShouyeiremarkbean() {
        return shouyeiremarkbean;
    }

    public List<shouyeitembean> getShouyeitembeans() {
        return shouyeitembeans;
    }

    public void setShouyeitembeans(ArrayList<shouyeitembean> shouyeitembeans) {
        this.shouyeitembeans = shouyeitembeans;
    }
}
