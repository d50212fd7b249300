package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.ListPageCaseMeetingRoomRequestDTO;

import javax.validation.Valid;

/**
 * 房间号改造：旧房间号换成聊天服务的房间主键
 */
public interface RoomIdReformApi {

    /**
     * 一页中待转换的会议数
     *
     * @param request 分页
     * @return 会议数
     */
    DubboResult<Integer> count(@Valid ListPageCaseMeetingRoomRequestDTO request);

    /**
     * 转换一页会议的房间号
     *
     * @param request 分页
     * @return 更新的会议数
     */
    DubboResult<Integer> excuteTransformation(@Valid ListPageCaseMeetingRoomRequestDTO request);
}
