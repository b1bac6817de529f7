/*
 * Holds the text fields num, special_id and ctime, with a no-argument constructor, a full
 * constructor and plain getters and setters. No value is parsed or checked, so ctime is returned
 * exactly as stored.
 */
package com.norrebex.android.Bean;

public class SearchSpecialNewItem extends ObjectResp{

    private String num;
    private String special_id;
    private String ctime;

    public SearchSpecialNewItem() {
    }

    public SearchSpecialNewItem(String num, String special_id, String ctime) {
        this.num = num;
        this.special_id = special_id;
        this.ctime = ctime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
