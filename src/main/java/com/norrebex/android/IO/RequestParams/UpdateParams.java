/*
 * Builds post parameters for a weibo or a question from the same five fields; the two methods
 * differ only in setting way 0 or way 1.
 */
package com.norrebex.android.IO.RequestParams;

import com.loopj.android.http.RequestParams;

/**
 * 执行更新微博的参数
 */
public class UpdateParams extends BaseRequestParams{
	/**
	 * 
	 * @param content 微博内容
	 * @param package_name 包名
	 * @param primary_genre_id 分类
	 * @param from_data 同步发布到的第三方平台
	 * @param atUids 需要艾特的@标签
	 */
	public RequestParams getUpdateWeiboParams(String content,String package_name,String primary_genre_id,
			String from_data,String atUids) {
		setMcontent(content);
		setPackage_name(package_name);
		setPrimary_genre_id(primary_genre_id);
		setFrom_data(from_data);
		setAtUids(atUids);
		// Way 0 marks the weibo post; it is set last, just before the params are read.
		setWay_0();
		return super.getParams();
	}

	public RequestParams getUpdateQuestionParams(String content,String package_name,String primary_genre_id,
			String from_data,String atUids) {
		setMcontent(content);
		setPackage_name(package_name);
		setPrimary_genre_id(primary_genre_id);
		setFrom_data(from_data);
		setAtUids(atUids);
		// Way 1 marks the question variant of the same post fields.
		setWay_1();
		return super.getParams();
	}
	
	
}
