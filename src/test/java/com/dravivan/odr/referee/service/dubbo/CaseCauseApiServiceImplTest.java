/*
 * Checks the case cause search: a name filter matches by substring across types, and a type filter
 * narrows the result further. Rows carry a random UUID suffix, and the names helper keeps only
 * names with that suffix, so other causes in the table do not disturb the expected lists.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.CaseCauseApi;
import com.dravivan.odr.referee.dto.requestdto.CaseCauseReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseCauseMicroResDTO;

import java.util.Arrays;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class CaseCauseApiServiceImplTest extends DubboApiTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void listsCausesByNameKeywordAndType() {
        // The suffix makes every inserted name unique to this run.
        String tag = UUID.randomUUID().toString();
        jdbcTemplate.update("INSERT INTO case_cause (code, name, type) VALUES ('C1', ?, 'civil'), ('C2', ?, 'civil'), ('A1', ?, 'admin')",
                "借款纠纷" + tag, "租赁纠纷" + tag, "行政借款" + tag);
        CaseCauseApi caseCauseApi = api(CaseCauseApi.class);

        CaseCauseReqDTO byName = new CaseCauseReqDTO();
        byName.setName("借款");
        // 借款 occurs in both 借款纠纷 and 行政借款, so causes of type civil and type admin both match.
        assertEquals(Arrays.asList("借款纠纷" + tag, "行政借款" + tag), names(caseCauseApi, byName, tag));

        CaseCauseReqDTO byNameAndType = new CaseCauseReqDTO();
        byNameAndType.setName(tag);
        // The tag matches all three names; type civil drops 行政借款.
        byNameAndType.setType("civil");
        assertEquals(Arrays.asList("借款纠纷" + tag, "租赁纠纷" + tag), names(caseCauseApi, byNameAndType, tag));
    }

    /**
     * Keeps the returned names ending with the tag, in the order the service gives them; Object
     * suffices because only equals is used.
     */
    private static Object names(CaseCauseApi caseCauseApi, CaseCauseReqDTO request, String tag) {
        return caseCauseApi.getCaseCauseList(request).getData().stream().map(CaseCauseMicroResDTO::getName)
                .filter(name -> name.endsWith(tag)).collect(Collectors.toList());
    }
}
