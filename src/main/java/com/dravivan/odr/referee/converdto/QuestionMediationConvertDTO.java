/*
 * Converts questionnaire entities into response DTOs by copying their fields one by one.
 * getQuestionSheetResDTO maps a single question sheet. The three list converters and the
 * single-answer converter all copy the same answer fields. Of the list converters, only
 * getQuestionAnswerResList withholds answer content: it blanks the content unless the submit
 * status equals 2. The other two list converters differ only in their declared return type. No
 * method keeps state, and the entities passed in are only read.
 */
package com.dravivan.odr.referee.converdto;

import com.dravivan.odr.referee.domain.entity.QuestionAnswer;
import com.dravivan.odr.referee.domain.entity.QuestionSheet;
import com.dravivan.odr.referee.dto.responsedto.QuestionAnswerResDTO;
import com.dravivan.odr.referee.dto.responsedto.QuestionSheetResDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：调研问卷Convert
 */
public class QuestionMediationConvertDTO {

    /**
     * Builds a fresh response DTO and copies thirteen sheet fields into it, including lock status,
     * question type and sort. A null sheet throws NullPointerException at the first getter.
     */
    public static QuestionSheetResDTO getQuestionSheetResDTO(QuestionSheet questionSheet) {
        QuestionSheetResDTO questionSheetRes = new QuestionSheetResDTO();
        questionSheetRes.setCreateTime(questionSheet.getCreateTime());
        questionSheetRes.setCreateUser(questionSheet.getCreateUser());
        questionSheetRes.setCreatorId(questionSheet.getCreatorId());
        questionSheetRes.setId(questionSheet.getId());
        questionSheetRes.setLockStatus(questionSheet.getLockStatus());
        questionSheetRes.setMediationId(questionSheet.getMediationId());
        questionSheetRes.setQuestionContent(questionSheet.getQuestionContent());
        questionSheetRes.setQuestionType(questionSheet.getQuestionType());
        questionSheetRes.setRemark(questionSheet.getRemark());
        questionSheetRes.setStatus(questionSheet.getStatus());
        questionSheetRes.setUpdateTime(questionSheet.getUpdateTime());
        questionSheetRes.setUpdateUser(questionSheet.getUpdateUser());
        questionSheetRes.setSort(questionSheet.getSort());
        return questionSheetRes;
    }

    /**
     * Copies every answer field, but the answer content is filled in only for rows whose submit
     * status is 2. Every other row still appears in the result with its metadata and a null
     * content.
     */
    public static List<QuestionAnswerResDTO> getQuestionAnswerResList(List<QuestionAnswer> questionAnswerRespondentList) {
        // One DTO is produced per input entry, in input order. An empty input list yields an empty
        // list, and a null list throws NullPointerException in the for-each.
        List<QuestionAnswerResDTO> questionAnswerResList = new ArrayList<>();
        for (QuestionAnswer questionAnswer : questionAnswerRespondentList) {
            QuestionAnswerResDTO questionAnswerRes = new QuestionAnswerResDTO();
            // Example: a row with submit status 1 comes back with answerContent null but
            // submitStatus 1, while a row with status 2 keeps its stored content.
            if (questionAnswer.getSubmitStatus() != 2) {
                questionAnswerRes.setAnswerContent(null);
            } else {
                questionAnswerRes.setAnswerContent(questionAnswer.getAnswerContent());
            }
            questionAnswerRes.setCreateTime(questionAnswer.getCreateTime());
            questionAnswerRes.setCreateUser(questionAnswer.getCreateUser());
            questionAnswerRes.setCreatorId(questionAnswer.getCreatorId());
            questionAnswerRes.setId(questionAnswer.getId());
            questionAnswerRes.setMediationId(questionAnswer.getMediationId());
            questionAnswerRes.setQuestionId(questionAnswer.getQuestionId());
            questionAnswerRes.setRemark(questionAnswer.getRemark());
            questionAnswerRes.setStatus(questionAnswer.getStatus());
            questionAnswerRes.setSubmitStatus(questionAnswer.getSubmitStatus());
            questionAnswerRes.setUpdateTime(questionAnswer.getUpdateTime());
            questionAnswerRes.setUpdateUser(questionAnswer.getUpdateUser());
            questionAnswerRes.setUserId(questionAnswer.getUserId());
            questionAnswerRes.setUserName(questionAnswer.getUserName());
            questionAnswerRes.setUserType(questionAnswer.getUserType());
            questionAnswerResList.add(questionAnswerRes);
        }
        return questionAnswerResList;
    }

    /**
     * Same field copy as getQuestionAnswerResList, except that the answer content is copied
     * whatever the submit status. A caller that needs unsubmitted answers hidden must use the
     * other method.
     */
    public static List<QuestionAnswerResDTO> getPersonQuestionAnswerResList(List<QuestionAnswer> questionAnswerRespondentList) {
        List<QuestionAnswerResDTO> questionAnswerResList = new ArrayList<>();
        for (QuestionAnswer questionAnswer : questionAnswerRespondentList) {
            QuestionAnswerResDTO questionAnswerRes = new QuestionAnswerResDTO();
            questionAnswerRes.setAnswerContent(questionAnswer.getAnswerContent());
            questionAnswerRes.setCreateTime(questionAnswer.getCreateTime());
            questionAnswerRes.setCreateUser(questionAnswer.getCreateUser());
            questionAnswerRes.setCreatorId(questionAnswer.getCreatorId());
            questionAnswerRes.setId(questionAnswer.getId());
            questionAnswerRes.setMediationId(questionAnswer.getMediationId());
            questionAnswerRes.setQuestionId(questionAnswer.getQuestionId());
            questionAnswerRes.setRemark(questionAnswer.getRemark());
            questionAnswerRes.setStatus(questionAnswer.getStatus());
            questionAnswerRes.setSubmitStatus(questionAnswer.getSubmitStatus());
            questionAnswerRes.setUpdateTime(questionAnswer.getUpdateTime());
            questionAnswerRes.setUpdateUser(questionAnswer.getUpdateUser());
            questionAnswerRes.setUserId(questionAnswer.getUserId());
            questionAnswerRes.setUserName(questionAnswer.getUserName());
            questionAnswerRes.setUserType(questionAnswer.getUserType());
            questionAnswerResList.add(questionAnswerRes);
        }
        return questionAnswerResList;
    }

    /**
     * Field-for-field the same as getPersonQuestionAnswerResList. The only difference is the
     * declared ArrayList return type, for callers that need the concrete type.
     */
    public static ArrayList<QuestionAnswerResDTO> getQuestionAnswerResArray(List<QuestionAnswer> questionAnswerList) {
        ArrayList<QuestionAnswerResDTO> questionAnswerResList = new ArrayList<>();
        for (QuestionAnswer questionAnswer : questionAnswerList) {
            QuestionAnswerResDTO questionAnswerRes = new QuestionAnswerResDTO();
            questionAnswerRes.setAnswerContent(questionAnswer.getAnswerContent());
            questionAnswerRes.setCreateTime(questionAnswer.getCreateTime());
            questionAnswerRes.setCreateUser(questionAnswer.getCreateUser());
            questionAnswerRes.setCreatorId(questionAnswer.getCreatorId());
            questionAnswerRes.setId(questionAnswer.getId());
            questionAnswerRes.setMediationId(questionAnswer.getMediationId());
            questionAnswerRes.setQuestionId(questionAnswer.getQuestionId());
            questionAnswerRes.setRemark(questionAnswer.getRemark());
            questionAnswerRes.setStatus(questionAnswer.getStatus());
            questionAnswerRes.setSubmitStatus(questionAnswer.getSubmitStatus());
            questionAnswerRes.setUpdateTime(questionAnswer.getUpdateTime());
            questionAnswerRes.setUpdateUser(questionAnswer.getUpdateUser());
            questionAnswerRes.setUserId(questionAnswer.getUserId());
            questionAnswerRes.setUserName(questionAnswer.getUserName());
            questionAnswerRes.setUserType(questionAnswer.getUserType());
            questionAnswerResList.add(questionAnswerRes);
        }
        return questionAnswerResList;
    }

    /**
     * Single-entity form of the same copy. The answer content is passed through unconditionally,
     * with no submit-status check.
     */
    public static QuestionAnswerResDTO getQuestionAnswerRes(QuestionAnswer questionAnswer) {
        QuestionAnswerResDTO questionAnswerRes = new QuestionAnswerResDTO();
        questionAnswerRes.setAnswerContent(questionAnswer.getAnswerContent());
        questionAnswerRes.setCreateTime(questionAnswer.getCreateTime());
        questionAnswerRes.setCreateUser(questionAnswer.getCreateUser());
        questionAnswerRes.setCreatorId(questionAnswer.getCreatorId());
        questionAnswerRes.setId(questionAnswer.getId());
        questionAnswerRes.setMediationId(questionAnswer.getMediationId());
        questionAnswerRes.setQuestionId(questionAnswer.getQuestionId());
        questionAnswerRes.setRemark(questionAnswer.getRemark());
        questionAnswerRes.setStatus(questionAnswer.getStatus());
        questionAnswerRes.setSubmitStatus(questionAnswer.getSubmitStatus());
        questionAnswerRes.setUpdateTime(questionAnswer.getUpdateTime());
        questionAnswerRes.setUpdateUser(questionAnswer.getUpdateUser());
        questionAnswerRes.setUserId(questionAnswer.getUserId());
        questionAnswerRes.setUserName(questionAnswer.getUserName());
        questionAnswerRes.setUserType(questionAnswer.getUserType());
        return questionAnswerRes;

    }
}
