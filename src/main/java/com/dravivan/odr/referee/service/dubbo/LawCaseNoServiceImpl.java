/*
 * Issues case numbers for an organisation. getLawCaseNo reads the organisation's numbering
 * template row from the database and a running sequence from Redis, keyed by CASE_NO plus the
 * organisation id. It then increments the sequence, writes it back and fills the template. The
 * year the sequence belongs to is kept on the database row, not in Redis.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.redis.RedisService;
import com.dravivan.framework.util.Java8DateUtils;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.dao.mapper.LawCaseNoMapper;
import com.dravivan.odr.referee.domain.entity.LawCaseNo;
import com.dravivan.odr.referee.dto.requestdto.LawCaseNoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseNoResDTO;
import com.dravivan.odr.referee.service.mybatis.LawCaseNoService;

import java.util.UUID;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

@Service
public class LawCaseNoServiceImpl implements LawCaseNoService {

	@Resource
	private RedisService redisService;
	@Resource
	private LawCaseNoMapper lawCaseNoMapper;

	@Override
	public synchronized LawCaseNoResDTO getLawCaseNo(LawCaseNoReqDTO lawCaseNoReqDTO) {
		Example example = new Example(LawCaseNo.class, false);
		example.createCriteria().andEqualTo("orgId", lawCaseNoReqDTO.getOrgId());
		LawCaseNo lawCaseNo = lawCaseNoMapper.selectOneByExample(example);
		LawCaseNoResDTO lawCaseNoResDTO = new LawCaseNoResDTO();
		String caseNo = "";
		Object object;
		Long count = 0L;
		String number = "";
		if (lawCaseNo != null) {
			object = 0;
			if (lawCaseNo.getYear().equals(Java8DateUtils.getCurrentYear())) {
				object = redisService.get(RefereeRedisKeyEnum.CASE_NO, String.valueOf(lawCaseNoReqDTO.getOrgId()));
			} else {
				lawCaseNo.setYear(Java8DateUtils.getCurrentYear());
				lawCaseNoMapper.updateByPrimaryKeySelective(lawCaseNo);
			}
			if (object != null) {
				count = Long.valueOf(String.valueOf(object));
			}
			count = count + 1;
			// Numbers below 10 get one leading zero: a stored 7 becomes 8 and gives "08", while a
			// stored 12 becomes 13 and gives "13".
			number = count < 10 ? "0" + String.valueOf(count) : String.valueOf(count);
			redisService.set(RefereeRedisKeyEnum.CASE_NO, String.valueOf(lawCaseNoReqDTO.getOrgId()), String.valueOf(count));
			// The year goes inside full-width parentheses, followed by the area abbreviation and
			// the org number, then the type pattern with its "#number#" placeholder replaced by
			// the padded sequence.
			caseNo = "（" + lawCaseNo.getYear() + "）" + lawCaseNo.getAreasAbbreviations()+lawCaseNo.getOrgNumber()
					+ lawCaseNo.getMediationTypeNumber().replace("#number#", number);
		} else {
			// An organisation with no template row gets a 32-character hex string from a random
			// UUID instead, and its Redis counter is left untouched.
			caseNo = UUID.randomUUID().toString().replace("-", "");
		}
		lawCaseNoResDTO.setCaseNo(caseNo);
		return lawCaseNoResDTO;
	}

	@Override
	public LawCaseNo getLawCaseNoByAreaCodeAndTypeCode(String areaCode, String typeCode) {
		LawCaseNo lawCaseNo=new LawCaseNo();
		lawCaseNo.setAreaCode(areaCode);
		lawCaseNo.setTypeCode(typeCode);
		// tk.mybatis selectOne uses the entity's non-null properties, here area code and type
		// code, as equality conditions.
		lawCaseNo=lawCaseNoMapper.selectOne(lawCaseNo);
		return lawCaseNo;
	}

	@Override
	public int updateLawCaseNo(LawCaseNoReqDTO lawCaseNoReqDTO) {
		int i=lawCaseNoMapper.updateLawCaseNo(lawCaseNoReqDTO);
		return i;
	}
}
