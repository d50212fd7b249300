/*
 * Inserts role_file rows for two role types made new for the run, plus one 'other' row. It checks
 * that RoleFileApi lists the files of one type, of a list of types, and nothing for an empty list.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.RoleFileApi;
import com.dravivan.odr.referee.dto.responsedto.RoleFileDTO;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class RoleFileApiServiceImplTest extends DubboApiTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void listsTheFilesOfOneRoleTypeAndOfSeveral() {
        // The random UUID suffix keeps the role types unique, so rows from earlier runs never
        // match.
        String mediator = "mediator" + UUID.randomUUID();
        String clerk = "clerk" + UUID.randomUUID();
        jdbcTemplate.update("INSERT INTO role_file (role_type, file_name, file_url) VALUES (?, 'guide.pdf', '/f/1'), (?, 'rules.pdf', '/f/2'), ('other', 'x.pdf', '/f/3')",
                mediator, clerk);
        RoleFileApi roleFileApi = api(RoleFileApi.class);

        assertEquals(Arrays.asList("guide.pdf"), fileNames(roleFileApi.getRoleFile(mediator)));
        assertEquals(Arrays.asList("guide.pdf", "rules.pdf"),
                fileNames(roleFileApi.getRoleFileInfoByTypes(Arrays.asList(mediator, clerk))));
        // An empty list of types must give an empty list.
        assertEquals(Collections.emptyList(), roleFileApi.getRoleFileInfoByTypes(Collections.emptyList()));
    }

    /**
     * Maps the DTOs to their file names, keeping the order the API returned.
     */
    private static List<String> fileNames(List<RoleFileDTO> files) {
        return files.stream().map(RoleFileDTO::getFileName).collect(Collectors.toList());
    }
}
