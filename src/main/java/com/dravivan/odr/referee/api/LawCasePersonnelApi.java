/*
 * Declares the contract for case personnel. It covers listing the people on a case by case ID,
 * request, ID card number or creator, and checking whether a user may upload, delete or download
 * case files. It also covers removing or inviting members. Checks and member changes return a raw
 * DubboResult with no typed payload.
 */
package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.dto.requestdto.AttachmentListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CasePersonReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CommonIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DelFileReqDTO;
import com.dravivan.odr.referee.dto.requestdto.OperatorReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UserIdListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;

import java.util.ArrayList;

/**
 * 案件人员
 */
public interface LawCasePersonnelApi {

    /**
     * Overloaded with the request-DTO form below, so a bare null argument will not compile without
     * a cast: neither parameter type is more specific.
     */
    DubboResult<ArrayList<CaseProtocolPersonnelResDTO>> getPersonList(Long caseId);

    DubboResult<ArrayList<MediationCasePersonnelDTO>> getPersonList(CasePersonReqDTO reqDTO);

    DubboResult checkUpload(Long userId, Long caseId);

    DubboResult checkDel(DelFileReqDTO delFileReqDTO);

    DubboResult checkDownload(AttachmentListReqDTO attachmentListReqDTO);

    DubboResult deleteByCaseUserType(UserIdListReqDTO reqDTO);

    DubboResult inviteMediatorHelp(UserIdListReqDTO reqDTO, OperatorReqDTO operator);

    DubboResult<ArrayList<MediationCasePersonnelDTO>> getPersonListByIdCard(String idCard);

    DubboResult<MediationCasePersonnelDTO> findLawCaseById(Long lawCaseId);

    DubboResult<MediationCasePersonnelDTO> getMediatorByRedistribution(CommonIdReqDTO requestDTO);

    DubboResult<ArrayList<MediationCasePersonnelDTO>> getPersonByCreateUser(Long caseId, String citePartyId, String createUser);
}
