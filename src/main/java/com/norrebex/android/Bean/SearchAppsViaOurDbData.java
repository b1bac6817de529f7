/*
 * One page of app search results from the server database, adding an AppDetails list to
 * ListBasicResp's count and page.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchAppsViaOurDbData extends ListBasicResp implements Serializable {

    private ArrayList<AppDetails> list;

    /**
     * There is no no-argument constructor; this one leaves list_count and page to ListBasicResp.
     */
    public SearchAppsViaOurDbData(ArrayList<AppDetails> list) {
        this.list = list;
    }

    public SearchAppsViaOurDbData(int list_count, String page, ArrayList<AppDetails> list) {
        super(list_count, page);
        this.list = list;
    }

    public ArrayList<AppDetails> getList() {
        return list;
    }

    public void setList(ArrayList<AppDetails> list) {
        this.list = list;
    }
}
