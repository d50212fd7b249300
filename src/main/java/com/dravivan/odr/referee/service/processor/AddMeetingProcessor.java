/*
 * Consumes an add-meeting message by raising a counter that the parent meeting room keeps as text
 * in its remark, and by recording the new order time. The message's app name is bound to the
 * context and data source first. The room is then read, its count is incremented, and a partial
 * update is written back.
 */
package com.dravivan.odr.referee.service.processor;

import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.context.DataSourceContextHolder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.dto.requestdto.AddMeetingMsgReqDTO;
import com.dravivan.pigeons.api.consumer.rocketmq.RocketMsgProcessor;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class AddMeetingProcessor implements RocketMsgProcessor<AddMeetingMsgReqDTO> {

    @Resource
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;

    @Override
    public String process(AddMeetingMsgReqDTO dto) {
        log.info("AddMeetingProcessor dto {}", dto);
        String appName = dto.getAppName();
        AssertUtils.assertHasText(appName, DubboResultCodeEnums.PARAM_ERROR, "APPNAME为空");
        AppNameContextHolder.setAppName(appName);
        DataSourceContextHolder.setDBByAppName(appName);
        // The room is looked up by the message's parentId, which is also the id of the row updated
        // below.
        MediationMeetingRoom room = mediationMeetingRoomMapper.selectByPrimaryKey(dto.getParentId());
        // The remark holds the count as a decimal string, and null counts as 0. So null becomes
        // "1" and "3" becomes "4". Non-numeric text makes Integer.parseInt throw
        // NumberFormatException before anything is written.
        int count = null == room.getRemark() ? 0 : Integer.parseInt(room.getRemark()) ;
        count = ++count;
        // A fresh entity carrying only the id, order time, remark and update user goes to the
        // selective update, so the room's other columns keep their stored values.
        MediationMeetingRoom entity = new MediationMeetingRoom();
        entity.setId(dto.getParentId());
        entity.setOrderTime(dto.getOrderTime());
        entity.setRemark(Integer.toString(count));
        entity.setUpdateUser(dto.getCreateUser());
        mediationMeetingRoomMapper.updateByPrimaryKeySelective(entity);
        return null;
    }
}
