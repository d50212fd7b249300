-- Tables of the stand-ins of the platform's other services (see stubs/), applied at start after schema.sql.

CREATE TABLE IF NOT EXISTS chat_room (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '房间主键',
    room_id VARCHAR(64) NOT NULL COMMENT '房间号',
    subject_id VARCHAR(64) NULL COMMENT '业务主体id，如会议室id',
    subject_type VARCHAR(64) NULL COMMENT '业务类型，如会议类型',
    room_name VARCHAR(255) NULL COMMENT '房间名称',
    room_type VARCHAR(32) NULL COMMENT 'GROUP_CHAT、PRIVATE_CHAT、VIDEO',
    status VARCHAR(16) NOT NULL DEFAULT 'RUNNING' COMMENT 'RUNNING 进行中，CLOSED 已关闭',
    start_time DATETIME NULL COMMENT '开始时间',
    end_time DATETIME NULL COMMENT '结束时间',
    video_infos TEXT NULL COMMENT '录像 JSON 数组：playUrl、startTime（秒）',
    PRIMARY KEY (id),
    UNIQUE KEY uk_chat_room_room_id (room_id),
    KEY idx_chat_room_subject (subject_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '聊天服务：房间';

CREATE TABLE IF NOT EXISTS chat_room_member (
    id BIGINT NOT NULL AUTO_INCREMENT,
    room_id VARCHAR(64) NOT NULL COMMENT '房间号',
    member_id VARCHAR(64) NOT NULL COMMENT '成员id',
    member_name VARCHAR(64) NULL COMMENT '成员名称',
    member_type VARCHAR(32) NULL COMMENT '成员类型',
    master TINYINT(1) NOT NULL DEFAULT 0 COMMENT '是否主持人',
    PRIMARY KEY (id),
    KEY idx_chat_room_member_room (room_id),
    KEY idx_chat_room_member_member (member_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '聊天服务：房间成员';

CREATE TABLE IF NOT EXISTS chat_message (
    id BIGINT NOT NULL AUTO_INCREMENT,
    room_id VARCHAR(64) NOT NULL COMMENT '房间号',
    sender_id VARCHAR(64) NULL COMMENT '发送人id',
    sender_name VARCHAR(64) NULL COMMENT '发送人名称',
    sender_type VARCHAR(32) NULL COMMENT '发送人类型',
    receiver_id VARCHAR(64) NULL COMMENT '接收人id，空为房间内所有人',
    message_type VARCHAR(16) NOT NULL COMMENT 'TEXT 文字，SYSTEM 系统消息',
    message_content TEXT NULL COMMENT '内容',
    create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP COMMENT '发送时间',
    PRIMARY KEY (id),
    KEY idx_chat_message_room (room_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '聊天服务：消息';
