/*
 * Holds one unread count and an isClear flag that is true when the count is zero or below. The int
 * constructor, setNum and addOne each recompute the flag from the count.
 */
package com.norrebex.android.Bean;

public class UnReadNoticeType extends ObjectResp {

    private boolean isClear;
    private int num;

    public UnReadNoticeType() {
    }

    public UnReadNoticeType(int num) {
        changeIsClear(num);
        this.num = num;
    }

    public boolean isClear() {
        return isClear;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        changeIsClear(num);
        this.num = num;
    }

    public void addOne() {
        // Example: a count of 0 becomes 1, and isClear turns false.
        this.num = num + 1;
        changeIsClear(num);
    }

    private void changeIsClear(int num) {

        if (num <= 0) {
            this.isClear = true;
        } else {
            this.isClear = false;
        }
    }
}
