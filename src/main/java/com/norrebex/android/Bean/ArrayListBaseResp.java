/*
 * List response whose getList runs the stored list object through JsonUtil.objToList on every
 * read.
 */
package com.norrebex.android.Bean;

import com.norrebex.android.Util.JsonUtil;

import java.util.ArrayList;

public class ArrayListBaseResp extends ListBaseResp {

	public ArrayListBaseResp() {
		super();
	}

	public ArrayListBaseResp(int count, String page, Object list) {
		super(count, page, list);
	}

	@Override
	public ArrayList getList() {
		return JsonUtil.objToList(super.getList());
	}

}
