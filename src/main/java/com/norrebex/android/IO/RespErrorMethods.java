package com.norrebex.android.IO;

import com.norrebex.android.Bean.BaseResp;

import org.apache.http.Header;

/**
 * 数据接口返回处理,请使用switch case 语句而不是if else语句.
 * 需要自定义请实现GsonHttpResponseHandler
 */
public interface RespErrorMethods<T extends BaseResp> {
    /************************************************************
     * 全局默认
     ********************************************************/
    void MethodsDefault(int statusCode, Header[] headers, T baseResp);

    /************************************************************
     * 请求成功HttpStatus.SC_OK(200)
     ********************************************************/
    /**
     * HttpStatus.SC_OK(200)
     */
    void Methods200(int statusCode, Header[] headers, T baseResp);

    /************************************************************
     * 请求添加成功HttpStatus.SC_CREATED(201)
     ********************************************************/
    /**
     * 添加或者查询,成功
     */
    void Methods201(int statusCode, Header[] headers, T baseResp);

    /**
     * 添加或者查询,失败
     */
    void Methods202(int statusCode, Header[] headers, T baseResp);

    /************************************************************
     * 请求数据错误HttpStatus.SC_BAD_REQUEST(400)
     ********************************************************/
    /**
     * 请求的数据错误,或者参数异常,(开发人员问题)
     */
    void Methods4000(int statusCode, Header[] headers, T baseResp);

    /**
     * 注册,邮箱格式错误
     */
    void Methods4001(int statusCode, Header[] headers, T baseResp);

    /**
     * 注册,密码格式错误
     */
    void Methods4002(int statusCode, Header[] headers, T baseResp);

    /**
     * 注册,邮箱已存在
     */
    void Methods4003(int statusCode, Header[] headers, T baseResp);

    /**
     * 注册,邮箱不存在
     */
    void Methods4004(int statusCode, Header[] headers, T baseResp);

    /**
     * 登陆,密码错误
     */
    void Methods4005(int statusCode, Header[] headers, T baseResp);

    /**
     * 邮箱已经激活
     */
    void Methods4006(int statusCode, Header[] headers, T baseResp);

    /**
     * 邮箱与激活码不匹配
     */
    void Methods4007(int statusCode, Header[] headers, T baseResp);

    /**
     * 邮箱为空
     */
    void Methods4008(int statusCode, Header[] headers, T baseResp);

    /**
     * 密码为空
     */
    void Methods4009(int statusCode, Header[] headers, T baseResp);

    /**
     * 用户名为空
     */
    void Methods4010(int statusCode, Header[] headers, T baseResp);

    /**
     * 用户不存在
     */
    void Methods4011(int statusCode, Header[] headers, T baseResp);

    /**
     * 已经关注
     */
    void Methods4012(int statusCode, Header[] headers, T baseResp);

    /**
     * 未关注
     */
    void Methods4013(int statusCode, Header[] headers, T baseResp);

    /**
     * 不能关注自己
     */
    void Methods4014(int statusCode, Header[] headers, T baseResp);

    /**
     * 关注异常
     */
    void Methods4015(int statusCode, Header[] headers, T baseResp);

    /**
     * 未载到此条分享
     */
    void Methods4016(int statusCode, Header[] headers, T baseResp);

    /**
     * 已经参与此次兑换
     */
    void Methods4017(int statusCode, Header[] headers, T baseResp);

    /**
     * 未参与此次兑换
     */
    void Methods4018(int statusCode, Header[] headers, T baseResp);

    /**
     * 未载得相应头像
     */
    void Methods4019(int statusCode, Header[] headers, T baseResp);

    /**
     * 邮箱不存在
     */
    void Methods4020(int statusCode, Header[] headers, T baseResp);

    /**
     * 邮箱已激活
     */
    void Methods4021(int statusCode, Header[] headers, T baseResp);

    /**
     * 为分享数据错误
     */
    void Methods4022(int statusCode, Header[] headers, T baseResp);

    /**
     * 密码与重复密码不一致
     */
    void Methods4023(int statusCode, Header[] headers, T baseResp);

    /**
     * 邮箱未注册
     */
    void Methods4024(int statusCode, Header[] headers, T baseResp);

    /**
     * 未找到当前标签分类
     */
    void Methods4025(int statusCode, Header[] headers, T baseResp);

    /**
     * 分享标题错误
     */
    void Methods4026(int statusCode, Header[] headers, T baseResp);

    /**
     * 请选择标签
     */
    void Methods4027(int statusCode, Header[] headers, T baseResp);

    /**
     * 请先参与兑换
     */
    void Methods4028(int statusCode, Header[] headers, T baseResp);

    /**
     * 宝贝类型错误
     */
    void Methods4029(int statusCode, Header[] headers, T baseResp);

    /**
     * 当前宝贝积分不足无法兑换
     */
    void Methods4030(int statusCode, Header[] headers, T baseResp);

    /**
     * 爱分享积分不足
     */
    void Methods4031(int statusCode, Header[] headers, T baseResp);

    /**
     * 宝贝余量不足
     */
    void Methods4032(int statusCode, Header[] headers, T baseResp);

    /**
     * 收货地址有误
     */
    void Methods4033(int statusCode, Header[] headers, T baseResp);

    /**
     * 收货人有误
     */
    void Methods4034(int statusCode, Header[] headers, T baseResp);

    /**
     * 联系电话有误
     */
    void Methods4035(int statusCode, Header[] headers, T baseResp);

    /**
     * 无权参加当前兑换
     */
    void Methods4036(int statusCode, Header[] headers, T baseResp);

    /**
     * 用户未登陆
     */
    void Methods4037(int statusCode, Header[] headers, T baseResp);

    /**
     * 爱分享不存在
     */
    void Methods4038(int statusCode, Header[] headers, T baseResp);

    /**
     * 错误主题
     */
    void Methods4051(int statusCode, Header[] headers, T baseResp);

    /**
     * 标题未填写
     */
    void Methods4052(int statusCode, Header[] headers, T baseResp);

    /**
     * 错误图片
     */
    void Methods4053(int statusCode, Header[] headers, T baseResp);

    /**
     * 图片上传错误
     */
    void Methods4054(int statusCode, Header[] headers, T baseResp);

    /**
     * 不能赞赏自己
     */
    void Methods4055(int statusCode, Header[] headers, T baseResp);

    /**
     * 参数错误
     */
    void Methods4100(int statusCode, Header[] headers, T baseResp);

    /**
     * 分享ID错误
     */
    void Methods4101(int statusCode, Header[] headers, T baseResp);

    /**
     * 兑换名称错误
     */
    void Methods4102(int statusCode, Header[] headers, T baseResp);

    /**
     * 兑换类型错误
     */
    void Methods4103(int statusCode, Header[] headers, T baseResp);

    /**
     * 兑换积分错误
     */
    void Methods4104(int statusCode, Header[] headers, T baseResp);

    /**
     * 兑换标题错误
     */
    void Methods4105(int statusCode, Header[] headers, T baseResp);

    /**
     * 兑换数量错误
     */
    void Methods4106(int statusCode, Header[] headers, T baseResp);

    /**
     * 兑换资费错误
     */
    void Methods4107(int statusCode, Header[] headers, T baseResp);

    /**
     * 兑换规则错误
     */
    void Methods4108(int statusCode, Header[] headers, T baseResp);

    /**
     * 兑换状态错误
     */
    void Methods4109(int statusCode, Header[] headers, T baseResp);

    /**
     * 兑换类型不存在
     */
    void Methods4110(int statusCode, Header[] headers, T baseResp);

    /**
     * 余量不足
     */
    void Methods4111(int statusCode, Header[] headers, T baseResp);

    /**
     * 兑换ID错误
     */
    void Methods4112(int statusCode, Header[] headers, T baseResp);

    /**
     * 介绍文字错误
     */
    void Methods4113(int statusCode, Header[] headers, T baseResp);

    /**
     * 错误Itme_type
     */
    void Methods4199(int statusCode, Header[] headers, T baseResp);

    /**
     * 兑换已结束
     */
    void Methods4300(int statusCode, Header[] headers, T baseResp);

    /**
     * 错误的兑换状态
     */
    void Methods4301(int statusCode, Header[] headers, T baseResp);

    /**
     * 兑换余量为0
     */
    void Methods4302(int statusCode, Header[] headers, T baseResp);

    /**
     * 积分不足无法兑换
     */
    void Methods4303(int statusCode, Header[] headers, T baseResp);

    /**
     * 爱分享积分不足
     */
    void Methods4304(int statusCode, Header[] headers, T baseResp);

    /**
     * 收货地址有误
     */
    void Methods4305(int statusCode, Header[] headers, T baseResp);

    /**
     * 联系人有误
     */
    void Methods4306(int statusCode, Header[] headers, T baseResp);

    /**
     * 兑换ID错误
     */
    void Methods4500(int statusCode, Header[] headers, T baseResp);

    /**
     * 版本错误
     */
    void Methods4900(int statusCode, Header[] headers, T baseResp);

    /**
     * 请选择图片
     */
    void Methods4901(int statusCode, Header[] headers, T baseResp);

    /************************************************************
     * 权限错误HttpStatus.SC_UNAUTHORIZED(401)
     ********************************************************/
    /**
     * 用户没有权限或需要登陆
     */
    void Methods5000(int statusCode, Header[] headers, T baseResp);

    /**
     * 用户未激活
     */
    void Methods5001(int statusCode, Header[] headers, T baseResp);

    /**
     * 用户未进入主程
     */
    void Methods5002(int statusCode, Header[] headers, T baseResp);
}
