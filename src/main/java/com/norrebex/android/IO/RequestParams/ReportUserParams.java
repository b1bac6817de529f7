/*
 * Request parameters naming a reported user id and a report type, both given as strings.
 */
package com.norrebex.android.IO.RequestParams;

public class ReportUserParams extends BaseRequestParams{

	public ReportUserParams(){
		super();
	}
	
	/**
	 * 
	 * @param report_uid 举报的目标用户
	 * @param type 举报类型
	 */
	public ReportUserParams(String report_uid,String type){
		super();
		setReply_uid(report_uid);
		setType(type);
	}
	
	
}
