/*
 * Integer status codes from the server, and getResultMessage, which turns a code into Chinese
 * message text.
 */
package com.velrimex.shuang.network.util;

public class ResultCode {

	// 正确，成功
	public final static int result_ok = 0;

	// json数据格式错误
	public final static int result_error = 3;

	// 版本有更新
	public final static int result_version_error = 4;

	// 内部（服务器）错误
	public final static int result_server_error = 5;

	// 终端类型不识别
	public final static int result_unkonw_app = 6;

	//终端账号还没有登录或登录过期
	public final static int result_unlogin = 7;

	//请求的值超出范围
	public final static int result_request_outof = 8;

	//请求频次过快
	public final static int result_too_more_times = 9;

	//系统繁忙,请稍后
	public final static int result_request_after_agen = 10;

	//短信验证码错误
	public final static int result_simcode_error = 11;

	//过期失效
	public final static int result_past_due = 12;

	//该手机号已注册
	public final static int result_registered = 13;

	//密码错误
	public final static int result_psw_error = 14;

	//账号不存在
	public final static int result_account_notfind = 15;

	//请求命令不支持（未开通权限、用户注销、账号被冻结等）
	public final static int result_account_no = 16;

	//设备已绑定
	public final static int result_account_bound_allryday = 17;
	//未知币种
	public final static int result_account_bound_unkonw_coin = 18;

	//转账地址异常 校验不通过，请检查地址是否正确
	public final static int result_error_adress = 2;
	//参数错误（包含请求参数存在非法字段，字段内容不合法等）
	public final static int result_error_Illegal = 1;

	//服务器结果
	public static String getResultMessage(int code){
		// Fallback for any code without a case, such as PiggyResponse's initial RespCode of -1 or
		// any value above 18.
		String msg="网络错误";
		// The cases cover every constant from 0 through 18; codes 1 and 2 are declared last but
		// still match, since only the case values matter, not the order of declaration.
		switch (code) {
			case result_ok:
				// Success has its own message too, so a caller may pass any code, result_ok
				// included, without checking it first.
				msg="成功";
				break;
			case result_error_Illegal:
				msg="字段内容不合法";
				break;
			case result_error_adress:
				msg="钱包地址无效";
				break;
			case result_error:
				msg="操作失败";
				break;
			case result_version_error:
				msg="版本号不合法";
				break;
			case result_server_error:
				msg="服务器内部错误";
				break;
			case result_unkonw_app:
				msg="未知终端类型";
				break;
			case result_unlogin:
				msg="未登录";
				break;
			case result_request_outof:
				msg="请求数据超出范围";
				break;
			case result_too_more_times:
				msg="请求频次过快";
				break;
			case result_request_after_agen:
				msg="系统繁忙，稍后重试";
				break;
			case result_simcode_error:
				msg="短信验证码错误";
				break;
			case result_past_due:
				msg="过期失效";
				break;
			case result_registered:
				msg="该手机号已注册";
				break;
			case result_psw_error:
				msg="密码错误";
				break;
			case result_account_notfind:
				msg="账号不存在";
				break;
			case result_account_no:
				msg="请求命令不支持";
				break;
			case result_account_bound_allryday:
				msg="设备已绑定";
				break;
			case result_account_bound_unkonw_coin:
				msg="未知币种";
				break;
			// Nothing to do here, because msg already holds the network-error default set above.
			default:
				break;
		}
		// Every path leaves msg holding a literal, so the result is never null and can be shown
		// directly.
		return msg;
	}
}
