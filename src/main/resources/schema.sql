CREATE TABLE IF NOT EXISTS cause (
    id BIGINT NOT NULL AUTO_INCREMENT,
    name VARCHAR(255) NOT NULL COMMENT '案由名称',
    parent_name VARCHAR(255) NULL COMMENT '父级案由名称，一级为空',
    level INT NULL COMMENT '层级',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '案由';

CREATE TABLE IF NOT EXISTS aio_dictionary (
    id BIGINT NOT NULL AUTO_INCREMENT,
    type VARCHAR(64) NOT NULL COMMENT '字典类型',
    code VARCHAR(64) NOT NULL COMMENT '编码',
    name VARCHAR(255) NOT NULL COMMENT '名称',
    show_flag INT NULL COMMENT '是否显示',
    PRIMARY KEY (id),
    KEY idx_aio_dictionary_type (type)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '一体化字典';

CREATE TABLE IF NOT EXISTS case_cause (
    id BIGINT NOT NULL AUTO_INCREMENT,
    code VARCHAR(64) NULL COMMENT '案由编码',
    name VARCHAR(255) NOT NULL COMMENT '案由名称',
    type VARCHAR(64) NULL COMMENT '案由类型',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '案件案由';

CREATE TABLE IF NOT EXISTS third_party_config (
    id BIGINT NOT NULL AUTO_INCREMENT,
    app_id VARCHAR(64) NOT NULL COMMENT '第三方 appId',
    app_secret VARCHAR(128) NULL COMMENT '第三方密钥',
    app_name VARCHAR(255) NULL COMMENT '第三方名称',
    PRIMARY KEY (id),
    UNIQUE KEY uk_third_party_config_app_id (app_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '第三方配置';

CREATE TABLE IF NOT EXISTS role_file (
    id BIGINT NOT NULL AUTO_INCREMENT,
    role_type VARCHAR(64) NOT NULL COMMENT '角色类型',
    file_name VARCHAR(255) NULL COMMENT '文件名',
    file_url VARCHAR(512) NULL COMMENT '文件地址',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '角色文件';

CREATE TABLE IF NOT EXISTS mediation_meeting_room (
    id BIGINT NOT NULL AUTO_INCREMENT,
    parent_id BIGINT NULL COMMENT '所属主会场 id，同一案件的各次庭审相同',
    name VARCHAR(255) NULL COMMENT '会场名称',
    room_id VARCHAR(64) NULL COMMENT '音视频房间号',
    org_id BIGINT NULL COMMENT '法院（机构）id',
    org_name VARCHAR(255) NULL COMMENT '法院（机构）名称',
    org_parent_id BIGINT NULL COMMENT '上级机构 id：1 馆室，2 会场，其余为法院',
    cause_name VARCHAR(255) NULL COMMENT '案由名称',
    case_type VARCHAR(64) NULL COMMENT '案件类型名称（如 民事一审）或代码（如 MSYS）',
    third_case_id VARCHAR(64) NULL COMMENT '内网案件 id，空为外网（平台）案件',
    invite_code VARCHAR(64) NULL COMMENT '邀请码',
    schedule_id INT NULL COMMENT '第几次开庭',
    order_time DATETIME NULL COMMENT '排期（预约开庭）时间',
    start_time DATETIME NULL COMMENT '实际开庭时间',
    end_time DATETIME NULL COMMENT '实际闭庭时间',
    mediation_status VARCHAR(32) NULL COMMENT 'INIT 未开庭，RUNNING 开庭中，END 已结束',
    expand_attribute TEXT NULL COMMENT '扩展属性 JSON：undertake_user、case_Type、procedure',
    remark VARCHAR(255) NULL COMMENT '会议次数',
    update_user VARCHAR(64) NULL COMMENT '更新人',
    case_status VARCHAR(32) NULL COMMENT '案件状态（主会场），CLOSE 为已结案',
    court_code VARCHAR(64) NULL COMMENT '法院代码（内网）',
    meeting_type VARCHAR(64) NULL COMMENT '会议类型',
    PRIMARY KEY (id),
    KEY idx_mediation_meeting_room_parent (parent_id),
    KEY idx_mediation_meeting_room_order_time (order_time)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '会场（庭审）';

CREATE TABLE IF NOT EXISTS mediation_meeting_user (
    id BIGINT NOT NULL AUTO_INCREMENT,
    mediation_meeting_id BIGINT NOT NULL COMMENT '会场 id',
    user_id BIGINT NULL COMMENT '用户 id',
    user_name VARCHAR(64) NULL COMMENT '用户姓名',
    meeting_user_type VARCHAR(32) NULL COMMENT '会场用户类型，MEDIATOR 为法官',
    expand_attribute TEXT NULL COMMENT '扩展属性 JSON：is_undertaker 为 3 时是书记员',
    mobile_phone VARCHAR(32) NULL COMMENT '手机号',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    agent_parent_id BIGINT NULL COMMENT '代理人所代理的当事人（会场用户 id）',
    remark VARCHAR(255) NULL COMMENT '备注',
    PRIMARY KEY (id),
    KEY idx_mediation_meeting_user_meeting (mediation_meeting_id),
    KEY idx_mediation_meeting_user_user (user_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '会场用户';
