/*
 * Checks that CauseApi.insertList stores a tree of causes, each given by name and parent name, and
 * assigns levels down the tree. It also checks that malformed trees are rejected with specific
 * messages. Every name carries the tag suffix so that the inserts do not clash with causes already
 * stored, and getCauseList is then queried by keyword.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.CauseApi;
import com.dravivan.odr.referee.dto.CauseSimpleNameDTO;
import com.dravivan.odr.referee.dto.requestdto.CauseListReqDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class CauseApiServiceImplTest extends DubboApiTest {

    /**
     * JUnit Jupiter creates a new instance for each test by default, so each test gets its own
     * eight-character suffix cut from a random UUID.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 8);

    @Test
    void insertsATreeLevelByLevelAndListsItByKeyword() {
        CauseApi causeApi = api(CauseApi.class);
        DubboResult<ArrayList<CauseSimpleNameDTO>> inserted = causeApi.insertList(tree(
                cause("合同纠纷" + tag, null),
                cause("买卖合同纠纷" + tag, "合同纠纷" + tag),
                cause("房屋买卖合同纠纷" + tag, "买卖合同纠纷" + tag)));
        assertTrue(inserted.isSuccess());
        // Root, child and grandchild get levels 1, 2 and 3, in input order.
        assertEquals(Arrays.asList(1, 2, 3),
                inserted.getData().stream().map(CauseSimpleNameDTO::getLevel).collect(Collectors.toList()));

        CauseListReqDTO request = new CauseListReqDTO();
        request.setKeyword("买卖合同纠纷" + tag);
        DubboResult<ArrayList<CauseSimpleNameDTO>> listed = causeApi.getCauseList(request);
        // The keyword matches the child and the grandchild, whose names contain it, but not the
        // root 合同纠纷. The grandchild comes first.
        assertEquals(Arrays.asList("房屋买卖合同纠纷" + tag, "买卖合同纠纷" + tag),
                listed.getData().stream().map(CauseSimpleNameDTO::getName).collect(Collectors.toList()));
    }

    @Test
    void refusesATreeWithoutRootWithAnOrphanWithADuplicateOrWithAStoredRoot() {
        CauseApi causeApi = api(CauseApi.class);
        DubboBusinessException noRoot = assertThrows(DubboBusinessException.class,
                () -> causeApi.insertList(tree(cause("侵权纠纷" + tag, "无" + tag))));
        assertEquals("请检查第一父级是否忘记添加", noRoot.getMessage());

        DubboBusinessException orphan = assertThrows(DubboBusinessException.class,
                () -> causeApi.insertList(tree(cause("婚姻家庭纠纷" + tag, null), cause("离婚纠纷" + tag, "无" + tag))));
        assertEquals("请检查第一父级是否忘记添加", orphan.getMessage());

        DubboBusinessException duplicate = assertThrows(DubboBusinessException.class,
                () -> causeApi.insertList(tree(cause("劳动争议" + tag, null), cause("劳动争议" + tag, null))));
        assertEquals("请检查数据！存在重复数据。", duplicate.getMessage());

        assertTrue(causeApi.insertList(tree(cause("物业纠纷" + tag, null))).isSuccess());
        // A root already stored by the previous call is reported in the result rather than thrown:
        // success is false and the message starts with the stored-parent text.
        DubboResult<ArrayList<CauseSimpleNameDTO>> stored = causeApi.insertList(tree(cause("物业纠纷" + tag, null)));
        assertFalse(stored.isSuccess());
        assertTrue(stored.getMessage().startsWith("父级在表里已存在"));
    }

    private static List<CauseSimpleNameDTO> tree(CauseSimpleNameDTO... causes) {
        // Copies into an ArrayList, because Arrays.asList alone returns a fixed-size list.
        return new ArrayList<>(Arrays.asList(causes));
    }

    private static CauseSimpleNameDTO cause(String name, String parentName) {
        CauseSimpleNameDTO cause = new CauseSimpleNameDTO();
        cause.setName(name);
        cause.setParentName(parentName);
        return cause;
    }
}
