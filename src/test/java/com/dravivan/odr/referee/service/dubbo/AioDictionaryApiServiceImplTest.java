/*
 * Checks the dictionary API over Dubbo: rows inserted with fresh types come back grouped by type
 * in the full listing and as code-name pairs when one type is queried.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.AioDictionaryApi;
import com.dravivan.odr.referee.dto.AioDictionaryDTO;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class AioDictionaryApiServiceImplTest extends DubboApiTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void groupsEntriesByTypeAndQueriesOneType() {
        // UUID-suffixed types keep these rows apart from any others in aio_dictionary.
        String sex = "sex" + UUID.randomUUID();
        String level = "level" + UUID.randomUUID();
        jdbcTemplate.update("INSERT INTO aio_dictionary (type, code, name, show_flag) VALUES (?, 'M', '男', 1), (?, 'F', '女', 0), (?, 'L1', '一级', 1)",
                sex, sex, level);
        AioDictionaryApi aioDictionaryApi = api(AioDictionaryApi.class);

        JSONObject all = aioDictionaryApi.getAioDictionary().getData();
        // Both sex rows count here although F has show_flag 0, so the grouped listing does not
        // filter on that flag.
        assertEquals(2, ((List<?>) all.get(sex)).size());
        assertEquals(1, ((List<?>) all.get(level)).size());

        List<AioDictionaryDTO> sexes = aioDictionaryApi.queryAioDictionary(sex).getData();
        // The expected list fixes the order M then F and relies on AioDictionaryDTO equality.
        assertEquals(Arrays.asList(new AioDictionaryDTO("M", "男"), new AioDictionaryDTO("F", "女")), sexes);
    }
}
