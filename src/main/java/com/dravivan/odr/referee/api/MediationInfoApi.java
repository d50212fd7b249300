/*
 * Declares the main mediation case contract. It covers submitting a case, reading progress,
 * details and drafts, paged listings, and counts per mediator, organisation and user. It also
 * covers saving progress and an OCR identify call on an indictment file. Most listings come back
 * as PageInfo pages or ArrayLists inside a DubboResult. countGridOperatorCaseNum returns a
 * fastjson JSONObject instead, so its fields are not typed by this contract.
 */
package com.dravivan.odr.referee.api;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.dto.CountDTO;
import com.dravivan.odr.referee.dto.requestdto.AddProgressReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ListPetitionAgentMediationReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationProgressReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationStatusCountReqDTO;
import com.dravivan.odr.referee.dto.requestdto.PetitionAgentCountReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseBriefResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseResDTO;
import com.dravivan.odr.referee.dto.responsedto.ListPetitionAgentMediationResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationListCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationListResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationProgressResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationStatusCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.PetitionAgentCountResDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 调解案件
 */
public interface MediationInfoApi {

    /**
     * 把案件提交给调解机构
     *
     * @param lawCaseId 案件ID
     * @return
     */
    DubboResult submitCaseToOrg(Long lawCaseId);

    DubboResult<ArrayList<MediationProgressResDTO>> getMediationProgress(MediationProgressReqDTO reqDTO);

    DubboResult<MediationInfoResDTO> getMediationInfo(MediationInfoReqDTO reqDTO);

    /**
     * Draft counterpart of getMediationInfo, taking the same request DTO and returning the same
     * response type.
     */
    DubboResult<MediationInfoResDTO> getMediationInfoDraft(MediationInfoReqDTO reqDTO);

    DubboResult<PageInfo<MediationListResDTO>> listMediationInfo(MediationListReqDTO reqDTO);

    /**
     * Draft counterpart of listMediationInfo, paged the same way with the same request and
     * response types.
     */
    DubboResult<PageInfo<MediationListResDTO>> listMediationInfoDraft(MediationListReqDTO reqDTO);

    /**
     * Takes a concrete ArrayList of mediator IDs rather than a List, so a caller holding another
     * List type must copy it first.
     */
    DubboResult<MediationCountResDTO> countMediatorLawCaseNum(ArrayList<Long> mediatorIds);

    DubboResult<ArrayList<MediationStatusCountResDTO>> countMediatorLawCaseStatus(MediationStatusCountReqDTO reqDTO);

    DubboResult<Long> countUserCase(Long userId);

    DubboResult<PageInfo<ListPetitionAgentMediationResDTO>> listPetitionAgentMediation(ListPetitionAgentMediationReqDTO reqDTO);

    DubboResult<PetitionAgentCountResDTO> petitionAgentCaseCount(PetitionAgentCountReqDTO reqDTO);

    DubboResult<ArrayList<CountDTO>> countByMediatorId();

    DubboResult<ArrayList<CountDTO>> countByOrgId();

    /**
     * Unlike countByMediatorId and countByOrgId, which take no filter, this one limits counting to
     * the given user IDs, again as a concrete ArrayList.
     */
    DubboResult<ArrayList<CountDTO>> countLawCaseNumByUser(ArrayList<Long> userIds);

    DubboResult<LawCaseResDTO> findById(Long lawCaseId);

    DubboResult saveProgress(AddProgressReqDTO addProgressReq);

    /**
     * isPdf is a primitive boolean, so unlike the boxed flags elsewhere it can never be null; the
     * file is named by fileId with fileMd5 passed alongside.
     */
    DubboResult<MediationInfoResDTO> indictmentOcrIdentify(String fileId, boolean isPdf, String fileMd5);

    /**
     * Each returned map has String keys and Long values; the key names are not fixed by this
     * signature.
     */
    DubboResult<ArrayList<HashMap<String, Long>>> getUserMediationCase(List<Long> userIds);

    DubboResult<ArrayList<MediationListCountResDTO>> countMediatorCaseNum(List<Long> userIds);

    DubboResult<JSONObject> countGridOperatorCaseNum(Long userId);

    DubboResult<LawCaseBriefResDTO> getLawCaseById(Long lawCaseId);
}
