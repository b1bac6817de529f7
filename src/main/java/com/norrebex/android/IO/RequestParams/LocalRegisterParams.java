package com.norrebex.android.IO.RequestParams;

import android.text.TextUtils;

import com.norrebex.android.Bean.SexStates;
import com.norrebex.android.Bean.UserInfo;

/**
 * Request parameters for email registration.
 */
public class LocalRegisterParams extends BaseRequestParams{

	public LocalRegisterParams(){
		super();
	}
	
	/**
	 * 
	 * @param email 帐号（邮箱）
	 * @param password 密码
	 * @param uname 用户昵称
	 * @param sex 性别
	 * @param device_token 设备Token
	 * */
	public LocalRegisterParams(String email, String password, String uname,
			String sex, String device_token) {
		super();
		setEmail(email);
		setPassword(password);
		setUname(uname);
		setSex(sex);
		setDevice_token(device_token);
	}
	
	public LocalRegisterParams(UserInfo userInfo,String device_token){
		// Copies email, password, name and sex from the user info; a null userInfo throws here.
		this(userInfo.getEmail(), userInfo.getPassword(), userInfo.getUname(), userInfo.getSex(), device_token);
	}
	
	/**
	 * 设置默认性别，并以邮箱作为昵称
	 * @param params 要填充的参数
	 * @return 填充后的参数
	 */
	public static BaseRequestParams getDefaultParams(BaseRequestParams params){
		// Fills in the default sex and, when no nickname was typed, uses the email as the nickname.
		params.setSex(SexStates.getDefaultSex());
		// Email must be set first, or the nickname copies whatever email the params hold at this
		// point.
		if (TextUtils.isEmpty(params.getUname())) params.setUname(params.getEmail());
		// Returns the same object it was given, now changed, not a copy.
		return params;
	}
	
}
