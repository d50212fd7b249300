/*
 * Declares operations on case progress records. They list records by mediation id and case id, or
 * the overdue ones, and write entries for one case or for several cases from a shared InsertDTO.
 * Four insertDocProgress overloads cover documents and signatures: a single document with user
 * details, a document-to-string map, one SignatureBizInfoDTO, or a list of them. Further
 * operations update existing records from documents or signature info, write and update
 * meeting-related progress, and handle helper and submit-organisation cases. Every operation is
 * declared here without a body, so how records are built and stored is left to the implementing
 * class.
 */
package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.document.dto.SignatureBizInfoDTO;
import com.dravivan.odr.referee.domain.dto.InsertDTO;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.OperatorReqDTO;
import com.dravivan.odr.referee.service.base.BaseService;

import java.util.List;
import java.util.Map;

/**  
 *  调解进展记录 
 *  
 * 
 * LawProgressService
 */
public interface LawProgressService<T> extends BaseService<T>{

	/**  
	 *  获取调解进展记录   
	 */
	List<LawProgress> listLawProgress(String mediationId, Long caseId);
	
	/**  
	 *  查询超期未审核的案件进展   
	 * 
	 */
	List<LawProgress> listOverdueCase60Days();

	/**
	 * 插入单个进展记录
	 * @param lawCase
	 * @param insertDTO
	 */
	void insertProgress(LawCase lawCase, InsertDTO insertDTO);

	/**
	 * 多个案件插入一个进展记录
	 * @param lawCaseList
	 * @param insertDTO
	 */
	void insertProgressList(List<LawCase> lawCaseList, InsertDTO insertDTO);
	
	/**
	 * 生成单个文书时插入一条进度记录
	 * @param lawDocument
	 */
	void insertDocProgress(LawDocument lawDocument, Long caseId, String designatedUserId, String userName, String progressType,
              String mediationId);
	
	/**
	 * 给代送达文书签名时插入进度记录
	 * @param documentMap
	 * @param caseId
	 */
	void insertDocProgress(Map<LawDocument, String> documentMap, Long caseId, Long id,
        String mediationId, String name, String signId);
	
	/**
	 * 给一个代签字文件签字时插入进度记录
	 * @param sign
	 */
	void insertDocProgress(SignatureBizInfoDTO sign, String remark);
	
    /**
     * 给代签字文件批量签字，批量插入进度记录
     * @param signs
     */
    void insertDocProgress(List<SignatureBizInfoDTO> signs, String remark);
    
    /**
     * 更新已有的老数据的进度，以前是只要通过了审核就插入一条进度记录，
     * 更新后，文书通过了审核后要签字才生成进度记录，所以要更新老数据中
     * 文书审核通过（APPROVED,CLERK_CHECKING）的进度为文书待签字
     */
    void updateOldDocProgress(List<LawDocument> lawDocuments);
    
    /**
     * 单个单据签署完成时更新出现在进度时间表中的签名信息
     */
    void updateOldDocProgressBySignBizInfo(List<SignatureBizInfoDTO> signs);


    /**  
     *  保存调解会议人员名单至文字记录  
     */
    LawProgress insertMeetingProgress(CaseMeetingSaveReqDTO params,InsertDTO insertDTO,LawCase lawCase);
    
    /**  
     *  更新进度
     */
    int updateProgressJson(CaseMeeting caseMeeting,boolean history);
	
	/**
	 * Takes a list of LawCasePersonnel entries together with the case, an organisation id string
	 * and the operator. It returns nothing, so callers get no count of the records written.
	 */
	void insertMediatorHelpProgress(List<LawCasePersonnel> helpCaseList, LawCase lawCase, String mediationOrgId,
			OperatorReqDTO operator);

	/**
	 * Takes only the LawCase, so whatever it updates has to come from that entity's own fields.
	 */
	void updateApplySubmitOrg(LawCase lawCase);
}
