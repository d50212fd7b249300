/*
 * Decides from a nullable SMS switch code whether to suppress messages; null counts as sending
 * nothing.
 */
package com.dravivan.odr.referee.util;

import com.dravivan.odr.referee.enums.SendSMSTypeEnum;

import java.util.Objects;

public class SmsUtil {


  /**
   * 是否全部不发短信
   */
  public static boolean isAllNotSend(Integer smsOff){
    return Objects.isNull(smsOff) || SendSMSTypeEnum.ALL_NOT_SEND.getCode().equals(smsOff);
  }

  /**
   * False only for the normal-send code; every other value, null included, gives true.
   */
  public static boolean isNotSendNormal(Integer smsOff){
    if(isAllNotSend(smsOff)){
      return true;
    }
    if(SendSMSTypeEnum.NORMAL_SEND.getCode().equals(smsOff)){
      return false;
    }
    return true;
  }



}
