/*
 * Wraps a single string, weeklyStr, kept as given text rather than a number, with no parsing here.
 */
package com.norrebex.android.Bean.WanDouJia;

import java.io.Serializable;

public class Stat implements Serializable{

      private String weeklyStr;

    public Stat(String weeklyStr) {
        this.weeklyStr = weeklyStr;
    }

    public String getWeeklyStr() {
        return weeklyStr;
    }

    public void setWeeklyStr(String weeklyStr) {
        this.weeklyStr = weeklyStr;
    }
}
