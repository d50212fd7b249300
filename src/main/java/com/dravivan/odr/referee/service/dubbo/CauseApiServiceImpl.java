/*
 * Lists cause records and bulk-imports cause trees through CauseMapper. Listing keeps only rows
 * with status USED, optionally narrowed by a name keyword, newest id first. Importing takes a flat
 * list where each item names its parent, assigns levels breadth-first from the items with a blank
 * parent, and checks that every item was placed exactly once and that no root already exists in
 * the table before inserting everything in one call. addLevelCause is the per-level step the
 * insert loop repeats, carrying the remaining items, the previous level's names, the level and the
 * running count in an AddLevelCauseDTO.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.api.CauseApi;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.CauseMapper;
import com.dravivan.odr.referee.domain.dto.AddLevelCauseDTO;
import com.dravivan.odr.referee.domain.entity.Cause;
import com.dravivan.odr.referee.dto.CauseSimpleNameDTO;
import com.dravivan.odr.referee.dto.requestdto.CauseListReqDTO;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import tk.mybatis.mapper.entity.Example;
import tk.mybatis.mapper.weekend.WeekendSqls;

@Slf4j
@Service
public class CauseApiServiceImpl implements CauseApi {

    @Resource
    private CauseMapper causeMapper;

    @Override
    public DubboResult<ArrayList<CauseSimpleNameDTO>> getCauseList(@Valid CauseListReqDTO dto) {
        WeekendSqls<Cause> where = WeekendSqls.<Cause>custom()
                .andEqualTo(Cause::getStatus, StatusEnum.USED.getCode());
        // A blank keyword adds no name filter; otherwise the keyword is wrapped in percent signs
        // for a contains match.
        if (StringUtils.isNotBlank(dto.getKeyword())) {
            where.andLike(Cause::getName, "%" + dto.getKeyword() + "%");
        }
        List<Cause> causeList = causeMapper.selectByExample(new Example.Builder(Cause.class, false).where(where).orderByDesc("id").build());
        // No match returns an empty list rather than null.
        if (CollectionUtils.isEmpty(causeList)) {
            return DubboResultBuilder.success(new ArrayList<CauseSimpleNameDTO>());
        }
        ArrayList<CauseSimpleNameDTO> res;
        res = causeList.stream().map(Cause::convert).collect(Collectors.toCollection(ArrayList::new));
        return DubboResultBuilder.success(res);
    }

    /**
     * Takes the remaining items whose parent is among the previous level's names, gives them the
     * next level, adds them to causeInsertList and removes them from the request's own list. For
     * example, with root A, items B (parent A) and C (parent B): the first call places B at level
     * 2, and the next call, with parent set {B}, places C at level 3.
     */
    private AddLevelCauseDTO addLevelCause(AddLevelCauseDTO reqDto, List<Cause> causeInsertList) {
        AddLevelCauseDTO response = new AddLevelCauseDTO();
        response.setLevel(reqDto.getLevel() + 1);
        List<CauseSimpleNameDTO> levelList = reqDto.getCauseInsertListDto().stream().filter(a -> reqDto.getParentNameSet().contains(a.getParentName())).collect(Collectors.toList());
        // An empty selection with items still remaining means some parent names are never reached
        // from the roots; failing here also keeps the insert loop from running forever.
        AssertUtils.assertFalse(CollectionUtils.isEmpty(levelList), DubboResultCodeEnums.PARAM_ERROR, "请检查第一父级是否忘记添加");
        Set<String> levelNameSet = levelList.stream().map(CauseSimpleNameDTO::getName).collect(Collectors.toSet());
        // The count drops by distinct names, so two same-named items on one level lower it by only
        // 1, leaving a remainder the final check in insertList catches.
        response.setCauseCount(reqDto.getCauseCount() - levelNameSet.size());
        for (CauseSimpleNameDTO tmp : levelList) {
            tmp.setLevel(response.getLevel());
            Cause cause = Cause.convert(tmp);
            causeInsertList.add(cause);
        }
        // Removal uses CauseSimpleNameDTO equality, so it shrinks the list that the insert loop
        // keeps working on.
        reqDto.getCauseInsertListDto().removeAll(levelList);
        response.setCauseInsertListDto(reqDto.getCauseInsertListDto());
        response.setParentNameSet(levelNameSet);
        log.error("addLevelCause response {}", response);
        return response;
    }

    @Override
    public DubboResult<ArrayList<CauseSimpleNameDTO>> insertList(@Valid List<CauseSimpleNameDTO> dto) {
        Integer initLevel = 1;
        // causeCount starts at the number of submitted items and must reach exactly 0 once all
        // levels are placed.
        int causeCount = dto.size();
        List<Cause> causeInsertList = Lists.newArrayList();
        List<CauseSimpleNameDTO> oneLevelList = dto.stream().filter(a -> StringUtils.isBlank(a.getParentName())).collect(Collectors.toList());
        AssertUtils.assertFalse(CollectionUtils.isEmpty(oneLevelList), DubboResultCodeEnums.PARAM_ERROR, "请检查第一父级是否忘记添加");
        Set<String> oneLevelSet = oneLevelList.stream().map(CauseSimpleNameDTO::getName).collect(Collectors.toSet());
        for (CauseSimpleNameDTO tmp : oneLevelList) {
            tmp.setLevel(initLevel);
            Cause cause = Cause.convert(tmp);
            causeInsertList.add(cause);
        }
        // Removing the roots changes the caller's list in place; what is left becomes the work
        // list for the levels below.
        dto.removeAll(oneLevelList);
        AddLevelCauseDTO addLevelDTO = new AddLevelCauseDTO();
        addLevelDTO.setCauseInsertListDto(dto);
        addLevelDTO.setParentNameSet(oneLevelSet);
        addLevelDTO.setLevel(initLevel);
        causeCount -= oneLevelSet.size();
        addLevelDTO.setCauseCount(causeCount);

        // Each pass places one level; the loop ends when no items remain, or AssertUtils stops it
        // when a level is empty.
        while (!CollectionUtils.isEmpty(addLevelDTO.getCauseInsertListDto())) {
            AddLevelCauseDTO addLevelResult = addLevelCause(addLevelDTO, causeInsertList);
            addLevelDTO.setLevel(addLevelResult.getLevel());
            addLevelDTO.setParentNameSet(addLevelResult.getParentNameSet());
            addLevelDTO.setCauseInsertListDto(addLevelResult.getCauseInsertListDto());
            addLevelDTO.setCauseCount(addLevelResult.getCauseCount());
            causeCount = addLevelResult.getCauseCount();
        }

        // Example: items A (root), A (root), B (parent A) give 3 minus 1 distinct root = 2, then
        // minus 1 for B = 1, so the import is refused as containing duplicates.
        AssertUtils.assertTrue(causeCount == 0, DubboResultCodeEnums.PARAM_ERROR, "请检查数据！存在重复数据。");
        log.error("insertList is {}", causeInsertList);
        // The import is refused if any existing row already uses a root name as its name or as its
        // parent name.
        Example example = new Example.Builder(Cause.class, false)
                .where(
                        WeekendSqls.<Cause>custom().andIn(Cause::getParentName, oneLevelSet)
                                .orIn(Cause::getName, oneLevelSet)
                )
                .build();
        List<Cause> causes = causeMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(causes)) {
            // This conflict is returned as an error result, not raised through AssertUtils.
            return DubboResultBuilder.error("父级在表里已存在，建议将表里的数据excel导出，清表，重新导入");
        }
        // All levels go in with one batch insert, and the inserted entities are converted back to
        // DTOs for the response.
        causeMapper.insertList(causeInsertList);
        ArrayList<CauseSimpleNameDTO> res;
        res = causeInsertList.stream().map(Cause::convert).collect(Collectors.toCollection(ArrayList::new));
        return DubboResultBuilder.success(res);
    }


}
