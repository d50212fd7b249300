/*
 * Corrects the stored area codes of cases and moves a grid member's open cases to someone else in
 * the same organization. caseHistoryOrgAreaCode groups the mapper's cases by organization,
 * resolves each organization's area code through ServicePersonService, lets packageCaseList pick
 * the cases whose code differs, and writes one batch update per organization.
 * transferGridMemberCase gives all open cases of a grid member to the colleague holding the fewest
 * cases, or submits each case to the mediation organization when there is no colleague.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.referee.api.LawCaseTransferHistoryApi;
import com.dravivan.odr.referee.api.MediationInfoApi;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.domain.base.BaseObject;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.service.backend.user.ServicePersonService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.user.api.UserServiceApi;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
import com.dravivan.odr.user.api.dto.responsedto.OrganizationResDTO;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class LawCaseTransferHistoryApiServiceImpl implements LawCaseTransferHistoryApi {
	
	private static final Logger log = LoggerFactory.getLogger(LawCaseTransferHistoryApiServiceImpl.class);
	
	@Resource
	private LawCaseMapper lawCaseMapper;
	@Resource
	private ServicePersonService servicePersonService;
	@Resource
	private LawCaseService<LawCase> lawCaseService;
	@Resource
	private UserServiceApi userServiceApi;
	@Resource
	private MediationInfoApi mediationInfoApi;
    /**
    * @Title: caseHistoryOrgAreaCode
    * @Description: 查询更新组织Code
    * @return
    */
    public DubboResult<Boolean> caseHistoryOrgAreaCode() {
    	List<LawCase> listCase = lawCaseMapper.queryCaseOrgAreaCodeList();
    	if(listCase.size() == 0) {
    		return DubboResultBuilder.success(true);
    	}
    	// Every queried case needs a non-null org id, because groupingBy rejects null keys;
    	// grouping lets each organization be looked up once for all of its cases.
    	Map<Long, List<LawCase>> mapList = listCase.stream().collect(Collectors.groupingBy(LawCase::getOrgId));
    	List<LawCase> updateListCase =null;
    	
    	for (Map.Entry<Long, List<LawCase>> map : mapList.entrySet()) {
    		OrganizationResDTO organizationResDTO = servicePersonService.queryOrg(map.getKey());
			if (Objects.isNull(organizationResDTO)) {
				continue;
			}
			// A fresh list per organization keeps each batch update limited to that organization's
			// cases, which all receive the same code.
			updateListCase = Lists.newArrayList();
			String orgAreaCode = servicePersonService.getOrgAreaCode(organizationResDTO);
			
			List<LawCase> ListLawCase= map.getValue();
			packageCaseList(orgAreaCode,ListLawCase,updateListCase);

			if (updateListCase.size() > 0) {
				List<Long> caseIds = updateListCase.stream().map(BaseObject::getId).collect(Collectors.toList());
				lawCaseMapper.updateCaseList(orgAreaCode,caseIds);
			}
		}
    	
    	
        return DubboResultBuilder.success(true);
    }

	/**
	* @Title: transferGridMemberCase
	* @Description: 转移网格员案件
	* @param userId
	* @return
	*/
	@Override
	public DubboResult transferGridMemberCase(Long userId,Long orgId) {
		//查询所有在审的案件
		List<LawCase> lawCases = lawCaseMapper.selectGridMemberOpenCase(userId,orgId);
		if(lawCases.isEmpty()){
			log.info("转移网格员案件 ----> 该网格员下无可操作案件 网格员id：{},机构id：{}",userId,orgId);
			//无案件，跳过
			return DubboResultBuilder.success();
		}
		// Other grid operators of the organization, as maps read by their userId and caseNumber
		// keys; an empty list means nobody in the organization can take the cases.
		ArrayList<HashMap<String, Long>>data=(ArrayList<HashMap<String, Long>>)userServiceApi.getGridMemberByOrgId(orgId,userId,RoleTypeEnum.GRID_OPERATOR.name()).getData();
		if (data.isEmpty()) {
			lawCases.stream().forEach(l -> {
				log.info("转移网格员案件 ----> 该机构下无其他网格员，将案件提交至调解机构 案件id：{}",l.getId());
				mediationInfoApi.submitCaseToOrg(l.getId());
			});
			return DubboResultBuilder.success();
		}

		ArrayList<HashMap<String,Long>> result=new ArrayList<>();
		ArrayList<HashMap<String, Long>> list = lawCaseMapper.selectGridMemberCase(userId,orgId);
		result.addAll(list);
		result.addAll(data);
		// The TreeSet keeps one map per userId, the first one inserted, so counts from
		// selectGridMemberCase win over entries from the user service. Example: list [{userId 5,
		// caseNumber 3}] and data [{userId 5, caseNumber 0}, {userId 7, caseNumber 1}] leave 5
		// with 3 and 7 with 1.
		List<HashMap<String,Long>> maps=result.stream()
				.collect(Collectors.collectingAndThen(Collectors.toCollection(
						() -> new TreeSet<>(Comparator.comparing(o -> Long.valueOf(o.get("userId"))))),
						ArrayList::new));
		// Sorting by caseNumber ascending puts the least loaded member first, so in the example
		// user 7 receives every case; each remaining map must carry a caseNumber.
		List<HashMap<String,Long>> caseNumber= maps.stream().distinct().sorted(Comparator.comparing(r -> r.get("caseNumber").intValue())).collect(Collectors.toList());
        HashMap<String, Long> map = caseNumber.get(0);
        long id = map.get("userId");
        lawCases.stream().forEach(l -> {
        	// Only the id and the grid operator are set, so the selective update by primary key
        	// changes the operator and leaves the other stored columns as they are.
        	LawCase lawCase = new LawCase();
        	lawCase.setId(l.getId());
        	lawCase.setGridOperatorId(id);
        	lawCaseMapper.updateByPrimaryKeySelective(lawCase);
			log.info("转移网格员案件 ----> 将案件id为{}转移至网格员id：{}",lawCase.getId(),id);
		});
		return DubboResultBuilder.success();
	}

	
	/**
	 * Appends each case whose area code differs from orgAreaCode and overwrites that code on the
	 * entity in memory; a null orgAreaCode adds nothing, so no update runs for that organization.
	 */
	public void packageCaseList(String orgAreaCode ,List<LawCase> listLawCase,List<LawCase> updateListCase) {
		
		for (LawCase lawCase : listLawCase) {
			//区划为空 或者区划相等直接跳过
			if(!Objects.isNull(orgAreaCode) && !orgAreaCode.equals(lawCase.getOrgAreaCode())) {
				lawCase.setOrgAreaCode(orgAreaCode);
				updateListCase.add(lawCase);
			}
		}
		
	}
}
