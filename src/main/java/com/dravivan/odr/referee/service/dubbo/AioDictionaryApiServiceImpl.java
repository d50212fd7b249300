/*
 * Serves dictionary entries. getAioDictionary groups every entry by type into one JSON object, and
 * queryAioDictionary returns the code and name pairs of a single type. Both read through the same
 * mapper and wrap their results with DubboResultBuilder.success.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.referee.api.AioDictionaryApi;
import com.dravivan.odr.referee.dao.mapper.AioDictionaryMapper;
import com.dravivan.odr.referee.domain.entity.AioDictionary;
import com.dravivan.odr.referee.dto.AioDictionaryDTO;
import com.dravivan.odr.referee.dto.responsedto.AioDictionaryResDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class AioDictionaryApiServiceImpl implements AioDictionaryApi {

    @Resource
    private AioDictionaryMapper aioDictionaryMapper;

    @Override
    public DubboResult<JSONObject> getAioDictionary() {
        JSONObject result = new JSONObject();
        // Each type below gets its own query, so one call makes one database round trip plus one
        // more per type.
        List<String> dictCodes = aioDictionaryMapper.selectAllType();
        for (int i = 0; i < dictCodes.size(); i++) {
            List<AioDictionary> dicList = aioDictionaryMapper.selectAllByType(dictCodes.get(i));
            ArrayList<AioDictionaryResDTO> dicts = new ArrayList<>();
            // A null or empty list still leaves an empty array under the type key, so every type
            // returned by selectAllType appears in the result.
            if (dicList != null && dicList.size() > 0) {
                for (AioDictionary aioDictionary : dicList) {
                    AioDictionaryResDTO aioDictionaryRes = new AioDictionaryResDTO();
                    aioDictionaryRes.setCode(aioDictionary.getCode());
                    aioDictionaryRes.setId(aioDictionary.getId());
                    aioDictionaryRes.setName(aioDictionary.getName());
                    aioDictionaryRes.setShowFlag(aioDictionary.getShowFlag());
                    aioDictionaryRes.setType(aioDictionary.getType());
                    dicts.add(aioDictionaryRes);
                }
            }
            // Keys are the type strings, so types [a, b] give {a:[...], b:[...]}. A type repeated
            // in dictCodes overwrites its earlier entry.
            result.put(dictCodes.get(i), dicts);
        }
        return DubboResultBuilder.success(result);
    }

    //根据字典-类型查询
    @Override
    public DubboResult<ArrayList<AioDictionaryDTO>> queryAioDictionary(String type) {
        List<AioDictionary> dicList = aioDictionaryMapper.selectAllByType(type);
        // Only code and name are carried over, while getAioDictionary also copies id, showFlag and
        // type.
        List<AioDictionaryDTO> collect = dicList.stream().map(s -> new AioDictionaryDTO(s.getCode(), s.getName())).collect(Collectors.toList());
        // The result is copied into an ArrayList because the declared return type is ArrayList,
        // and Collectors.toList makes no promise about the list class.
        ArrayList<AioDictionaryDTO> objects = new ArrayList<>();
        objects.addAll(collect);
        return DubboResultBuilder.success(objects);
    }
}
