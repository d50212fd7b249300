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
    meeting_type VARCHAR(64) NULL COMMENT '会议类型（开庭方式）',
    mediation_meeting_type VARCHAR(32) NULL COMMENT '会议类型，见 MediationMeetingTypeEnum',
    mediation_type VARCHAR(64) NULL COMMENT '法庭代码',
    order_type VARCHAR(32) NULL COMMENT '预约方式',
    auth_flag INT NULL COMMENT '是否需要实名',
    call_flag INT NULL COMMENT '是否允许呼叫',
    creator_id BIGINT NULL COMMENT '创建人id',
    creator_type VARCHAR(32) NULL COMMENT '创建方：SYS_PLATFORM、TDH_CASE、TDH_YAOHAO',
    cause_code VARCHAR(64) NULL COMMENT '案由代码',
    case_id BIGINT NULL COMMENT '案件id（质证室为材料id）',
    sketch VARCHAR(1000) NULL COMMENT '简述',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    version INT NULL COMMENT '版本',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    create_time DATETIME NULL COMMENT '创建时间',
    update_time DATETIME NULL COMMENT '更新时间',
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
    remark VARCHAR(255) NULL COMMENT '备注：同一手机号的成员共用的分组标识',
    mediation_meeting_type VARCHAR(32) NULL COMMENT '会议类型',
    id_card VARCHAR(32) NULL COMMENT '身份证号',
    user_sex VARCHAR(16) NULL COMMENT '性别',
    user_type VARCHAR(32) NULL COMMENT '用户类型',
    user_order INT NULL COMMENT '排序',
    auth_status INT NULL COMMENT '实名状态，1 已实名',
    agent_type VARCHAR(32) NULL COMMENT '代理类型',
    contact_name VARCHAR(64) NULL COMMENT '联系人',
    version INT NULL COMMENT '版本',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    update_user VARCHAR(64) NULL COMMENT '更新人',
    create_time DATETIME NULL COMMENT '创建时间',
    update_time DATETIME NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    KEY idx_mediation_meeting_user_meeting (mediation_meeting_id),
    KEY idx_mediation_meeting_user_user (user_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '会场用户';

CREATE TABLE IF NOT EXISTS law_case (
    id BIGINT NOT NULL AUTO_INCREMENT,
    case_no VARCHAR(64) NULL COMMENT '案号',
    law_case_status VARCHAR(64) NULL COMMENT '案件状态',
    case_progress VARCHAR(32) NULL COMMENT '案件进度：APPLY、WAIT、START、SUCCESS、FAIL 等',
    dispute_type VARCHAR(64) NULL COMMENT '纠纷类型',
    dispute_type_code VARCHAR(64) NULL COMMENT '纠纷类型编码',
    org_id BIGINT NULL COMMENT '调解机构ID',
    org_name VARCHAR(255) NULL COMMENT '调解机构名称',
    org_area_code VARCHAR(32) NULL COMMENT '调解机构区域编码',
    mediator_id BIGINT NULL COMMENT '调解员ID',
    mediator_name VARCHAR(64) NULL COMMENT '调解员姓名',
    creator_id BIGINT NULL COMMENT '创建人ID',
    creator_type VARCHAR(32) NULL COMMENT '创建人类型（角色）',
    origin VARCHAR(64) NULL COMMENT '案件来源，法院委派为 COURT',
    distributary VARCHAR(16) NULL COMMENT '分流：first 初次，second 二次',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP COMMENT '创建时间',
    update_user VARCHAR(64) NULL COMMENT '更新人',
    update_time DATETIME NULL COMMENT '更新时间',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '案件';

CREATE TABLE IF NOT EXISTS law_progress (
    id BIGINT NOT NULL AUTO_INCREMENT,
    subject_id BIGINT NULL COMMENT '主体ID，案件进展为案件ID',
    subject_type VARCHAR(32) NULL COMMENT '主体类型，如 LAW_CASE_TYPE',
    subject_name VARCHAR(255) NULL COMMENT '主体名称（案号）',
    case_no VARCHAR(64) NULL COMMENT '案号',
    progress_status VARCHAR(64) NULL COMMENT '进展状态',
    progress_content TEXT NULL COMMENT '进展内容',
    create_user_id BIGINT NULL COMMENT '创建人ID',
    create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP COMMENT '创建时间',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '进展记录';

CREATE TABLE IF NOT EXISTS law_case_no (
    id BIGINT NOT NULL AUTO_INCREMENT,
    org_id BIGINT NULL COMMENT '机构ID',
    year VARCHAR(4) NULL COMMENT '当前案号年份',
    areas_abbreviations VARCHAR(32) NULL COMMENT '区域简称',
    org_number VARCHAR(32) NULL COMMENT '机构编号',
    mediation_type_number VARCHAR(64) NULL COMMENT '调解类型编号，#number# 处填序号',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '案号规则';

CREATE TABLE IF NOT EXISTS law_attachment (
    id BIGINT NOT NULL AUTO_INCREMENT,
    object_id BIGINT NULL COMMENT '所属主体ID',
    object_type VARCHAR(32) NULL COMMENT '所属主体类型，如 LAW_CASE_TYPE',
    file_id VARCHAR(64) NULL COMMENT '文件ID',
    file_name VARCHAR(255) NULL COMMENT '文件名',
    preview_url VARCHAR(512) NULL COMMENT '预览地址',
    create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP COMMENT '创建时间',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '附件';

CREATE TABLE IF NOT EXISTS case_meeting (
    id BIGINT NOT NULL AUTO_INCREMENT,
    meeting_type VARCHAR(32) NULL COMMENT '会议类型',
    order_time DATETIME NULL COMMENT '预约时间',
    end_time DATETIME NULL COMMENT '结束时间',
    meeting_video_id VARCHAR(64) NULL COMMENT '视频房间号',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '案件会议';
