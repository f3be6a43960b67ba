/*
 * Holds two point values as strings, a newly changed amount and a running total, stored and
 * returned unchanged.
 */
package com.valmelia.bean;

public class ChangeScoreBean {
    private String newPoints, sumPoints;

    public String getSumPoints() {
        return sumPoints;
    }

    public void setSumPoints(String sumPoints) {
        this.sumPoints = sumPoints;
    }

    public String getNewPoints() {
        return newPoints;
    }

    public void setNewPoints(String newPoints) {
        this.newPoints = newPoints;
    }
}
