package com.norrebex.android.IO.RequestParams;

/**
 * Request parameters for updating the user's profile.
 */
public class SetUserInfoParams extends BaseRequestParams{


	public SetUserInfoParams(){
		super();
	}
	
	/**
	 * 
	 * @param uname 用户昵称
	 * @param sex 性别
	 * @param introduce 用户简介
	 * @param is_show_location 是否显示位置
	 * */
	public SetUserInfoParams(String uname, String sex, String introduce,
			String is_show_location) {
		super();
		setUname(uname);
		setSex(sex);
		setIntroduce(introduce);
		// The show-location flag is passed as a string, unchecked.
		setIs_show_location(is_show_location);
	}
	
	
}
