package com.velrimex.shuang.network.util;

/**
 * 返回服务器结果
 */

public class PiggyResponse{
	// 返回状态码
	public int RespCode = -1;
	// 返回是数据
	public String RespBody;
	//返回的错误信息
	public String errorMsg;
}
