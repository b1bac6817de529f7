/*
 * Page of SelectPerson entries, adding the list to the count and page values held by
 * ListBasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * AtUserData
 */
public class AtUserData extends ListBasicResp implements Serializable {
    /**
     * Stored and returned by reference, so edits to the returned list change this object.
     */
    private ArrayList<SelectPerson> list;

    public AtUserData(ArrayList<SelectPerson> list) {
        this.list = list;
    }

    public AtUserData(int count, String page, ArrayList<SelectPerson> list) {
        super(count, page);
        this.list = list;
    }

    public ArrayList<SelectPerson> getList() {
        return list;
    }

    public void setList(ArrayList<SelectPerson> list) {
        this.list = list;
    }
}
