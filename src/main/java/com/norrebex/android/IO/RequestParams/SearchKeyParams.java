/*
 * Adds nothing to the base class; it only gives this request its own type.
 */
package com.norrebex.android.IO.RequestParams;

public class SearchKeyParams extends BaseRequestParams{

}
