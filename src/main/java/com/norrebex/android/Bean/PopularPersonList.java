/*
 * Forwards count, page and list to ListBaseResp, and narrows getList by converting the raw list
 * object to PopularPersonListData through JsonUtil.objToBean on every call.
 */
package com.norrebex.android.Bean;

import com.norrebex.android.Util.JsonUtil;

public class PopularPersonList extends ListBaseResp {
    public PopularPersonList(int count, String page, Object list) {
        super(count, page, list);
    }

    @Override
    public PopularPersonListData getList() {
        return JsonUtil.objToBean(super.getList(), PopularPersonListData.class);
    }
}
