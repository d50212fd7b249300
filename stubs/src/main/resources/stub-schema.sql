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
    play_url TEXT NULL COMMENT '旧数据的录像地址，逗号分隔',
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
    play_url TEXT NULL COMMENT '旧数据的个人录像地址，逗号分隔',
    start_time DATETIME NULL COMMENT '入会时间',
    video_infos TEXT NULL COMMENT '个人录像 JSON 数组：playUrl、startTime（秒）',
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

CREATE TABLE IF NOT EXISTS user_user (
    id BIGINT NOT NULL AUTO_INCREMENT,
    user_name VARCHAR(64) NULL COMMENT '姓名',
    mobile_phone VARCHAR(32) NULL COMMENT '手机号',
    id_card VARCHAR(32) NULL COMMENT '身份证号',
    role_type VARCHAR(32) NULL COMMENT '后台角色，如 MEDIATOR',
    internal_test INT NOT NULL DEFAULT 0 COMMENT '1 内部测试用户',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    register_origin VARCHAR(32) NULL COMMENT 'REGISTER_PLATFORM 平台代注册，REGISTER_SELF 自行注册',
    update_user VARCHAR(64) NULL COMMENT '更新人',
    org_id BIGINT NULL COMMENT '所属机构（user_organization）',
    sex VARCHAR(16) NULL COMMENT '性别',
    head_portrait_url VARCHAR(255) NULL COMMENT '头像地址',
    ability VARCHAR(255) NULL COMMENT '擅长领域',
    education VARCHAR(64) NULL COMMENT '学历',
    occupation VARCHAR(64) NULL COMMENT '职业',
    experience TEXT NULL COMMENT '从业经历',
    service_area_name VARCHAR(255) NULL COMMENT '服务区域名称',
    work_organization VARCHAR(255) NULL COMMENT '工作单位',
    birthday VARCHAR(32) NULL COMMENT '出生日期',
    PRIMARY KEY (id),
    KEY idx_user_user_mobile_phone (mobile_phone)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户服务替身：用户';

CREATE TABLE IF NOT EXISTS user_organization (
    id BIGINT NOT NULL AUTO_INCREMENT,
    name VARCHAR(255) NULL COMMENT '机构名称',
    area_code VARCHAR(32) NULL COMMENT '所在地区编码',
    internal_test INT NOT NULL DEFAULT 0 COMMENT '1 内部测试机构（测试区县）',
    province_code VARCHAR(32) NULL COMMENT '省编码',
    city_code VARCHAR(32) NULL COMMENT '市编码',
    street_code VARCHAR(32) NULL COMMENT '街道编码',
    community_code VARCHAR(32) NULL COMMENT '社区编码',
    contact_phone VARCHAR(32) NULL COMMENT '联系电话',
    detailed_address VARCHAR(255) NULL COMMENT '详细地址',
    code VARCHAR(32) NULL COMMENT '机构（法院）编码',
    introduction TEXT NULL COMMENT '简介',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户服务替身：机构';

CREATE TABLE IF NOT EXISTS user_dictionary (
    id BIGINT NOT NULL AUTO_INCREMENT,
    parent_code VARCHAR(64) NULL COMMENT '上级编码',
    code VARCHAR(64) NOT NULL COMMENT '编码',
    name VARCHAR(255) NULL COMMENT '名称',
    value TEXT NULL COMMENT '值',
    sort INT NOT NULL DEFAULT 0 COMMENT '排序',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    content TEXT NULL COMMENT '长文本内容，如告知书正文',
    PRIMARY KEY (id),
    KEY idx_user_dictionary_code (code),
    KEY idx_user_dictionary_parent_code (parent_code)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户服务替身：字典';

CREATE TABLE IF NOT EXISTS areas_area (
    code VARCHAR(12) NOT NULL COMMENT '12 位地区编码',
    name VARCHAR(64) NOT NULL COMMENT '地区名称',
    parent_code VARCHAR(12) NULL COMMENT '上级地区编码',
    level INT NOT NULL COMMENT '1 省，2 地，3 区县，4 乡镇，5 村',
    remark VARCHAR(255) NULL COMMENT '备注：第三方平台（阿里）的地区ID',
    PRIMARY KEY (code),
    KEY idx_areas_area_parent_code (parent_code)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '地区服务替身：地区';

CREATE TABLE IF NOT EXISTS consultancy_dispute (
    id BIGINT NOT NULL AUTO_INCREMENT,
    area_code VARCHAR(12) NULL COMMENT '纠纷所在地区编码',
    dispute_type VARCHAR(64) NULL COMMENT '纠纷类型编码',
    create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP COMMENT '登记时间',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '咨询服务替身：咨询纠纷';

CREATE TABLE IF NOT EXISTS daojiao_case (
    case_id VARCHAR(64) NOT NULL COMMENT '道交平台案件 id',
    case_name VARCHAR(255) NULL COMMENT '案件名称',
    PRIMARY KEY (case_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '道交平台替身：案件';

CREATE TABLE IF NOT EXISTS message_sms (
    id BIGINT NOT NULL AUTO_INCREMENT,
    phone VARCHAR(32) NOT NULL COMMENT '手机号',
    template_id VARCHAR(64) NOT NULL COMMENT '短信模板',
    params TEXT NULL COMMENT '模板参数 JSON',
    create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP COMMENT '发送时间',
    PRIMARY KEY (id),
    KEY idx_message_sms_phone (phone)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '消息服务替身：短信（存下，不发送）';

CREATE TABLE IF NOT EXISTS user_address (
    id BIGINT NOT NULL AUTO_INCREMENT,
    user_id BIGINT NOT NULL COMMENT '用户（user_user）',
    address_type VARCHAR(32) NOT NULL COMMENT '地址类型，如 WORKING_ADDRESS',
    province_code VARCHAR(32) NULL,
    city_code VARCHAR(32) NULL,
    area_code VARCHAR(32) NULL,
    street_code VARCHAR(32) NULL,
    province_name VARCHAR(64) NULL,
    city_name VARCHAR(64) NULL,
    area_name VARCHAR(64) NULL,
    street_name VARCHAR(64) NULL,
    detailed_address VARCHAR(255) NULL COMMENT '详细地址',
    PRIMARY KEY (id),
    KEY idx_user_address_user (user_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户服务替身：用户地址';

CREATE TABLE IF NOT EXISTS user_certificate (
    id BIGINT NOT NULL AUTO_INCREMENT,
    user_id BIGINT NOT NULL COMMENT '用户（user_user）',
    type VARCHAR(32) NOT NULL COMMENT '证书类型，如 OTHER_CREDENTIAL',
    credentials_name VARCHAR(255) NULL COMMENT '证书名称',
    PRIMARY KEY (id),
    KEY idx_user_certificate_user (user_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户服务替身：用户证书';

CREATE TABLE IF NOT EXISTS document_record (
    id BIGINT NOT NULL AUTO_INCREMENT,
    object_id BIGINT NOT NULL COMMENT '会场（庭审）id',
    file_id VARCHAR(128) NULL COMMENT '笔录文件在存储服务的id',
    PRIMARY KEY (id),
    KEY idx_document_record_object (object_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '文书服务替身：会场的文书（笔录）';

CREATE TABLE IF NOT EXISTS document_confirm (
    id BIGINT NOT NULL AUTO_INCREMENT,
    object_id BIGINT NOT NULL COMMENT '案件（会场）id',
    doc_type VARCHAR(64) NOT NULL COMMENT '文书类型，如 NO_DISSENT_MEDIATION_SCHEME',
    confirm VARCHAR(32) NULL COMMENT 'SIGN_YES 已签署',
    PRIMARY KEY (id),
    KEY idx_document_confirm_object (object_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '文书服务替身：文书确认';

CREATE TABLE IF NOT EXISTS document_attachment (
    id BIGINT NOT NULL AUTO_INCREMENT,
    object_id BIGINT NOT NULL COMMENT '案件id',
    object_type VARCHAR(32) NOT NULL COMMENT '对象类型，如 LAW_CASE_TYPE',
    category_middle_type VARCHAR(64) NULL COMMENT '材料中类',
    file_id VARCHAR(128) NULL COMMENT '存储服务的文件id',
    file_name VARCHAR(255) NULL COMMENT '文件名',
    preview_url VARCHAR(500) NULL COMMENT '预览地址',
    PRIMARY KEY (id),
    KEY idx_document_attachment_object (object_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '文书服务替身：附件';

CREATE TABLE IF NOT EXISTS document_personnel (
    id BIGINT NOT NULL AUTO_INCREMENT,
    case_id BIGINT NOT NULL COMMENT '案件（会场）id',
    case_user_type VARCHAR(32) NULL COMMENT '人员类型',
    user_id BIGINT NULL COMMENT '用户id',
    user_name VARCHAR(64) NULL COMMENT '姓名',
    address VARCHAR(255) NULL COMMENT '文书中的地址',
    PRIMARY KEY (id),
    KEY idx_document_personnel_case (case_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '文书服务替身：文书人员';

CREATE TABLE IF NOT EXISTS user_ocr_picture (
    id BIGINT NOT NULL AUTO_INCREMENT,
    file_id VARCHAR(64) NOT NULL COMMENT '图片文件ID',
    content TEXT NULL COMMENT '识别出的文字',
    PRIMARY KEY (id),
    KEY idx_user_ocr_picture_file (file_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户服务替身：图片识别结果';

CREATE TABLE IF NOT EXISTS user_dispute_type_early_warning_monitor (
    id BIGINT NOT NULL AUTO_INCREMENT,
    organization_id VARCHAR(255) NULL COMMENT '机构id，逗号分隔',
    dispute_type_code VARCHAR(255) NULL COMMENT '纠纷类型编码，逗号分隔',
    dispute_type_name VARCHAR(255) NULL COMMENT '纠纷类型名称',
    case_status_code VARCHAR(32) NULL COMMENT '案件状态编码，如 START、EXPIRE_TIME',
    case_status_name VARCHAR(64) NULL COMMENT '案件状态名称',
    time_frame_day INT NULL COMMENT '统计近多少天的案件',
    time_frame_name VARCHAR(64) NULL COMMENT '时间范围名称',
    day_number INT NULL COMMENT '即将到期：再过多少天到期',
    case_number INT NULL COMMENT '预警的案件数',
    send_organization_administrator_flag TINYINT(1) NOT NULL DEFAULT 0 COMMENT '是否给机构管理员发短信',
    send_mobilie_phone VARCHAR(255) NULL COMMENT '另外接收短信的手机号，逗号分隔',
    suspend_flag TINYINT(1) NOT NULL DEFAULT 0 COMMENT '是否暂停',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户服务替身：纠纷类型预警（案件监控）配置';
