/*
 * Translates between local mediation and organization data and the request shapes used by an
 * external court platform. Organization and mediator data becomes flat string maps. Mediation
 * cases become an XML string built under a Request element: mediationForOpenConvert appends the
 * fragments from mediationConvert, partysConvert and recordsConvert, then lets
 * ThirdMediationUtil.makeCase add the case-level fields. getSaveOrganizationRequestDTO,
 * getSaveMediatorRequestDTO and getSaveMediationForOpenReqDTO fill those request DTOs from
 * backstage user, organization and meeting-room records, applying fixed platform code strings.
 * addThirdCourtPlatform builds the link row that pairs a local platform id with the third-party
 * id.
 */
package com.dravivan.odr.referee.converdto;

import com.dravivan.framework.util.Java8DateUtils;
import com.dravivan.odr.document.dto.responsedto.DocAttachmentResDTO;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.common.enums.UserTypeEnum;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.domain.entity.ThirdCourtPlatform;
import com.dravivan.odr.referee.dto.requestdto.SaveMediationForOpenReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveMediatorReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveOrganizationReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ThirdPartysReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ThirtMediationReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ThirtRecordsReqDTO;
import com.dravivan.odr.referee.enums.MeetingUserTypeEnum;
import com.dravivan.odr.referee.util.ThirdMediationUtil;
import com.dravivan.odr.user.api.dto.responsedto.BackstageOrganizationResDTO;
import com.dravivan.odr.user.api.dto.responsedto.BackstageUserInfoResDTO;
import com.google.common.collect.Lists;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 第三方法院中台数据Convert
 *
 */
public class ThirdCourtPlatformConvert {

    /**
     *
     * @param batchStatus
     *            批处理状态
     * @param platformId
     *            对应数据库表中数据的id
     * @param thirdCourtCode
     *            第三方系统中人员编号
     * @param thirdId
     *            第三方法院中台推送业务或人员id
     * @param type
     *            业务类型
     * @return 封装数据对象
     */
    public static ThirdCourtPlatform addThirdCourtPlatform(int batchStatus, Long platformId, Long thirdCourtCode,
            String thirdId, String type) {
        // The row is always created with the USED status and the default version from
        // RefereeConst; the caller supplies only the batch status, the ids and the type.
        ThirdCourtPlatform thirdCourtPlatform = new ThirdCourtPlatform();
        thirdCourtPlatform.setBatchStatus(batchStatus);
        // The create and update timestamps come from two separate new Date() calls, so they can
        // differ by a millisecond or so.
        thirdCourtPlatform.setCreateTime(new Date());
        thirdCourtPlatform.setPlatformId(platformId);
        thirdCourtPlatform.setStatus(StatusEnum.USED.getCode());
        thirdCourtPlatform.setThirdCourtCode(thirdCourtCode);
        thirdCourtPlatform.setThirdId(thirdId);
        thirdCourtPlatform.setType(type);
        thirdCourtPlatform.setUpdateTime(new Date());
        thirdCourtPlatform.setVersion(RefereeConst.DEFAULT_VERSION);
        return thirdCourtPlatform;
    }

    /**
     * 机构实体convert
     * @param dto 机构实体
     * @return
     */
    public static Map<String, String> mapOrganizationConvert(SaveOrganizationReqDTO dto) {
        // courtCode is passed through String.valueOf, and name, contact, telephone, areaCode and
        // type are always put, even when null. address, profile and orgId are added only when
        // non-null, so their keys are absent rather than null-valued.
        Map<String, String> map = new HashMap<>();
        map.put("courtCode", String.valueOf(dto.getCourtCode()));
        map.put("name", dto.getName());
        map.put("contact", dto.getContact());
        map.put("telephone", dto.getTelephone());
        map.put("areaCode", dto.getAreaCode());
        if (Objects.nonNull(dto.getAddress())) {
            map.put("address", dto.getAddress());
        }
        if (Objects.nonNull(dto.getProfile())) {
            map.put("profile", dto.getProfile());
        }
        map.put("type", dto.getType());
        if (Objects.nonNull(dto.getOrgId())) {
            map.put("orgId", dto.getOrgId());
        }
        return map;
    }

    /**
     * Same pattern as the organization map. courtCode and telephone are stringified, and name and
     * idcardNo are always present. Each of the eleven optional fields gets a key only when its
     * value is non-null, which lets one method serve both a new mediator (no mediatorId key) and
     * an existing one.
     */
    public static Map<String, String> mapMediatorConvert(SaveMediatorReqDTO dto) {
        Map<String, String> map = new HashMap<>();
        map.put("courtCode", String.valueOf(dto.getCourtCode()));
        map.put("name", dto.getName());
        map.put("telephone", String.valueOf(dto.getTelephone()));
        if (Objects.nonNull(dto.getSex())) {
            map.put("sex", dto.getSex());
        }
        if (Objects.nonNull(dto.getJob())) {
            map.put("job", dto.getJob());
        }
        if (Objects.nonNull(dto.getIdentity())) {
            map.put("identity", dto.getIdentity());
        }
        if (Objects.nonNull(dto.getGrade())) {
            map.put("grade", dto.getGrade());
        }
        if (Objects.nonNull(dto.getBirthday())) {
            map.put("birthday", dto.getBirthday());
        }
        if (Objects.nonNull(dto.getAddress())) {
            map.put("address", dto.getAddress());
        }
        if (Objects.nonNull(dto.getProfile())) {
            map.put("profile", dto.getProfile());
        }
        if (Objects.nonNull(dto.getMajorScopes())) {
            map.put("majorScopes", dto.getMajorScopes());
        }
        if (Objects.nonNull(dto.getAvatarName())) {
            map.put("avatarName", dto.getAvatarName());
        }
        if (Objects.nonNull(dto.getAvatarUrl())) {
            map.put("avatarUrl", dto.getAvatarUrl());
        }
        if (Objects.nonNull(dto.getOrgId())) {
            map.put("orgId", dto.getOrgId());
        }
        if (Objects.nonNull(dto.getMediatorId())) {
            map.put("mediatorId", dto.getMediatorId());
        }
        map.put("idcardNo", dto.getIdcardNo());
        return map;
    }

    /**
     * The XML text is accumulated in order: the mediation element, then partys, then records. The
     * map collects the case-level values that ThirdMediationUtil.makeCase merges into the buffer
     * before the closing Request tag is appended. The output ends with CRLF.
     */
    public static String mediationForOpenConvert(SaveMediationForOpenReqDTO dto) {
        Map<String, String> map = new HashMap<>();
        StringBuffer sb = new StringBuffer();
        sb.append("<Request>");
        map.put("courtCode", String.valueOf(dto.getCourtCode()));
        // courtCode goes into the map first and is always present; the remaining map keys depend
        // on the checks below.
        if (dto.getMediation() != null) {
            sb.append(mediationConvert(dto.getMediation()));
        }
        // partys must be non-null because size() is called without a null check.
        // getSaveMediationForOpenReqDTO always sets a list here, possibly empty. An empty list
        // adds no partys element at all.
        if (dto.getPartys().size() > 0) {
            String party = partysConvert(dto.getPartys());
            sb.append(party);
        }
        // Unlike partys, records may be null, as getSaveMediationForOpenReqDTO leaves them unset
        // when there are no attachments.
        if (Objects.nonNull(dto.getRecords()) && dto.getRecords().size() > 0) {
            sb.append(recordsConvert(dto.getRecords()));
        }
        // Only positive ids are sent. A mediatorId or organizationId of 0 leaves its key out of
        // the map.
        if (dto.getMediatorId() > 0) {
            map.put("mediatorId", String.valueOf(dto.getMediatorId()));
        }
        if (dto.getOrganizationId() > 0) {
            map.put("organizationId", String.valueOf(dto.getOrganizationId()));
        }
        if (Objects.nonNull(dto.getMediationStatementName())) {
            map.put("mediationStatementName", String.valueOf(dto.getMediationStatementName()));

        }
        if (Objects.nonNull(dto.getMediationStatementUrl())) {
            map.put("mediationStatementUrl", String.valueOf(dto.getMediationStatementUrl()));
        }
        // The buffer returned by makeCase replaces the local one, so the closing tag is appended
        // to whatever makeCase returns.
        sb = ThirdMediationUtil.makeCase(map, sb);
        sb.append("</Request>");
        sb.append("\r\n");
        return sb.toString();
    }

    /**
     * Puts the mediation fields into a map and lets ThirdMediationUtil.makeMediation render the
     * XML fragment. state and type are stringified, and dispute is included only when non-null.
     */
    public static String mediationConvert(ThirtMediationReqDTO dto) {
        Map<String, Object> mapMediation = new HashMap<>();
        mapMediation.put("mediationId", dto.getMediationId());
        mapMediation.put("caseNo", dto.getCaseNo());
        mapMediation.put("state", String.valueOf(dto.getState()));
        mapMediation.put("caseType", dto.getCaseType());
        if (Objects.nonNull(dto.getDispute())) {
            mapMediation.put("dispute", dto.getDispute());
        }
        mapMediation.put("type", String.valueOf(dto.getType()));
        // Both dates are rendered with the pattern yyyy-MM-dd HH:mm:ss before being handed to the
        // XML builder.
        mapMediation.put("applyDate", Java8DateUtils.formatter(dto.getApplyDate(), "yyyy-MM-dd HH:mm:ss"));
        mapMediation.put("endDate", Java8DateUtils.formatter(dto.getEndDate(), "yyyy-MM-dd HH:mm:ss"));
        String mediator = ThirdMediationUtil.makeMediation(mapMediation);
        return mediator;
    }

    /**
     * Wraps one fragment per party in a partys element. A single map is reused for every party and
     * passed with the buffer to makePartys, whose returned buffer is used for the next iteration.
     */
    public static String partysConvert(List<ThirdPartysReqDTO> partys) {
        Map<String, Object> party = new HashMap<>();
        // 当事人XML报文
        StringBuffer sbPartys = new StringBuffer();
        sbPartys.append("<partys>");
        for (ThirdPartysReqDTO thirdDTO : partys) {
            party.put("id", thirdDTO.getId());
            party.put("name", thirdDTO.getName());
            party.put("telephone", thirdDTO.getTelephone());
            party.put("partyType", thirdDTO.getPartyType());
            party.put("status", thirdDTO.getStatus());
            if (Objects.nonNull(thirdDTO.getSex())) {
                party.put("sex", thirdDTO.getSex());
            }
            if (Objects.nonNull(thirdDTO.getBirthday())) {
                // The stored birthday is parsed back to a date and reformatted with yyyy-MM, so
                // only year and month are sent.
                party.put("birthday",
                        Java8DateUtils.formatter(Java8DateUtils.getDate(thirdDTO.getBirthday()), "yyyy-MM"));
            }
            if (Objects.nonNull(thirdDTO.getNation())) {
                party.put("nation", thirdDTO.getNation());
            }
            if (Objects.nonNull(thirdDTO.getLegalRepresent())) {
                party.put("legalRepresent", thirdDTO.getLegalRepresent());
            }
            party.put("idcardNo", thirdDTO.getIdcardNo());
            party.put("address", thirdDTO.getAddress());
            sbPartys = ThirdMediationUtil.makePartys(party, sbPartys);
        }
        sbPartys.append("</partys>");
        return sbPartys.toString();
    }

    /**
     * Builds a records element in the same way as partysConvert: one reused map of recordName and
     * recordUrl per record, with the buffer threaded through ThirdMediationUtil.makeRecords.
     */
    public static String recordsConvert(List<ThirtRecordsReqDTO> records) {
        Map<String, String> record = new HashMap<>();
        // 调解笔录XML报文
        StringBuffer sbRecord = new StringBuffer();
        sbRecord.append("<records>");
        for (ThirtRecordsReqDTO recordDTO : records) {
            record.put("recordName", recordDTO.getRecordName());
            record.put("recordUrl", recordDTO.getRecordUrl());
            sbRecord = ThirdMediationUtil.makeRecords(record, sbRecord);
        }
        sbRecord.append("</records>");
        return sbRecord.toString();
    }

    /***
     * 原机构实体转化为记录
     *
     * @param organization
     * @return
     */
    public static SaveOrganizationReqDTO getSaveOrganizationRequestDTO(BackstageOrganizationResDTO organization) {
        SaveOrganizationReqDTO dto = new SaveOrganizationReqDTO();
        dto.setAddress(organization.getDetailedAddress());
        // The last five characters of the area code are dropped. For example, a 12-character code
        // keeps its first 7. A code shorter than five characters throws
        // StringIndexOutOfBoundsException.
        dto.setAreaCode(organization.getAreaCode().substring(0, organization.getAreaCode().length()-5));
        // Both contact and telephone are filled from the contact phone.
        dto.setContact(organization.getContactPhone());
        // The organization code must be numeric text; anything else throws NumberFormatException.
        dto.setCourtCode(Integer.valueOf(organization.getCode()));
        dto.setName(organization.getName());
        // orgId is left null while the local id goes to platformOrgId. mapOrganizationConvert then
        // omits the orgId key, so the record is sent as new.
        dto.setOrgId(null);
        dto.setPlatformOrgId(organization.getOrgId());
        dto.setProfile(organization.getIntroduction());
        dto.setTelephone(organization.getContactPhone());
        dto.setType("JGLX_001");
        return dto;
    }

    /**
     * Builds the two-key payload used to identify a mediator on the court platform by court code
     * and mediator id.
     */
    public static Map<String, String> delMediator(String courtCode, String mediatorId) {
        Map<String, String> map = new HashMap<>();
        map.put("courtCode", courtCode);
        map.put("mediatorId", mediatorId);
        return map;
    }
    /**
     * Organization counterpart of delMediator, keyed by court code and orgId.
     */
    public static Map<String,String> delOrgMap(String courtCode,String orgId){
        Map<String, String> map = new HashMap<>();
        map.put("courtCode", courtCode);
        map.put("orgId", orgId);
        return map;
    }

    /**
     * Fills a mediator request from a backstage user. identity is fixed, avatar, grade and
     * mediatorId are left null, experience goes to majorScopes and education to profile. The
     * mediator therefore has no mediatorId key when passed through mapMediatorConvert.
     */
    public static SaveMediatorReqDTO getSaveMediatorRequestDTO(BackstageUserInfoResDTO userDetailDTO, int courtCode,
            String orgId) {
        SaveMediatorReqDTO dto = new SaveMediatorReqDTO();
        // userAddress must be non-null, since toString() is called on it directly.
        dto.setAddress(userDetailDTO.getUserAddress().toString());
        dto.setAvatarName(null);
        dto.setAvatarUrl(null);
        dto.setBirthday(userDetailDTO.getBirthday());
        dto.setCourtCode(courtCode);
        dto.setGrade(null);
        dto.setIdcardNo(userDetailDTO.getIdCard());
        dto.setIdentity("TJYSF_001");
        dto.setJob(userDetailDTO.getJob());
        dto.setMajorScopes(userDetailDTO.getExperience());
        dto.setMediatorId(null);
        dto.setName(userDetailDTO.getUserName());
        dto.setOrgId(orgId);
        dto.setPlatformMediatorId(userDetailDTO.getUserId());
        dto.setProfile(userDetailDTO.getEducation());
        // Only the exact strings FEMALE and MALE are mapped. Any other or null value leaves sex
        // null, and mapMediatorConvert then omits the key.
        if (Objects.nonNull(userDetailDTO.getSex()) && userDetailDTO.getSex().equals("FEMALE")) {
            dto.setSex("00003-2");
        } else if (Objects.nonNull(userDetailDTO.getSex()) && userDetailDTO.getSex().equals("MALE")) {
            dto.setSex("00003-1");
        }
        // The mobile number is parsed as a BigInteger and sent as a long. A non-numeric number
        // throws NumberFormatException.
        dto.setTelephone(new BigInteger(userDetailDTO.getMobilePhone()).longValue());
        return dto;
    }

    /**
     * Assembles the case payload from a meeting room, its participants and its document
     * attachments. The meeting room supplies the mediation record, non-mediator participants
     * become parties, and attachments become records and the mediation statement. mediatorId,
     * organizationId and courtCode are passed through unchanged.
     */
    public static SaveMediationForOpenReqDTO getSaveMediationForOpenReqDTO(MediationMeetingRoom caseInfo, List<MediationMeetingUser> listUser,
                                                                           List<DocAttachmentResDTO> mediatorRecord, DocAttachmentResDTO mediatorBook, Integer mediatorId, Integer organizationId,  Integer courtCode) {
        SaveMediationForOpenReqDTO dto = new SaveMediationForOpenReqDTO();
        dto.setCaseId(caseInfo.getId());
        dto.setCourtCode(courtCode);

        //mediation 调解记录
        ThirtMediationReqDTO mediation = new ThirtMediationReqDTO();
        mediation.setApplyDate(caseInfo.getCreateTime());
        // The case number is taken from the room's remark field and the mediation id is the room
        // id as text; the case type and type are fixed values.
        mediation.setCaseNo(caseInfo.getRemark());
        mediation.setCaseType("CASE");
        mediation.setDispute(null);
        mediation.setEndDate(caseInfo.getEndTime());
        mediation.setMediationId(String.valueOf(caseInfo.getId()));
        mediation.setState(caseInfo.getAuthFlag());
        mediation.setType(1);
        dto.setMediation(mediation);

        // Without a mediation book, the statement name and URL stay unset and
        // mediationForOpenConvert leaves them out of the map.
        if (Objects.nonNull(mediatorBook)) {
            dto.setMediationStatementName(mediatorBook.getFileName());
            dto.setMediationStatementUrl(mediatorBook.getPreviewUrl());
        }

        dto.setMediatorId(mediatorId);
        dto.setOrganizationId(organizationId);

        //partys 当事人
        List<ThirdPartysReqDTO> partys = Lists.newArrayList();
        ThirdPartysReqDTO party = null;
        for (MediationMeetingUser user : listUser) {
            // Participants whose meeting type is exactly MEDIATOR are skipped.
            // getMeetingUserType() must be non-null for every participant, or equals throws
            // NullPointerException.
            if(user.getMeetingUserType().equals(MeetingUserTypeEnum.MEDIATOR.name())){
                continue;
            }
            party = new ThirdPartysReqDTO();
            party.setAddress(user.getRemark());
            party.setBirthday(null);
            party.setId(String.valueOf(user.getId()));
            party.setIdcardNo(user.getIdCard());
            party.setLegalRepresent(null);
            party.setName(user.getUserName());
            party.setNation("00005-1");
            // CORPORATION and UNINCORPORATED get their own party type codes. Every other user
            // type, including null, falls back to 01001-1.
            if (Objects.nonNull(user.getUserType()) && user.getUserType().equals(UserTypeEnum.CORPORATION.name())) {
                party.setPartyType("01001-2");
            } else if (Objects.nonNull(user.getUserType()) && user.getUserType().equals(UserTypeEnum.UNINCORPORATED.name())) {
                party.setPartyType("01001-3");
            } else {
                party.setPartyType("01001-1");
            }
            // Sex is derived from the ID card, so every non-mediator participant needs an ID card
            // number of at least 17 characters with a digit in position 17.
            party.setSex(checkSex(user.getIdCard()));
            // These are substring matches rather than equality, and APPLICANT is checked first. A
            // type containing neither leaves status null.
            if (user.getMeetingUserType().contains(MeetingUserTypeEnum.APPLICANT.name())) {
                party.setStatus("DSRDW_001");
            } else if (user.getMeetingUserType().contains(MeetingUserTypeEnum.RESPONDENT.name())) {
                party.setStatus("DSRDW_002");
            }
            // The mobile number must be numeric text within long range, otherwise Long.valueOf
            // throws NumberFormatException.
            party.setTelephone(Long.valueOf(user.getMobilePhone()));
            partys.add(party);
        }
        dto.setPartys(partys);

        //records 调解笔录
        if (Objects.nonNull(mediatorRecord) && mediatorRecord.size() > 0) {
            ThirtRecordsReqDTO record = null;
            List<ThirtRecordsReqDTO> records = Lists.newArrayList();
            for (DocAttachmentResDTO attachment : mediatorRecord) {
                record = new ThirtRecordsReqDTO();
                record.setRecordName(attachment.getFileName());
                record.setRecordUrl(attachment.getPreviewUrl());
                records.add(record);
            }
            dto.setRecords(records);
        }

        return dto;
    }

    // 按身份证号第17位奇偶判断性别
    public static String checkSex(String idCard) {
        String sex = null;
        // Takes the 17th character of the ID number. A shorter string throws
        // StringIndexOutOfBoundsException, and a non-digit such as X throws NumberFormatException.
        String str = idCard.substring(16, 17);
        Integer num = Integer.valueOf(str);
        // A digit from 0 to 9 is always either even or odd, so exactly one branch sets sex. For
        // example, 4 gives 00003-2 and 7 gives 00003-1, the same codes that
        // getSaveMediatorRequestDTO assigns for FEMALE and MALE.
        if (num % 2 == 0) {
            sex = "00003-2";
        }
        if (num % 2 == 1) {
            sex = "00003-1";
        }
        return sex;
    }
}
