/*
 * Stores and queries confirmation records that tie a confirming user to a case document and a sign
 * status. Lookups narrow by case, then by document id or, when that id is null, by document type,
 * and then by a list of user ids. selectNoObjectionsBySevenDaysUnconfirmed receives its cutoff
 * time from the caller, so the length of the waiting window is set outside this interface.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.dto.responsedto.CaseWholeConfirmResDTO;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.requestdto.SignatureConfirmInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.SignatureConfirmInfoResDTO;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

/**
 * Inherits generic CRUD for LawWholeConfirm plus MySQL list insert. The two
 * getClerkConfirmByUserIds statements share one parameter list, so switching a call from one to
 * the other changes only how a null signStatus is treated.
 */
public interface LawWholeConfirmMapper extends Mapper<LawWholeConfirm>, MySqlMapper<LawWholeConfirm> {

    /** 按ID查询多条确认记录 */
    List<LawWholeConfirm> getClerkConfirmByIds(@Param("ids") List<Long> ids);

    /** 按ID更新确认记录中不为空的字段 */
    int updateConfirm(LawWholeConfirm confirm);

    /** 案件中给定确认人的记录，documentId 为空时按文书类型；signStatus 为空时只取未确认的 */
    List<LawWholeConfirm> getClerkConfirmByUserIdsAndSignStatus(@Param("caseId") Long caseId,
            @Param("documentId") Long documentId, @Param("documentType") String documentType,
            @Param("userIds") List<Long> userIds, @Param("signStatus") String signStatus);

    /** 案件中给定确认人的记录，documentId 为空时按文书类型；signStatus 为空不限 */
    List<LawWholeConfirm> getClerkConfirmByUserIds(@Param("caseId") Long caseId,
            @Param("documentId") Long documentId, @Param("documentType") String documentType,
            @Param("userIds") List<Long> userIds, @Param("signStatus") String signStatus);

    /** 案件文书的签字确认信息 */
    ArrayList<SignatureConfirmInfoResDTO> signatureConfirmInfo(SignatureConfirmInfoReqDTO dto);

    /** 文书中已确认（或拒绝）的确认人 */
    List<CaseWholeConfirmResDTO> getCaseWholeConfirmList(@Param("caseId") Long caseId,
            @Param("documentId") Long documentId);

    /** 该类文书在给定时间前生成、至今未确认的确认记录 */
    List<LawWholeConfirm> selectNoObjectionsBySevenDaysUnconfirmed(@Param("time") Date time,
            @Param("documentType") DocumentTypeEnum documentType);
}
