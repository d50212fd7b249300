package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.ClerkConfirmAllReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ClerkConfirmPerReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SignatureConfirmInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.ClerkConfirmAllResDTO;
import com.dravivan.odr.referee.dto.responsedto.ClerkConfirmPerResDTO;
import com.dravivan.odr.referee.dto.responsedto.SignatureConfirmInfoResDTO;

import java.util.ArrayList;

/**
 * 文书签字确认记录
 */
public interface ClerkConfirmApi {

    DubboResult<ClerkConfirmPerResDTO> getMediationClerkConfirm(ClerkConfirmPerReqDTO reqDTO);

    DubboResult<ArrayList<ClerkConfirmAllResDTO>> getAllMediationClerkConfirm(ClerkConfirmAllReqDTO reqDTO);

    DubboResult<ClerkConfirmPerResDTO> judgeSignaturePermission(Long userId, Long documentId);

    DubboResult<ArrayList<SignatureConfirmInfoResDTO>> signatureConfirmInfo(SignatureConfirmInfoReqDTO reqDTO);

    DubboResult<Boolean> mediationCloseClerkConfirm(Long caseId, boolean isSuccessCase);
}
