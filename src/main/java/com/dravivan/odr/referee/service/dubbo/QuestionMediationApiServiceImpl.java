/*
 * Runs the question-and-answer part of a mediation. It builds each mediation's question sheets,
 * creates and updates the answer rows each person keeps for them, and assembles sheet views that
 * carry both sides' answers. It also edits meeting-user records and writes operation logs. Each
 * method is a thin pass over the injected mappers, which hold all persistent state; the class
 * keeps nothing between calls. Sheets start locked and get a sort number, answer rows start at
 * submit status 1, and unlockQuestionAnswer turns status-2 rows back into fresh status-1 copies.
 * Results come back wrapped in a successful DubboResult, and the only failure raised on purpose is
 * the duplicate-phone exception in updateUserCardAndPhone.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.api.QuestionMediationApi;
import com.dravivan.odr.referee.converdto.QuestionMediationConvertDTO;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.dao.mapper.QuestionAnswerMapper;
import com.dravivan.odr.referee.dao.mapper.QuestionDefaultMapper;
import com.dravivan.odr.referee.dao.mapper.QuestionSheetMapper;
import com.dravivan.odr.referee.dao.mapper.UserOperationLogMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.domain.entity.QuestionAnswer;
import com.dravivan.odr.referee.domain.entity.QuestionDefault;
import com.dravivan.odr.referee.domain.entity.QuestionSheet;
import com.dravivan.odr.referee.domain.entity.UserOperationLog;
import com.dravivan.odr.referee.dto.requestdto.AddQuestionAnswerReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddQuestionSheetReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddUserOperationLogReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ModifyAgentInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SubmitQuestionAnswerReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UserCardAndPhoneUpdateReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UserRecordNameUpdateReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.QuestionAnswerResDTO;
import com.dravivan.odr.referee.dto.responsedto.QuestionResDTO;
import com.dravivan.odr.referee.dto.responsedto.QuestionSheetResDTO;
import com.dravivan.odr.referee.dto.responsedto.UserOperationLogResDTO;
import com.dravivan.odr.referee.enums.MeetingUserTypeEnum;
import com.dravivan.odr.user.api.UserServiceApi;
import com.dravivan.odr.user.api.dto.requestdto.UserBasicReqDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 题目问答 服务实现类
 */
@Service
public class QuestionMediationApiServiceImpl implements QuestionMediationApi {

    /**
     * Written to only by cancelAnswer, saveUserOperation and updateUserCardAndPhone.
     */
    private static final Logger log = LoggerFactory.getLogger(QuestionMediationApiServiceImpl.class);

    /**
     * 题库Mapper
     */
    @Resource
    QuestionDefaultMapper questionDefaultMapper;

    /**
     * 题单mapper
     */
    @Resource
    QuestionSheetMapper questionSheetMapper;

    /**
     * 已选答案mapper
     */
    @Resource
    QuestionAnswerMapper questionAnswerMapper;

    /**
     * 调解会议室用户
     */
    @Resource
    MediationMeetingUserMapper mediationMeetingUserMapper;

    /**
     * 调解会议室信息
     */
    @Resource
    MediationMeetingRoomMapper mediationMeetingRoomMapper;

    /**
     * 用户操作记录
     */
    @Resource
    UserOperationLogMapper userOperationLogMapper;

    /**
     * Remote user service, used only by updateUserCardAndPhone: it checks that a new phone number
     * is unused and sends the changed details to the user record.
     */
    @Resource
    private UserServiceApi userServiceApi;

    /**
     * 获取默认题库
     */
    public DubboResult<ArrayList<QuestionResDTO>> defaultQuestionList() {

        ArrayList<QuestionResDTO> questionResList = new ArrayList<>();

        // Each default row is mapped one to one through QuestionDefault.toQuestionRes, so the
        // result keeps the mapper's order, and an empty mapper list gives an empty success result.
        ArrayList<QuestionDefault> defaultQuestionList = questionDefaultMapper.getDefaultQuestionList();

        for (QuestionDefault questionDefault : defaultQuestionList) {
            QuestionResDTO questionRes = QuestionDefault.toQuestionRes(questionDefault);
            questionResList.add(questionRes);
        }

        return DubboResultBuilder.success(questionResList);
    }

    /**
     * 添加问题单
     */
    public DubboResult<ArrayList<QuestionResDTO>> addQuestionMediation(List<AddQuestionSheetReqDTO> questionSheetList) {

        // One result entry is added per input entry, in input order, carrying the new sheet id and
        // its question type so the caller can link answers to it.
        ArrayList<QuestionResDTO> resultList = new ArrayList<>();

        // 依次添加问题单
        for (AddQuestionSheetReqDTO addQuestionSheet : questionSheetList) {
            QuestionSheet questionSheet = new QuestionSheet();
            questionSheet.setCreateTime(new Date());
            questionSheet.setCreateUser(addQuestionSheet.getCreateUser());
            questionSheet.setCreatorId(addQuestionSheet.getCreatorId());
            questionSheet.setLockStatus(1);//默认锁定
            questionSheet.setMediationId(addQuestionSheet.getMediationId());
            questionSheet.setQuestionContent(addQuestionSheet.getQuestionContent());
            questionSheet.setQuestionType(addQuestionSheet.getQuestionType());
            questionSheet.setRemark(null);
            // Status 0 is the value that both the sheet and the answer inserts in this class give
            // a new row; the update fields stay null until a later edit.
            questionSheet.setStatus(0);
            questionSheet.setUpdateTime(null);
            questionSheet.setUpdateUser(null);
            // A sort number supplied by the caller wins; otherwise the number is derived from the
            // largest sort already stored for this mediation.
            if (addQuestionSheet.getSort() != null) {
                questionSheet.setSort(addQuestionSheet.getSort());
            } else {
                // 获取当前调解号最大的排序数
                Integer sort = questionSheetMapper.getMaxSortQuestionSheet(addQuestionSheet.getMediationId());
                // Examples: a stored maximum of 7 gives 8, a maximum of exactly 100 gives 105
                // rather than 101, and no stored sheet (null) starts at 1; after 105 the count
                // goes on with 106.
                if (sort != null && sort != 100) {
                    questionSheet.setSort(sort + 1);
                } else if (sort != null && sort == 100) {
                    questionSheet.setSort(105);// 排序数为100时跳到105
                } else {
                    questionSheet.setSort(1);// 初始
                }
            }
            // insertSheet has to fill the generated id back into questionSheet, because the id
            // read just below is what the caller receives.
            questionSheetMapper.insertSheet(questionSheet);

            QuestionResDTO questionRes = new QuestionResDTO();
            questionRes.setId(questionSheet.getId());
            questionRes.setQuestionType(questionSheet.getQuestionType());
            resultList.add(questionRes);
        }
        return DubboResultBuilder.success(resultList);
    }

    /**
     * 添加问答
     */
    @Override
    public DubboResult addQuestionAnswer(List<AddQuestionAnswerReqDTO> questionAnswerList) {

        // Creates one answer row per request entry with submit status 1; nothing here checks that
        // the question or user exists, and an empty list inserts nothing.
        for (AddQuestionAnswerReqDTO questionAnswerReq : questionAnswerList) {
            QuestionAnswer questionAnswer = new QuestionAnswer();
            questionAnswer.setAnswerContent(questionAnswerReq.getAnswerContent());
            questionAnswer.setCreateTime(new Date());
            questionAnswer.setCreateUser(questionAnswerReq.getCreateUser());
            questionAnswer.setCreatorId(questionAnswerReq.getCreatorId());
            questionAnswer.setMediationId(questionAnswerReq.getMediationId());
            questionAnswer.setQuestionId(questionAnswerReq.getQuestionId());
            questionAnswer.setRemark(null);
            questionAnswer.setStatus(0);
            questionAnswer.setSubmitStatus(1);// 未回答
            questionAnswer.setUpdateTime(null);
            questionAnswer.setUpdateUser(null);
            questionAnswer.setUserId(questionAnswerReq.getUserId());
            questionAnswer.setUserName(questionAnswerReq.getUserName());
            questionAnswer.setUserType(questionAnswerReq.getUserType());
            questionAnswerMapper.insert(questionAnswer);
        }

        return DubboResultBuilder.success();
    }


    /**
     * Removes a question sheet and then each answer row found for its id; only the id and
     * updateUser of the request are read.
     */
    @Override
    public DubboResult deleteQuestionSheet(AddQuestionSheetReqDTO addQuestionSheet) {

        // 删除题目，更新更新用户
        questionSheetMapper.deleteQuestionSheet(addQuestionSheet.getId(), addQuestionSheet.getUpdateUser());
        // 删除对应的回答
        for (QuestionAnswer questionAnswer : questionAnswerMapper.getAnswerListByQuestionId(addQuestionSheet.getId())) {
            // Answers are removed one by one, each stamped with the same update user that was
            // recorded when the sheet was deleted.
            questionAnswerMapper.deleteQuestionAnswer(questionAnswer.getId(), addQuestionSheet.getUpdateUser());
        }

        return DubboResultBuilder.success();
    }


    /**
     * 根据调解号返回问题列表
     */
    public DubboResult<ArrayList<QuestionSheetResDTO>> mediationQuestionList(Long mediationId) {

        // For each sheet, four answer queries run (applicant, applicant agent, respondent,
        // respondent agent), so a mediation with 5 sheets costs 1 + 20 mapper calls.
        ArrayList<QuestionSheetResDTO> questionSheetResList = new ArrayList<>();

        // 根据调解号获取所有题单
        List<QuestionSheet> questionSheetList = questionSheetMapper.getQuestionSheetList(mediationId);

        for (QuestionSheet questionSheet : questionSheetList) {

            QuestionSheetResDTO questionSheetRes = QuestionMediationConvertDTO.getQuestionSheetResDTO(questionSheet);

            List<QuestionAnswer> questionAnswerApplicantList = questionAnswerMapper.getQuestionAnswerList(questionSheet.getId(), mediationId, MeetingUserTypeEnum.APPLICANT.name());
            List<QuestionAnswer> questionAnswerApplicantAgentList = questionAnswerMapper.getQuestionAnswerList(questionSheet.getId(), mediationId, MeetingUserTypeEnum.APPLICANT_AGENT.name());
            // The agent answers are appended to the list the mapper returned for the principal, so
            // in the combined list the applicant rows come first; the respondent side below
            // follows the same pattern.
            questionAnswerApplicantList.addAll(questionAnswerApplicantAgentList);
            List<QuestionAnswerResDTO> applicantAnswerResList = QuestionMediationConvertDTO.getQuestionAnswerResList(questionAnswerApplicantList);
            questionSheetRes.setApplicantAnswerResList(applicantAnswerResList);

            List<QuestionAnswer> questionAnswerRespondentList = questionAnswerMapper.getQuestionAnswerList(questionSheet.getId(), mediationId, MeetingUserTypeEnum.RESPONDENT.name());
            List<QuestionAnswer> questionAnswerRespondentAgentList = questionAnswerMapper.getQuestionAnswerList(questionSheet.getId(), mediationId, MeetingUserTypeEnum.RESPONDENT_AGENT.name());
            questionAnswerRespondentList.addAll(questionAnswerRespondentAgentList);
            List<QuestionAnswerResDTO> respondentAnswerResList = QuestionMediationConvertDTO.getQuestionAnswerResList(questionAnswerRespondentList);
            questionSheetRes.setRespondentAnswerResList(respondentAnswerResList);

            questionSheetResList.add(questionSheetRes);
        }

        return DubboResultBuilder.success(questionSheetResList);
    }

    /**
     * 根据调解号返回问题列表(不带问答)
     */
    public DubboResult<ArrayList<QuestionSheetResDTO>> onlyQuestionList(Long mediationId) {
        // Uses the same sheet query and conversion as mediationQuestionList but makes no answer
        // lookups, so each sheet's answer lists stay as the converter produced them.
        ArrayList<QuestionSheetResDTO> questionSheetResList = new ArrayList<>();

        // 根据调解号获取所有题单
        List<QuestionSheet> questionSheetList = questionSheetMapper.getQuestionSheetList(mediationId);

        for (QuestionSheet questionSheet : questionSheetList) {

            QuestionSheetResDTO questionSheetRes = QuestionMediationConvertDTO.getQuestionSheetResDTO(questionSheet);

            questionSheetResList.add(questionSheetRes);
        }

        return DubboResultBuilder.success(questionSheetResList);
    }

    /**
     * 保存用户的答案
     */
    public DubboResult saveQuestionAnswer(AddQuestionAnswerReqDTO addQuestionAnswerReq) {

        // The request DTO goes to the mapper unchanged; the mapper alone decides which fields it
        // reads and which row it updates.
        questionAnswerMapper.saveQuestionAnswer(addQuestionAnswerReq);

        return DubboResultBuilder.success();
    }

    /**
     * 返回指定用户的问题答案
     */
    public DubboResult<ArrayList<QuestionSheetResDTO> > userQuestionAnswerList(AddQuestionAnswerReqDTO addQuestionAnswerReq) {

        // Returns the mediation's sheets as one user sees them: the user's own answer plus both
        // sides' full answer lists, filtered by the user's meeting role.
        ArrayList<QuestionSheetResDTO> questionSheetResList = new ArrayList<>();

        // 根据调解号获取所有题单
        List<QuestionSheet> questionSheetList = questionSheetMapper.getQuestionSheetList(addQuestionAnswerReq.getMediationId());

        // 获取用户身份类型
        MediationMeetingUser mediationMeetingUser = mediationMeetingUserMapper.getMeetingUserUserId(addQuestionAnswerReq.getUserId(), addQuestionAnswerReq.getMediationId());
        // The role comes from the meeting-user row for this user and mediation, so that row must
        // exist before the call; the role drives the type-21 filter below.
        String userType = mediationMeetingUser.getMeetingUserType();

        for (QuestionSheet questionSheet : questionSheetList) {

            QuestionSheetResDTO questionSheetRes = QuestionMediationConvertDTO.getQuestionSheetResDTO(questionSheet);

            // Only the first of the user's answers, in mapper order, becomes userAnswerRes; an
            // empty or null converted list leaves it unset.
            List<QuestionAnswer> questionAnswerUserApplicantList = questionAnswerMapper.getUserQuestionAnswerList(questionSheet.getId(), addQuestionAnswerReq.getMediationId(), addQuestionAnswerReq.getUserId());
            List<QuestionAnswerResDTO> applicantAnswerResList = QuestionMediationConvertDTO.getPersonQuestionAnswerResList(questionAnswerUserApplicantList);
            if (applicantAnswerResList != null && applicantAnswerResList.size() > 0) {
                questionSheetRes.setUserAnswerRes(applicantAnswerResList.get(0));
            }

            List<QuestionAnswer> questionAnswerApplicantList = questionAnswerMapper.getQuestionAnswerList(questionSheet.getId(), addQuestionAnswerReq.getMediationId(), MeetingUserTypeEnum.APPLICANT.name());
            List<QuestionAnswer> questionAnswerApplicantAgentList = questionAnswerMapper.getQuestionAnswerList(questionSheet.getId(), addQuestionAnswerReq.getMediationId(), MeetingUserTypeEnum.APPLICANT_AGENT.name());
            questionAnswerApplicantList.addAll(questionAnswerApplicantAgentList);
            List<QuestionAnswerResDTO> applicantAnswerAllResList = QuestionMediationConvertDTO.getQuestionAnswerResList(questionAnswerApplicantList);
            questionSheetRes.setApplicantAnswerResList(applicantAnswerAllResList);

            List<QuestionAnswer> questionAnswerRespondentList = questionAnswerMapper.getQuestionAnswerList(questionSheet.getId(), addQuestionAnswerReq.getMediationId(), MeetingUserTypeEnum.RESPONDENT.name());
            List<QuestionAnswer> questionAnswerRespondentAgentList = questionAnswerMapper.getQuestionAnswerList(questionSheet.getId(), addQuestionAnswerReq.getMediationId(), MeetingUserTypeEnum.RESPONDENT_AGENT.name());
            questionAnswerRespondentList.addAll(questionAnswerRespondentAgentList);
            List<QuestionAnswerResDTO> respondentAnswerResList = QuestionMediationConvertDTO.getQuestionAnswerResList(questionAnswerRespondentList);
            questionSheetRes.setRespondentAnswerResList(respondentAnswerResList);

            // 申请人及其代理人不返回类型为21的题目
            if (!(MeetingUserTypeEnum.APPLICANT_AGENT.name().equals(userType) || MeetingUserTypeEnum.APPLICANT.name().equals(userType))
                || !"21".equals(questionSheetRes.getQuestionType().toString())) {
                // Only sheets that pass the role filter reach this point. A RESPONDENT user keeps
                // a type-21 sheet, while an APPLICANT or APPLICANT_AGENT user keeps every sheet
                // except type 21. questionType is turned into text only for applicant-side roles.
                if (questionSheetRes.getUserAnswerRes() == null) {
                    // A sheet with no answer row for this user still appears, with a placeholder
                    // answer at submit status 2 whose JSON text field says the question needs no
                    // answer; the continue keeps the sheet from being added twice.
                    QuestionAnswerResDTO userAnswerRes = new QuestionAnswerResDTO();
                    userAnswerRes.setSubmitStatus(2);
                    JSONObject json = new JSONObject();
                    json.put("text", "该问题无需回答");
                    userAnswerRes.setAnswerContent(json.toJSONString());
                    questionSheetRes.setUserAnswerRes(userAnswerRes);
                    questionSheetResList.add(questionSheetRes);
                    continue;
                }

                questionSheetResList.add(questionSheetRes);
            }
        }

        return DubboResultBuilder.success(questionSheetResList);
    }

    /**
     * 提交调解问题答案
     */
    public DubboResult submitQuestionAnswer(SubmitQuestionAnswerReqDTO dto) {
        // Each answer is rewritten before it is saved. The user, mediation and update user are
        // taken from the outer request, overriding any values inside the entry, and the update
        // user is set to the request's user name.
        List<AddQuestionAnswerReqDTO> answerList = dto.getAnswerList();
        for (AddQuestionAnswerReqDTO addQuestionAnswerReq : answerList) {
            // Angle brackets become the look-alike characters 〈 and 〉, so "a<b>" is stored as
            // "a〈b〉"; the answer content must be non-null because replace is called on it
            // directly.
            String replace = addQuestionAnswerReq.getAnswerContent().replace("<", "〈").replace(">", "〉");
            addQuestionAnswerReq.setAnswerContent(replace);
            addQuestionAnswerReq.setUserId(dto.getUserId());
            addQuestionAnswerReq.setMediationId(dto.getMediationId());
            addQuestionAnswerReq.setUpdateUser(dto.getUserName());
            questionAnswerMapper.submitQuestionAnswer(addQuestionAnswerReq);
        }

        return DubboResultBuilder.success();
    }

    /**
     * 锁定题目和回答
     */
    public DubboResult lockQuestionSheet(Long mediationId) {
        // Locks by mediation id, while unlockQuestionSheet below unlocks a single sheet by its
        // question id.
        questionSheetMapper.lockQuestionSheet(mediationId);
        return DubboResultBuilder.success();
    }

    /**
     * 解锁问题单
     */
    @Override
    public DubboResult unlockQuestionSheet(Long questionId) {
        questionSheetMapper.unlockQuestionSheet(questionId);
        return DubboResultBuilder.success();
    }

    /**
     * 将回答由【已提交】变为【未提交】
     */
    @Override
    public DubboResult unlockQuestionAnswer(Long questionId) {
        // Only answers at submit status 2 are touched. Each is deleted and inserted again as a
        // copy at status 1 that keeps its question, user, mediation and answer content.
        List<QuestionAnswer> questionAnswerList = questionAnswerMapper.getAnswerListByQuestionId(questionId);
        for (QuestionAnswer questionAnswer : questionAnswerList) {
            if (questionAnswer.getSubmitStatus() == 2) {
                // The deletion stamps the row's own last update user, read before the copy's
                // update fields are cleared below.
                questionAnswerMapper.deleteQuestionAnswer(questionAnswer.getId(), questionAnswer.getUpdateUser());

                // Clearing the id makes the insert create a new row instead of reusing the deleted
                // row's key; since the same object is reused, the order delete, reset, insert
                // matters.
                questionAnswer.setId(null);
                questionAnswer.setCreateTime(new Date());
                questionAnswer.setRemark(null);
                questionAnswer.setStatus(0);
                questionAnswer.setSubmitStatus(1);
                questionAnswer.setUpdateTime(null);
                questionAnswer.setUpdateUser(null);

                questionAnswerMapper.insert(questionAnswer);
            }
        }
        return DubboResultBuilder.success();
    }

    /**
     * 显示指定问题的答案
     */
    public DubboResult<ArrayList<QuestionAnswerResDTO> > getQuestionAnswerList(Long questionId) {
        // Returns every answer row the mapper finds for the question, across all users and both
        // sides, converted through getQuestionAnswerResArray.
        List<QuestionAnswer> questionAnswerList = questionAnswerMapper.getAnswerListByQuestionId(questionId);

        ArrayList<QuestionAnswerResDTO> questionAnswerResList = QuestionMediationConvertDTO.getQuestionAnswerResArray(questionAnswerList);

        return DubboResultBuilder.success(questionAnswerResList);
    }

    /**
     * 获取会议室用户信息
     */
    public DubboResult<ArrayList<MediationRoomUserInfoResDTO> > getMediationRoomUserInfoList(Long mediationId) {
        // Both room lookups pass the mapper results straight through without any conversion.
        ArrayList<MediationRoomUserInfoResDTO> mediationRoomUserInfoResList = mediationMeetingUserMapper.getMediationRoomUserInfoByMediationId(mediationId);

        return DubboResultBuilder.success(mediationRoomUserInfoResList);
    }

    /**
     * 获取会议室基本信息
     */
    public DubboResult<MediationMeetingRoomInfoResDTO> getMediationMeetingRoomInfo(Long mediationId) {
        MediationMeetingRoomInfoResDTO mediationMeetingRoomInfo = mediationMeetingRoomMapper.getMediationMeetingRoomInfo(mediationId);
        return DubboResultBuilder.success(mediationMeetingRoomInfo);
    }


    /**
     * 获取回答 个人回答
     */
    public DubboResult<QuestionAnswerResDTO> getQuestionAnswer(Long meetingId, Long userId) {
        // Looks up one answer by meeting and user; when none exists the call still succeeds, with
        // null data rather than an error.
        QuestionAnswer questionAnswer = questionAnswerMapper.getAnswer(meetingId, userId);

        if (questionAnswer != null) {
            QuestionAnswerResDTO questionAnswerRes = QuestionMediationConvertDTO.getQuestionAnswerRes(questionAnswer);
            return DubboResultBuilder.success(questionAnswerRes);
        } else {
            return DubboResultBuilder.success(null);
        }
    }

    /**
     * 添加具体当事人的问题单回答
     */
    public DubboResult addMeetingPersonAnswer(Long meetingId, List<MediationMeetingUseReqDTO> litigantList) {
        // Creates an empty, unanswered row for every pair of sheet and litigant, so 3 sheets and 2
        // litigants give 6 inserts; nothing here checks for rows that already exist.
        List<QuestionSheet> questionList = questionSheetMapper.getQuestionSheetList(meetingId);

        for (QuestionSheet questionSheet : questionList) {
            for (MediationMeetingUseReqDTO user : litigantList) {
                QuestionAnswer questionAnswer = new QuestionAnswer();
                questionAnswer.setAnswerContent(null);
                questionAnswer.setCreateTime(new Date());
                // The creator and mediation fields are copied from the sheet, while the user
                // fields come from the litigant entry.
                questionAnswer.setCreateUser(questionSheet.getCreateUser());
                questionAnswer.setCreatorId(questionSheet.getCreatorId());
                questionAnswer.setMediationId(questionSheet.getMediationId());
                questionAnswer.setQuestionId(questionSheet.getId());
                questionAnswer.setRemark(null);
                questionAnswer.setStatus(0);
                questionAnswer.setSubmitStatus(1);// 未回答
                questionAnswer.setUpdateTime(null);
                questionAnswer.setUpdateUser(null);
                questionAnswer.setUserId(user.getUserId());
                questionAnswer.setUserName(user.getUserName());
                questionAnswer.setUserType(user.getMeetingUserType());
                questionAnswerMapper.insert(questionAnswer);
            }
        }

        return DubboResultBuilder.success();
    }

    /**
     * 取消回答
     */
    public DubboResult cancelAnswer(Long meetingId, Long questionId, Long userId) {
        // Logs the three ids before handing off; what cancelling does to the row is left to the
        // mapper.
        log.info("取消回答：{}，{}，{}", meetingId, questionId, userId);
        questionAnswerMapper.cancelAnswer(meetingId, questionId, userId);
        return DubboResultBuilder.success();
    }

    /**
     * Writes each entry's sort value for its id, one mapper call per entry, through the answer
     * mapper; an entry without a sort is passed on as null.
     */
    public DubboResult updateQuestionSort(List<AddQuestionSheetReqDTO> questionSheetList) {
        for (AddQuestionSheetReqDTO addQuestionSheetReq : questionSheetList) {
            questionAnswerMapper.updateQuestionSort(addQuestionSheetReq.getId(), addQuestionSheetReq.getSort());
        }
        return DubboResultBuilder.success();
    }

    /**
     * Copies the request field by field into a new log row, taking the creation time from the
     * caller rather than the current time; the whole request is logged first through toString.
     */
    public DubboResult saveUserOperation(AddUserOperationLogReqDTO addUserOperationLogReq) {
        log.info("保存操作记录：{}", addUserOperationLogReq.toString());
        UserOperationLog userOperationLog = new UserOperationLog();
        userOperationLog.setContent(addUserOperationLogReq.getContent());
        userOperationLog.setCreateTime(addUserOperationLogReq.getCreateTime());
        userOperationLog.setOperation(addUserOperationLogReq.getOperation());
        userOperationLog.setRemark(addUserOperationLogReq.getRemark());
        userOperationLog.setType(addUserOperationLogReq.getType());
        userOperationLog.setUserId(addUserOperationLogReq.getUserId());
        userOperationLog.setUserName(addUserOperationLogReq.getUserName());
        userOperationLog.setMeetingId(addUserOperationLogReq.getMeetingId());
        userOperationLogMapper.insert(userOperationLog);
        return DubboResultBuilder.success();
    }

    public DubboResult<ArrayList<UserOperationLogResDTO>> getUserOperation(AddUserOperationLogReqDTO addUserOperationLogReq) {
        // Filters logs by meeting id and operation only; the request's other fields are not used
        // here.
        ArrayList<UserOperationLogResDTO> operationList = userOperationLogMapper.getUserOperation(addUserOperationLogReq.getMeetingId(), addUserOperationLogReq.getOperation());
        return DubboResultBuilder.success(operationList);
    }

    /**
     * Merges into the existing expandAttribute JSON instead of replacing it, writing recordName
     * and canUpload only when given, so other keys survive; {"a":1} with recordName "x" and no
     * canUpload becomes {"a":1,"recordName":"x"}.
     */
    public DubboResult updateUserRecordName(UserRecordNameUpdateReqDTO userRecordNameUpdateReq) {
        // The meeting user is found by person id and user id and must exist, since its fields are
        // read without a null check.
        MediationMeetingUser user = mediationMeetingUserMapper.selectByPersonId(userRecordNameUpdateReq.getPersonId(), userRecordNameUpdateReq.getUserId());
        JSONObject expandAttribute = JSONObject.parseObject(user.getExpandAttribute());
        if (userRecordNameUpdateReq.getRecordName() != null) {
            expandAttribute.put("recordName", userRecordNameUpdateReq.getRecordName());
        }
        if (userRecordNameUpdateReq.getCanUpload() != null) {
            expandAttribute.put("canUpload", userRecordNameUpdateReq.getCanUpload());
        }
        user.setExpandAttribute(expandAttribute.toJSONString());

        mediationMeetingUserMapper.updateMediationRoomUserInfoRecordName(user);

        return DubboResultBuilder.success();
    }

    /**
     * Checks and applies phone and ID-card changes to the meeting user, then sends them on to the
     * user service when the row update touched at least one row.
     */
    public DubboResult updateUserCardAndPhone(UserCardAndPhoneUpdateReqDTO userCardAndPhoneUpdateReq) throws Exception {
        MediationMeetingUser user = mediationMeetingUserMapper.selectByPersonId(userCardAndPhoneUpdateReq.getPersonId(), userCardAndPhoneUpdateReq.getUserId());
        // The old number is captured before the row changes, because the user-service request
        // below carries it as its mobile phone.
        String oldMobilePhone=user.getMobilePhone();
        // Blank inputs leave stored values untouched. A new phone is rejected with an exception
        // when the user service reports a count above zero for it, while a failed lookup lets the
        // change through.
        if (!StringUtils.isBlank(userCardAndPhoneUpdateReq.getMobilePhone())) {
            DubboResult<Integer> dubboResult = userServiceApi.selectMobilePhone(userCardAndPhoneUpdateReq.getMobilePhone());
            if (dubboResult.isSuccess() && dubboResult.getData() > 0) {
                throw new Exception("手机号已存在");
            }
            user.setMobilePhone(userCardAndPhoneUpdateReq.getMobilePhone());
        }
        if (!StringUtils.isBlank(userCardAndPhoneUpdateReq.getIdCard())) {
            user.setIdCard(userCardAndPhoneUpdateReq.getIdCard());
        }
        int n = mediationMeetingUserMapper.updateMediationRoomUserInfoCardAndPhone(user);

        log.info("修改用户身份证号手机号5：" + "n=" + n, "-----------修改成功-----------");

		// Example: n = 1 sends the old phone as mobilePhone, the new phone in updateUser and the
		// requested ID card, which may be blank; n = 0 skips the call.
		if(n>0) {
			UserBasicReqDTO userBasicReqDTO=new UserBasicReqDTO();
			userBasicReqDTO.setMobilePhone(oldMobilePhone);
			userBasicReqDTO.setUpdateUser(userCardAndPhoneUpdateReq.getMobilePhone());
			userBasicReqDTO.setIdCard(userCardAndPhoneUpdateReq.getIdCard());
			userServiceApi.updateByPrimaryKeyIdCard(userBasicReqDTO);
		}
		
        return DubboResultBuilder.success();
    }

    /**
     * Unlike updateUserRecordName, both agent keys are always overwritten, even with null request
     * values, while the other expandAttribute keys are kept; the same record-name mapper update
     * saves the result.
     */
    public DubboResult modifyAgentInfo(ModifyAgentInfoReqDTO modifyAgentInfoReq) {
        MediationMeetingUser user = mediationMeetingUserMapper.selectByPersonId(modifyAgentInfoReq.getPersonId(), modifyAgentInfoReq.getUserId());
        JSONObject expandAttribute = JSONObject.parseObject(user.getExpandAttribute());
        expandAttribute.put("agentPersonInfos", modifyAgentInfoReq.getAgentPersonInfos());
        expandAttribute.put("agentUserInfos", modifyAgentInfoReq.getAgentUserInfos());
        user.setExpandAttribute(expandAttribute.toJSONString());

        mediationMeetingUserMapper.updateMediationRoomUserInfoRecordName(user);

        return DubboResultBuilder.success();

    }

}
