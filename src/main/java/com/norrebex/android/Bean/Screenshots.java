/*
 * Holds an app's screenshots as two string lists, normal and small.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 应用的截屏列表
 */
public class Screenshots implements Serializable{

    private ArrayList<String> normal;
    private ArrayList<String> small;

    /**
     * The only constructor. Nothing checks that the two lists have equal length or line up index
     * by index.
     */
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
