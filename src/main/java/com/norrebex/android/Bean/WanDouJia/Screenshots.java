/*
 * Holds two lists of screenshot address strings, normal and small, which the constructor and
 * setters store by reference.
 */
package com.norrebex.android.Bean.WanDouJia;

import java.io.Serializable;
import java.util.ArrayList;

public class Screenshots implements Serializable{

    private ArrayList<String> normal; // 普通屏幕图列表
    /**
     * Filled independently of normal, so the two lists need not match in length.
     */
    private ArrayList<String> small;


    public Screenshots(ArrayList<String> normal, ArrayList<String> small) {
        this.normal = normal;
        this.small = small;
    }

    public ArrayList<String> getNormal() {
        return normal;
    }

    public void setNormal(ArrayList<String> normal) {
        this.normal = normal;
    }

    public ArrayList<String> getSmall() {
        return small;
    }

    public void setSmall(ArrayList<String> small) {
        this.small = small;
    }
}
