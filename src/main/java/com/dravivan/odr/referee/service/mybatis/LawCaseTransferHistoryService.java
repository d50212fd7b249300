/*
 * Declares one save operation that takes a case, a transfer request DTO, an id and two name
 * strings, and returns nothing.
 */
package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.TransferMediationReqDTO;
import com.dravivan.odr.referee.service.base.BaseService;

public interface LawCaseTransferHistoryService<T> extends BaseService<T> {

  //保存人员转岗 流程记录
  void  saveLawCaseTransfer(LawCase lawCase, TransferMediationReqDTO reqDTO,Long id,String name,String newName);

}
