/*
 * Marks tabs, picked by integer ID, as red or not red, one at a time or all at once.
 */
package com.norrebex.android.Interface;

public interface InformationTabAble {
    public void changeTabToRed( int tabID);
    public void changeTabToNoRed( int tabID);
    public void changeAllTabToNoRed();
}
