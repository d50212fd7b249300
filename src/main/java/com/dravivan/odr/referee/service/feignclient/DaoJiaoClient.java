package com.dravivan.odr.referee.service.feignclient;

import com.dravivan.odr.referee.domain.thirdparty.daojiao.DaoJiaoApiResult;
import com.dravivan.odr.referee.dto.requestdto.daojiao.DaoJiaoCaseDetailsReqDto;
import com.dravivan.odr.referee.dto.requestdto.daojiao.DaoJiaoLoginReqDto;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

/**
 * Feign client for two POST endpoints; each call passes timeStamp, signSequence and uId as HTTP
 * headers through the {name} placeholders, and the unannotated last argument becomes the JSON
 * request body.
 */
public interface DaoJiaoClient {
	/**
	 *<dl>
	 *<dt><span class="strong">登录链接获取</span></dt>
	 *</dl>
	 *@param timeStamp
	 *<dd>
	 *<lable>时间戳</lable>
	 * <br>类型 : String</br>
	 *<br>示例值 : 2019-10-18 17:25:58</br>
	 *</dd>
	 *@param signSequence
	 *<dd>
	 *<lable>签名</lable>
	 * <br>类型 : String</br>
	 *</dd>
	 *@param uId
	 *<dd>
	 *<lable>系统id</lable>
	 * <br>类型 : String</br>
	 *</dd>
	 *@param request
	 *@return
	 */
	@RequestLine("POST /lawProject/outerNetJudge/jsWjfUserVerify")
	@Headers({"Content-Type: application/json",
		"timeStamp: {timeStamp}",
		"signSequence: {signSequence}",
		"uId: {uId}"})
	DaoJiaoApiResult getLoginUrl(@Param("timeStamp") String timeStamp, @Param("signSequence") String signSequence,
			@Param("uId") String uId, DaoJiaoLoginReqDto request);

	/**
	 *<dl>
	 *<dt><span class="strong">获取案件详细信息</span></dt>
	 *</dl>
	 *@param timeStamp
	 *<dd>
	 *<lable>时间戳</lable>
	 * <br>类型 : String</br>
	 *<br>示例值 : 2019-10-18 17:25:58</br>
	 *</dd>
	 *@param signSequence
	 *<dd>
	 *<lable>签名</lable>
	 * <br>类型 : String</br>
	 *</dd>
	 *@param uId
	 *<dd>
	 *<lable>系统id</lable>
	 * <br>类型 : String</br>
	 *</dd>
	 *@param request
	 *@return
	 */
	@RequestLine("POST /lawProject/outerNetJudge/jsWjfCaseDetails")
	@Headers({"Content-Type: application/json",
		"timeStamp: {timeStamp}",
		"signSequence: {signSequence}",
		"uId: {uId}"})
	DaoJiaoApiResult caseDetails(@Param("timeStamp") String timeStamp, @Param("signSequence") String signSequence,
			@Param("uId") String uId, DaoJiaoCaseDetailsReqDto request);
}
