/*
 * Reads the first sheet of an uploaded Excel workbook into case records with their parties, then
 * turns those records into mediation-case import requests. parsingTempData cuts trailing blank
 * cells from each row and checks the header row against the expected 11 column titles. It then
 * splits each data row into 4 case columns followed by repeating groups of 7 party columns.
 * toImportRequestDTO takes a handler name from the full-width parentheses in the dispute location
 * and looks it up in the user map that rpaCaseService supplies. It resolves that user through
 * servicePersonService and skips the case when any of these lookups comes back empty. Applicants
 * and respondents are numbered separately, in the order they appear in the row.
 */
package com.dravivan.odr.referee.service.importrpa.impl;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.metadata.Sheet;
import com.dravivan.framework.enums.PlatformEnums;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.common.util.ImportUtils;
import com.dravivan.odr.referee.dto.ImportRpaAttrDTO;
import com.dravivan.odr.referee.dto.ImportRpaUser;
import com.dravivan.odr.referee.dto.RpaUserInfoDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationImportCaseReqDTO;
import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.UserSexEnum;
import com.dravivan.odr.referee.enums.UserTypeEnum;
import com.dravivan.odr.referee.service.backend.user.ServicePersonService;
import com.dravivan.odr.referee.service.importrpa.RpaCaseService;
import com.dravivan.odr.referee.service.importrpa.TemplateService;
import com.dravivan.odr.user.api.common.enums.MediationTypeEnum;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
import com.dravivan.odr.user.api.dto.responsedto.ServicePersonListResDTO;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 调解对应地址模式，RPA使用导入，提供两个方法：
 * 1: 读取Excel模板信息，解析Excel为对象集合
 * 2：进行一定的业务操作和校验后，构建导入接口所需的对象集合MediationImportCaseReqDTO
 */
@Service(value = "rpaExcelTemplateService")
public class RpaExcelTemplateServiceImpl implements TemplateService<List<ImportRpaAttrDTO>> {
    private static final Logger log = LoggerFactory.getLogger(RpaExcelTemplateServiceImpl.class);

    @javax.annotation.Resource
    ServicePersonService servicePersonService;

    @javax.annotation.Resource
    RpaCaseService rpaCaseService;
    /**
     * The expected header: the 4 case titles and the 7 party titles, each list joined with "-", so
     * the two constants must match INFO_ATTR_NUM and USER_ATTR_NUM in length.
     */
    private static final String TITLE_NAME = "预登记案号-纠纷发生地-纠纷描述-纠纷类型";
    private static final String TITLE_USER = "当事人姓名-法定代表人/机构代表人-身份证件号码-诉讼地位-性别-地址-当事人类型";
    private static final String  RPA_APPEAL ="RPA导入";

    /**
     * The party-role cell is compared for exact equality with these two values; a party with any
     * other value is left out of the request.
     */
    private static final String APPLY_USER ="告诉人";
    private static final String RESPONDENT_USER ="被告诉人";

    /**
     * Column counts: each row has 4 case cells, then party groups of 7 cells each.
     */
    public static final int INFO_ATTR_NUM = 4;
    public static final int USER_ATTR_NUM = 7;

    /**
     *  findLastNoNullIndex 获取List中最后一个非空对象的索引下标，全部为空时返回-1
     * @param list
     * @return
     */
    private int findLastNoNullIndex(List<String> list) {
        // Returns the index of the last non-blank cell. If every cell is blank, it returns -1.
        int index = -1;
        // Scanning runs from the end, so the first non-blank cell found is the last one in the
        // row.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (StringUtils.isNotBlank(list.get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

	/**
	 * 解析Excel
	 *
	 * @param inputStream 输入流
	 * @param fileName    文件名
	 * @return ImportRpaAttrDTO
	 */
    @Override
    public List<ImportRpaAttrDTO> parsingTempData(InputStream inputStream, String fileName) {
        // Rows are only kept when their trimmed length is at least 4 cells.
        // Shorter rows are dropped without notice.
        List<ImportRpaAttrDTO> reqList = Lists.newArrayList();

        //拿到易读的Excel
        List<Object> excelDataList = EasyExcelFactory.read(new BufferedInputStream(inputStream),new Sheet(1,0));
        // An empty sheet yields an empty list rather than an exception.
        if(CollectionUtils.isEmpty(excelDataList)){
            return Lists.newArrayList();
        }
        //转化List<List<String>> dataList，存储list中String的size不少于4个(用户集合size为0也可以)
        List<List<String>> dataList =excelDataList.stream()
                .map( d -> (List<String>) d )
                .map( ls -> ls.subList(0,findLastNoNullIndex(ls) + 1))				//只保留到最后一个存在数据的元素为止的子List
                .filter( ls -> ls.size() >= INFO_ATTR_NUM)				//只保留至少包含案件信息的行数据
                .collect(Collectors.toList());

        //校验表头
        List<String> titleLine = dataList.get(0);
        // Only the first 11 header cells are compared. Header cells for the second and later party
        // groups are not checked. For example, an 18-cell header is checked only on cells 0 to 10.
        String title = Joiner.on("-").join(titleLine.subList(0,INFO_ATTR_NUM + USER_ATTR_NUM));
        if (!title.equals(Joiner.on("-").join(TITLE_NAME,TITLE_USER))) {
            // A header mismatch aborts the whole parse, so no rows are returned.
            throw new RuntimeException();
        }
        //对数据列进行处理
        for(int i = 1; i < dataList.size(); i++) {
            // Blank cells become null and the others are trimmed, so the builders below never
            // receive whitespace-only values.
            List<String> line = dataList.get(i).stream()
                    .map(s -> StringUtils.isNotBlank(s) ? s.trim() : null)
                    .collect(Collectors.toList());;
            //将用户属性部分分割成若干ImportRpaUser对象
            List<List<String>> userList = Lists.partition(line.subList(INFO_ATTR_NUM, line.size()), USER_ATTR_NUM);

            //初始化案件信息
            ImportRpaAttrDTO tabAttr = ImportRpaAttrDTO.builder()
                    .originalCaseNo(line.get(0))
                    .disputeAddress(line.get(1))
                    .disputeContent(line.get(2))
                    .disputeTypeCode(line.get(3))
                    .build();

            //遍历整个userList，生成List<ImportRpaUser>
            List<ImportRpaUser> rpaUserList = Lists.newArrayList();
            for(int j = 0; j < userList.size(); j++) {
                List<String> lineUser = userList.get(j);
                //诉讼地位或当事人类型为空的数据跳过
                if(lineUser.size() < USER_ATTR_NUM||StringUtils.isBlank(lineUser.get(3))||StringUtils.isBlank(lineUser.get(6))){
                    // Example: a 16-cell row gives groups of 7 and 5 cells. The 5-cell group,
                    // usually the last party cut short by the trailing-blank trim, is skipped, as
                    // is any group whose role or user-type cell is blank.
                    continue;
                }else{
                    //生成用户
                    ImportRpaUser rpaUser = ImportRpaUser.builder()
                            .userName(lineUser.get(0))
                            .corporation(lineUser.get(1))
                            .idCard(lineUser.get(2))
                            .caseUserType(lineUser.get(3))
                            .sex(lineUser.get(4))
                            .address(lineUser.get(5))
                            .userType(lineUser.get(6))
                            .build();
                    rpaUserList.add(rpaUser);
                }
            }
            // The case is kept even when no party group survived, so its user list may be empty.
            tabAttr.setUserList(rpaUserList);
            reqList.add(tabAttr);
        }
        return reqList;
    }

	/**
	 * 构建导入调解案件的实体对象
	 *
	 * @param caseInfos caseInfos
	 * @return List<MediationImportCaseReqDTO>
	 */
	@Override
	public List<MediationImportCaseReqDTO> toImportRequestDTO(List<ImportRpaAttrDTO> caseInfos) {
		//最终存储
		List<MediationImportCaseReqDTO> reqList = Lists.newArrayList();

		//遍历案件信息，生成调解案件
		for(ImportRpaAttrDTO info : caseInfos) {
		    //初始化案件信息
			MediationImportCaseReqDTO req = ImportUtils.initAddressMediationCaseReqDTO();

			req.setOriginalCaseNo(info.getOriginalCaseNo());
			req.setDisputeContent(info.getDisputeContent());
			// The raw dispute location, parentheses included, becomes the processing organisation
			// name.
			req.setProcessingOrgName(info.getDisputeAddress());
			req.setAppeal(RPA_APPEAL);
			req.setMediationType(MediationTypeEnum.PEOPLE_MEDIATION.name());
			req.setOrigin(PlatformEnums.REFEREE_SERVICE.name());
			req.setLawCaseStatus(CaseStatusEnum.APPLY_SUBMIT.name());
			req.setCaseProgress(CaseProgressEnum.APPLY.name());
			req.setCreatorType(RoleTypeEnum.DISPUTE_REGISTRAR.name());
			// getJudgeName returns an empty string when there is no parenthesised name, and that
			// empty string makes the check below skip the case.
			String judgeName = getJudgeName(info.getDisputeAddress());
			//无法根据纠纷发生地获取到承办人的案件跳过
			if (StringUtils.isBlank(judgeName)) {
				continue;
			}
			Map<String, RpaUserInfoDTO> userMap = rpaCaseService.getUserMapFromExcel();
			// The map is keyed by the name taken from the parentheses, so the configured name must
			// match that text exactly.
			RpaUserInfoDTO userInfo = userMap.get(judgeName);
			//无法获取到配置数据，或者配置数据中用户姓名未设置的跳过
			if(Objects.isNull(userInfo) || StringUtils.isBlank(userInfo.getOrgUserName())){
				continue;
			}else {
				// The lookup is limited to the dispute-registrar role. The person found becomes
				// the creator and the create/update user of the case.
				ServicePersonListResDTO personInfo = servicePersonService.searchPersonInfoByUserNameAndRoleType(userInfo.getOrgUserName(), RoleTypeEnum.DISPUTE_REGISTRAR);
				//没有找到承办人的信息，跳过
				if (Objects.isNull(personInfo.getUserId())){
					continue;
				}
				req.setOrgName(userInfo.getOrgName());
				req.setCreatorId(personInfo.getUserId());
				req.setCreateUser(personInfo.getUserName());
				req.setUpdateUser(personInfo.getUserName());
				req.setAddress(userInfo.getOrgAddress());
				//纠纷类型中的非法值进行兼容处理，统一改成其它纠纷
				if(StringUtils.isNotBlank(info.getDisputeTypeCode())){
					Map<String, String> disputesMap= rpaCaseService.getDisputesFromExcel();
					// Example: a code of " 05 " is trimmed to "05" and looked up. A code missing
					// from the configured map falls back to "其它纠纷", the same value used for a
					// blank code.
					req.setDisputeType(disputesMap.getOrDefault(info.getDisputeTypeCode().trim(),"其它纠纷"));
				}else{
					req.setDisputeType("其它纠纷");
				}
				List<ImportRpaUser> userList = info.getUserList();
				List<MediationCaseUserReqDTO> personnelList = Lists.newArrayList();
				// Each counter starts at 0. Example: parties in the order applicant, respondent,
				// applicant get orders 0, 0 and 1.
				int applyOrder = 0;
				int respondentOrder = 0;
				//申请人和被申请人根据list中的顺序，再重新排序
				for (ImportRpaUser user : userList) {
					MediationCaseUserReqDTO applyUser = new MediationCaseUserReqDTO();
					applyUser.setName(user.getUserName());
					applyUser.setCorporation(user.getCorporation());
					applyUser.setIdCard(user.getIdCard());
					applyUser.setAddress(user.getAddress());
					// The same address is used both as the party address and as the delivery
					// address.
					applyUser.setDocAddress(user.getAddress());
					setUserSex(applyUser, user.getSex());
					// When the converted user type is blank, the party is dropped and neither
					// order counter moves.
					String userType = UserTypeEnum.toUserType(user.getUserType());
					//用户类型不为空
					if (StringUtils.isNotBlank(userType)) {
						applyUser.setUserType(userType);
						if (APPLY_USER.equals(user.getCaseUserType())) {
							applyUser.setCaseUserType(CaseUserTypeEnum.APPLICANT.name());
							applyUser.setOrder(applyOrder);
							applyOrder++;
						} else if(RESPONDENT_USER.equals(user.getCaseUserType())) {
							applyUser.setCaseUserType(CaseUserTypeEnum.RESPONDENT.name());
							applyUser.setOrder(respondentOrder);
							respondentOrder++;
						}else{
							// An unrecognised role skips the add, so the party is dropped without
							// using an order number.
							continue;
						}
						personnelList.add(applyUser);
					}
				}
                //完成案件信息和所有用户信息的处理
                req.setPersonnelList(personnelList);
                // The request is added even if every party was dropped, which leaves its personnel
                // list empty.
                reqList.add(req);
            }
        }
        return reqList;
    }

    /**
     * A blank value clears sex to null. The check for "男" runs first, so a value containing both
     * characters maps to MALE. A value containing neither leaves the field untouched.
     */
    void setUserSex(MediationCaseUserReqDTO user, String sex) {
        if (StringUtils.isBlank(sex)) {
            user.setSex(null);
            return;
        }
        if (sex.contains("男")) {
            user.setSex(UserSexEnum.MALE.name());
        } else if (sex.contains("女")) {
            user.setSex(UserSexEnum.FEMALE.name());
        }
    }

    /**
     * @param msg rpa导入的纠纷发生地地址
     * @return 括号中的承办人姓名，没有时返回空串
     */
    public String getJudgeName(String msg) {
        // A null location gives an empty string, which the caller treats as "no handler".
        if (msg == null) {
            return "";
        }
        // The match starts at a full-width opening parenthesis and ends at a full-width closing
        // one. The quantifier is greedy, so with two parenthesised parts the match runs from the
        // first opening to the last closing parenthesis.
        Pattern p = Pattern.compile("(\\（[^\\]]*\\）)");
        Matcher m = p.matcher(msg);
        if (m.find()) {
            // substring drops the two parenthesis characters. Example: "地址（XY）" matches "（XY）" and
            // yields "XY".
            return m.group().substring(1,m.group().length()-1);
        } else {
            return "";
        }
    }
}
