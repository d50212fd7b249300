package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawDocument;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import com.dravivan.odr.referee.dto.responsedto.DocumentListResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingBookListResDTO;
import java.util.ArrayList;

/**
 * 案件文书
 */
public interface LawDocumentMapper extends Mapper<LawDocument>, MySqlMapper<LawDocument> {

    /** 用户作为当事人或代理人、已送达而尚未确认的文书数 */
    Integer waitConfirmDocument(Long userId);

    /** 案件某类型、某送达状态的使用中文书 */
    List<LawDocument> getDocumentByIdAndType(@Param("caseId") Long caseId, @Param("documentType") String documentType,
            @Param("sendStatus") String sendStatus);


    /** 案件中某类型的文书 */
    List<LawDocument> getPromiseByIdAndType(@Param("caseId") Long caseId, @Param("documentType") String documentType);

    /** 案件中同类型同会议的文书，meetingId 为空时取不属于会议的 */
    List<LawDocument> getDocumentByIdAndTypeAndMeetingId(@Param("caseId") Long caseId,
            @Param("documentType") String documentType, @Param("meetingId") Long meetingId);

    /** 删除案件中某类型（会议）已发送、被新版本掩盖的旧文书 */
    int deleteTempDocumentByCaseIdAndType(@Param("caseId") Long caseId, @Param("documentType") String documentType,
            @Param("meetingId") Long meetingId);

    /** 案件的承诺书置为已确认 */
    int updateCommitBookByCaseId(@Param("caseId") Long caseId);

    /** 案件中某类型（会议）已发送的文书，meetingId 为空时不限会议 */
    List<LawDocument> getDocumentBySendStatus(@Param("caseId") Long caseId, @Param("documentType") String documentType,
            @Param("meetingId") Long meetingId);

    /** 签名合成后更新文书的文件ID、确认状态 */
    int updateDocumentFileId(LawDocument lawDocument);

    /** 案件的调解协议书、无争议调解方案、无争议事实 */
    ArrayList<DocumentListResDTO> getAllDocument(@Param("caseId") Long caseId);

    /** 案件的会议及各会议的笔录，没有笔录的会议也列出 */
    ArrayList<MeetingBookListResDTO> getAllMeetingBook(@Param("caseId") Long caseId);}
