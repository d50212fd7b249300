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
    room_id VARCHAR(2000) NULL COMMENT '音视频房间号；调解室为群聊与各私聊房间号，逗号分隔',
    org_id BIGINT NULL COMMENT '法院（机构）id',
    org_name VARCHAR(255) NULL COMMENT '法院（机构）名称',
    org_parent_id BIGINT NULL COMMENT '上级机构 id：1 馆室，2 会场，其余为法院',
    cause_name VARCHAR(255) NULL COMMENT '案由名称',
    case_type VARCHAR(64) NULL COMMENT '案件类型名称（如 民事一审）或代码（如 MSYS）',
    third_case_id VARCHAR(64) NULL COMMENT '内网案件 id，空为外网（平台）案件',
    invite_code TEXT NULL COMMENT '邀请码；在线庭审为旁听邀请 JSON 数组：inviteCode、phone',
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
    upload_status VARCHAR(8) NULL COMMENT '笔录上传法院内网：2 本次已上传，1 上传完成',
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
    invite_code VARCHAR(32) NULL COMMENT '邀请码',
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
    create_user VARCHAR(64) NULL COMMENT '创建人',
    version INT NULL COMMENT '版本',
    remark VARCHAR(255) NULL COMMENT '备注，第三方推送的案件为其案件ID',
    org_confirm TINYINT(1) NULL COMMENT '机构是否已确认（受理）',
    start_time DATETIME NULL COMMENT '调解开始时间',
    end_time DATETIME NULL COMMENT '结案时间',
    sms_off INT NULL DEFAULT 0 COMMENT '短信发送：0 正常发送，1 全部不发送',
    docket TINYINT(1) NULL COMMENT '是否已立案',
    grid_operator_id BIGINT NULL COMMENT '网格员ID',
    grid_operator_operable VARCHAR(8) NULL COMMENT '网格员能否操作：1 能',
    approval_situation VARCHAR(64) NULL COMMENT '审批情况',
    area_code VARCHAR(32) NULL COMMENT '纠纷发生地区县编码',
    area_name VARCHAR(64) NULL COMMENT '纠纷发生地区县',
    street_code VARCHAR(32) NULL COMMENT '纠纷发生地街道编码',
    street_name VARCHAR(64) NULL COMMENT '纠纷发生地街道',
    tab VARCHAR(64) NULL COMMENT '重新分配原因（字典编码），非空表示已申请重新分配',
    tab_detail VARCHAR(255) NULL COMMENT '重新分配详细原因',
    suit_no VARCHAR(64) NULL COMMENT '诉讼（司法确认）案号',
    pre_registration_approval VARCHAR(64) NULL COMMENT '预登记审批情况',
    istrative_manage_specific_code VARCHAR(64) NULL COMMENT '行政管理具体事项编码',
    istrative_manage_specific_name VARCHAR(255) NULL COMMENT '行政管理具体事项',
    istrative_manage_subject_code VARCHAR(64) NULL COMMENT '行政管理主体编码',
    istrative_manage_subject_name VARCHAR(255) NULL COMMENT '行政管理主体',
    istrative_act_code VARCHAR(64) NULL COMMENT '行政行为编码',
    istrative_act_name VARCHAR(255) NULL COMMENT '行政行为',
    video_id BIGINT NULL COMMENT '视频ID',
    dispute_content TEXT NULL COMMENT '纠纷内容',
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
    create_time DATETIME NULL DEFAULT CURRENT_TIMESTAMP COMMENT '创建时间，整行插入未给时为空',
    status INT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除；整行插入未给时为空',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    update_user VARCHAR(64) NULL COMMENT '更新人',
    version INT NULL COMMENT '版本',
    remark VARCHAR(255) NULL COMMENT '备注',
    progress_json TEXT NULL COMMENT '进展 JSON：会议ID、视频房间号、文书信息等',
    document_id BIGINT NULL COMMENT '文书ID',
    personnels VARCHAR(1024) NULL COMMENT '相关人员（确认人）ID，逗号分隔',
    reason_type VARCHAR(64) NULL COMMENT '原因类型',
    org_id BIGINT NULL COMMENT '案件所属机构ID',
    org_area_code VARCHAR(32) NULL COMMENT '案件所属机构区域编码',
    update_time DATETIME NULL COMMENT '更新时间',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '进展记录';

CREATE TABLE IF NOT EXISTS law_case_no (
    id BIGINT NOT NULL AUTO_INCREMENT,
    org_id BIGINT NULL COMMENT '机构ID',
    year VARCHAR(4) NULL COMMENT '当前案号年份',
    areas_abbreviations VARCHAR(32) NULL COMMENT '区域简称',
    org_number VARCHAR(32) NULL COMMENT '机构编号',
    mediation_type_number VARCHAR(64) NULL COMMENT '调解类型编号，#number# 处填序号',
    area_code VARCHAR(32) NULL COMMENT '区域编码',
    type_code VARCHAR(32) NULL COMMENT '案件类型编码',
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
    personnel_id BIGINT NULL COMMENT '上传人ID',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    sign VARCHAR(64) NULL COMMENT '附件标识',
    case_user_id BIGINT NULL COMMENT '案件人员记录ID',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    update_user VARCHAR(64) NULL COMMENT '更新人',
    category_big VARCHAR(64) NULL COMMENT '材料大类',
    category_middle VARCHAR(64) NULL COMMENT '材料中类',
    category_small VARCHAR(64) NULL COMMENT '材料小类',
    meeting_id BIGINT NULL COMMENT '所属会议ID',
    version INT NULL COMMENT '版本',
    remark VARCHAR(255) NULL COMMENT '备注',
    object_proof VARCHAR(255) NULL COMMENT '证明对象',
    share_meeting_id VARCHAR(512) NULL COMMENT '共享到的会议ID，形如 ,1,2,',
    room_id VARCHAR(64) NULL COMMENT '所在房间号',
    update_time DATETIME NULL COMMENT '更新时间',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '附件';

CREATE TABLE IF NOT EXISTS case_meeting (
    id BIGINT NOT NULL AUTO_INCREMENT,
    meeting_type VARCHAR(32) NULL COMMENT '会议类型',
    order_time DATETIME NULL COMMENT '预约时间',
    end_time DATETIME NULL COMMENT '结束时间',
    meeting_video_id VARCHAR(64) NULL COMMENT '视频房间号',
    law_case_id BIGINT NULL COMMENT '案件ID',
    meeting_name VARCHAR(255) NULL COMMENT '会议名称',
    meeting_status VARCHAR(32) NULL COMMENT '会议状态：NOT_END、UNDERWAY、END',
    order_type VARCHAR(32) NULL COMMENT '预约方式：MEETING_ONLINE_MEDIATE、MEETING_OFFLINE_MEDIATE',
    order_address VARCHAR(255) NULL COMMENT '线下会议地址',
    meeting_content TEXT NULL COMMENT '会议内容',
    meeting_hour INT NULL COMMENT '时长（小时）',
    meeting_min INT NULL COMMENT '时长（分钟）',
    join_user_id VARCHAR(1024) NULL COMMENT '与会人ID，逗号分隔',
    join_user_name VARCHAR(1024) NULL COMMENT '与会人姓名，逗号分隔',
    parent_id BIGINT NULL COMMENT '上一会议ID',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    create_time DATETIME NULL COMMENT '创建时间',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    version INT NULL COMMENT '版本',
    invite_code VARCHAR(1024) NULL COMMENT '邀请码到手机号的JSON',
    start_time DATETIME NULL COMMENT '开始时间',
    effective_start_time DATETIME NULL COMMENT '视频实际开始时间',
    update_user VARCHAR(64) NULL COMMENT '更新人',
    send_record_status INT NULL COMMENT '是否发送笔录',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '案件会议';

CREATE TABLE IF NOT EXISTS law_case_personnel (
    id BIGINT NOT NULL AUTO_INCREMENT,
    law_case_id BIGINT NOT NULL COMMENT '案件ID',
    user_id BIGINT NULL COMMENT '用户ID',
    case_user_type VARCHAR(32) NULL COMMENT '案件人员类型：APPLICANT 申请人，RESPONDENT 被申请人，MEDIATOR_HELP 协助调解员等',
    user_type VARCHAR(32) NULL COMMENT '用户类型：自然人、法人等',
    user_name VARCHAR(64) NULL COMMENT '姓名或名称',
    credit_code VARCHAR(64) NULL COMMENT '统一社会信用代码',
    corporation VARCHAR(64) NULL COMMENT '法定代表人',
    sex VARCHAR(16) NULL COMMENT '性别',
    phone VARCHAR(32) NULL COMMENT '手机号',
    id_card VARCHAR(32) NULL COMMENT '身份证号',
    prov_code VARCHAR(12) NULL COMMENT '省编码',
    city_code VARCHAR(12) NULL COMMENT '市编码',
    area_code VARCHAR(12) NULL COMMENT '区县编码',
    street_code VARCHAR(12) NULL COMMENT '街道编码',
    prov_name VARCHAR(64) NULL COMMENT '省',
    city_name VARCHAR(64) NULL COMMENT '市',
    area_name VARCHAR(64) NULL COMMENT '区县',
    street_name VARCHAR(64) NULL COMMENT '街道',
    address VARCHAR(255) NULL COMMENT '详细地址',
    agent_name VARCHAR(64) NULL COMMENT '代理人姓名',
    agent_type VARCHAR(32) NULL COMMENT '代理人类型',
    agent_sex VARCHAR(16) NULL COMMENT '代理人性别',
    agent_phone VARCHAR(32) NULL COMMENT '代理人手机号',
    agent_id_card VARCHAR(32) NULL COMMENT '代理人身份证号',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    agent_id BIGINT NULL COMMENT '代理人用户ID',
    user_register_origin VARCHAR(32) NULL COMMENT '当事人注册来源：REGISTER_SELF、REGISTER_PLATFORM',
    agent_register_origin VARCHAR(32) NULL COMMENT '代理人注册来源',
    user_order INT NULL COMMENT '同类当事人中的顺序',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    create_time DATETIME NULL COMMENT '创建时间',
    update_user VARCHAR(64) NULL COMMENT '更新人',
    version INT NULL COMMENT '版本',
    document_id BIGINT NULL COMMENT '所属文书ID，空为案件人员',
    document_type VARCHAR(64) NULL COMMENT '所属文书类型',
    law_attachment_id BIGINT NULL DEFAULT 0 COMMENT '送达地址确认书附件ID，0 为没有',
    PRIMARY KEY (id),
    KEY idx_law_case_personnel_case (law_case_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '案件人员';

CREATE TABLE IF NOT EXISTS law_case_dossier (
    id BIGINT NOT NULL AUTO_INCREMENT,
    law_case_id BIGINT NULL COMMENT '案件ID',
    case_no VARCHAR(64) NULL COMMENT '案号',
    law_case_dossier_name VARCHAR(255) NULL COMMENT '卷宗名称',
    dispute_type VARCHAR(64) NULL COMMENT '纠纷类型',
    org_name VARCHAR(255) NULL COMMENT '调解机构',
    mediators_name VARCHAR(255) NULL COMMENT '调解员',
    agreement_number VARCHAR(64) NULL COMMENT '协议书编号',
    check_status VARCHAR(32) NULL COMMENT '审核状态：AUDIT_COMMIT、AUDIT_SUCCESS、AUDIT_FAILURE、AUDIT_BACKOUT',
    auditor_time DATETIME NULL COMMENT '审核时间',
    attachment_ids VARCHAR(1024) NULL COMMENT '卷宗材料（附件ID，逗号分隔）',
    create_time DATETIME NULL COMMENT '创建时间',
    applicant_names VARCHAR(255) NULL COMMENT '申请人',
    creator_id BIGINT NULL COMMENT '建档人id',
    create_user VARCHAR(64) NULL COMMENT '建档人',
    auditor_name VARCHAR(64) NULL COMMENT '审核人',
    case_create_time DATETIME NULL COMMENT '案件受理时间',
    case_complete_time DATETIME NULL COMMENT '案件结案时间',
    remark VARCHAR(255) NULL COMMENT '备注',
    org_id BIGINT NULL COMMENT '调解机构ID',
    mediator_id BIGINT NULL COMMENT '调解员ID',
    storage_period INT NULL COMMENT '保管期限（年）',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    dispute_type_code VARCHAR(64) NULL COMMENT '纠纷类型编码',
    agreement_year VARCHAR(8) NULL COMMENT '协议书年份',
    auditor_id BIGINT NULL COMMENT '审核人ID',
    update_user VARCHAR(64) NULL COMMENT '更新人',
    update_time DATETIME NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    KEY idx_law_case_dossier_case_no (case_no)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '案件卷宗';

CREATE TABLE IF NOT EXISTS law_case_statistics (
    id BIGINT NOT NULL AUTO_INCREMENT,
    happen_date DATE NOT NULL COMMENT '日期',
    dispute_type_code VARCHAR(64) NULL COMMENT '纠纷类型编码',
    org_area_code VARCHAR(32) NULL COMMENT '调解机构区域编码',
    num INT NOT NULL DEFAULT 0 COMMENT '案件数',
    PRIMARY KEY (id),
    KEY idx_law_case_statistics_happen_date (happen_date)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '每天的分类调解案件数';

CREATE TABLE IF NOT EXISTS question_sheet (
    id BIGINT NOT NULL AUTO_INCREMENT,
    mediation_id BIGINT NULL COMMENT '调解号（会场ID）',
    question_content TEXT NULL COMMENT '题目内容',
    question_type INT NULL COMMENT '题目类型',
    sort INT NULL COMMENT '排序',
    lock_status INT NOT NULL DEFAULT 1 COMMENT '1 锁定，0 未锁定',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    creator_id BIGINT NULL COMMENT '创建人ID',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    create_time DATETIME NULL COMMENT '创建时间',
    update_user VARCHAR(64) NULL COMMENT '更新人',
    update_time DATETIME NULL COMMENT '更新时间',
    remark VARCHAR(255) NULL COMMENT '备注',
    PRIMARY KEY (id),
    KEY idx_question_sheet_mediation (mediation_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '调研问卷题目';

CREATE TABLE IF NOT EXISTS question_answer (
    id BIGINT NOT NULL AUTO_INCREMENT,
    mediation_id BIGINT NULL COMMENT '调解号（会场ID）',
    question_id BIGINT NULL COMMENT '题目ID',
    user_id BIGINT NULL COMMENT '用户ID',
    user_name VARCHAR(64) NULL COMMENT '用户姓名',
    user_type VARCHAR(32) NULL COMMENT '会场用户类型',
    answer_content TEXT NULL COMMENT '回答内容',
    submit_status INT NOT NULL DEFAULT 1 COMMENT '1 未提交，2 已提交',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    creator_id BIGINT NULL COMMENT '创建人ID',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    create_time DATETIME NULL COMMENT '创建时间',
    update_user VARCHAR(64) NULL COMMENT '更新人',
    update_time DATETIME NULL COMMENT '更新时间',
    remark VARCHAR(255) NULL COMMENT '备注',
    PRIMARY KEY (id),
    KEY idx_question_answer_question (question_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '调研问卷回答';

CREATE TABLE IF NOT EXISTS question_default (
    id BIGINT NOT NULL AUTO_INCREMENT,
    question_content TEXT NULL COMMENT '题目内容',
    question_type INT NULL COMMENT '题目类型',
    sort INT NULL COMMENT '排序',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '调研问卷默认题库';

CREATE TABLE IF NOT EXISTS user_operation_log (
    id BIGINT NOT NULL AUTO_INCREMENT,
    meeting_id BIGINT NULL COMMENT '会场ID',
    user_id BIGINT NULL COMMENT '用户ID',
    user_name VARCHAR(64) NULL COMMENT '用户姓名',
    type VARCHAR(32) NULL COMMENT '类型',
    operation VARCHAR(64) NULL COMMENT '操作',
    content TEXT NULL COMMENT '操作内容',
    remark VARCHAR(255) NULL COMMENT '备注',
    create_time DATETIME NULL COMMENT '操作时间',
    PRIMARY KEY (id),
    KEY idx_user_operation_log_meeting (meeting_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '会场用户操作记录';

CREATE TABLE IF NOT EXISTS deposit_file_relation (
    id BIGINT NOT NULL AUTO_INCREMENT,
    subject_id BIGINT NULL COMMENT '主体id（案件id）',
    subject_type VARCHAR(32) NULL COMMENT 'LAW_CASE_TYPE 案件材料，DOSSIER_TYPE 卷宗材料',
    case_no VARCHAR(64) NULL COMMENT '案号',
    att_id BIGINT NULL COMMENT '材料主键',
    att_file_id VARCHAR(128) NULL COMMENT '材料在文件服务器的文件id',
    file_name VARCHAR(255) NULL COMMENT '存证文件名',
    user_id BIGINT NULL COMMENT '存证用户id',
    deposit_file_id VARCHAR(128) NULL COMMENT '存证平台的文件id，未存证为空',
    deposit_group_id BIGINT NULL COMMENT '存证平台的文件夹id',
    deposit_msg VARCHAR(1000) NULL COMMENT '存证失败信息',
    retry_times BIGINT NOT NULL DEFAULT 0 COMMENT '存证失败次数',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    version INT NULL COMMENT '版本',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    create_time DATETIME NULL COMMENT '创建时间',
    update_user VARCHAR(64) NULL COMMENT '更新人',
    update_time DATETIME NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    KEY idx_deposit_file_relation_att_file (att_file_id),
    KEY idx_deposit_file_relation_deposit_file (deposit_file_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '存证文件关系';

CREATE TABLE IF NOT EXISTS third_court_platform (
    id BIGINT NOT NULL AUTO_INCREMENT,
    type VARCHAR(32) NOT NULL COMMENT 'ORGANIZATION_TYPE 机构，MEDIATOR_TYPR 调解员，CASE_TYPE 案件',
    platform_id BIGINT NULL COMMENT '本平台的机构、用户或会议室id',
    third_id VARCHAR(64) NULL COMMENT '人民法院调解平台中的id',
    third_court_code BIGINT NULL COMMENT '调解平台的法院编码',
    batch_status INT NULL COMMENT '批处理状态',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    version INT NULL COMMENT '版本',
    create_time DATETIME NULL COMMENT '创建时间',
    update_time DATETIME NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    KEY idx_third_court_platform_platform (platform_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '本平台与人民法院调解平台的对应关系';

CREATE TABLE IF NOT EXISTS law_case_import (
    id BIGINT NOT NULL AUTO_INCREMENT,
    law_case_id BIGINT NULL COMMENT '案件ID',
    original_file_name VARCHAR(255) NULL COMMENT '原文件名',
    original_case_no VARCHAR(64) NULL COMMENT '原系统案号',
    processing_org_name VARCHAR(255) NULL COMMENT '处理机构',
    creator_id BIGINT NULL COMMENT '创建人ID',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    create_time DATETIME NULL COMMENT '创建时间',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '导入案件的原数据';

CREATE TABLE IF NOT EXISTS third_case_info (
    id BIGINT NOT NULL AUTO_INCREMENT,
    law_case_id BIGINT NULL COMMENT '案件ID',
    third_id VARCHAR(64) NULL COMMENT '第三方案件标识（原系统案号）',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    create_time DATETIME NULL COMMENT '创建时间',
    PRIMARY KEY (id),
    KEY idx_third_case_info_third_id (third_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '第三方（调解宝）导入案件的标识';

CREATE TABLE IF NOT EXISTS law_document (
    id BIGINT NOT NULL AUTO_INCREMENT,
    law_case_id BIGINT NULL COMMENT '案件ID',
    document_type VARCHAR(64) NULL COMMENT '文书类型',
    doc_name VARCHAR(255) NULL COMMENT '文书名称',
    meeting_id BIGINT NULL COMMENT '笔录所属会议ID',
    send_status VARCHAR(32) NULL COMMENT '送达状态：SEND_YES 已送达',
    confirm_ids VARCHAR(1024) NULL COMMENT '已确认的用户ID，逗号分隔',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    create_time DATETIME NULL COMMENT '创建时间',
    confirm VARCHAR(32) NULL COMMENT '调解员确认，空为未确认',
    case_no VARCHAR(64) NULL COMMENT '文书编号',
    content TEXT NULL COMMENT '文书内容',
    extend_json TEXT NULL COMMENT '文书扩展内容（JSON）',
    file_id VARCHAR(64) NULL COMMENT '生成的文书文件ID',
    dispute_type VARCHAR(64) NULL COMMENT '纠纷类型编码',
    org_name VARCHAR(255) NULL COMMENT '调解机构',
    applicant_confirm VARCHAR(32) NULL COMMENT '申请人方确认状态',
    respondent_confirm VARCHAR(32) NULL COMMENT '被申请人方确认状态',
    assistant_confirm VARCHAR(32) NULL COMMENT '协助调解员确认状态',
    remark VARCHAR(255) NULL COMMENT '备注',
    version INT NULL COMMENT '版本',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    update_user VARCHAR(64) NULL COMMENT '更新人',
    update_time DATETIME NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    KEY idx_law_document_case (law_case_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '案件文书';

CREATE TABLE IF NOT EXISTS law_whole_confirm (
    id BIGINT NOT NULL AUTO_INCREMENT,
    law_case_id BIGINT NULL COMMENT '案件ID',
    document_id BIGINT NULL COMMENT '文书ID',
    document_type VARCHAR(64) NULL COMMENT '文书类型',
    confirm_user_id BIGINT NULL COMMENT '确认人ID',
    confirm_user_name VARCHAR(64) NULL COMMENT '确认人',
    confirm_user_type VARCHAR(32) NULL COMMENT '确认人类型',
    confirm VARCHAR(32) NULL COMMENT '确认状态，为空未确认',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    update_user VARCHAR(64) NULL COMMENT '更新人',
    create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP COMMENT '创建时间',
    update_time DATETIME NULL COMMENT '更新时间',
    confirm_time DATETIME NULL COMMENT '确认时间',
    signature_url VARCHAR(64) NULL COMMENT '签名图片文件ID',
    document_url VARCHAR(64) NULL COMMENT '合成签名后的文书文件ID',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    PRIMARY KEY (id),
    KEY idx_law_whole_confirm_case (law_case_id, document_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '文书确认（签字）记录';

CREATE TABLE IF NOT EXISTS law_attachment_gzzc (
    id BIGINT NOT NULL AUTO_INCREMENT,
    object_id BIGINT NULL COMMENT '所属主体（案件）ID',
    object_type VARCHAR(32) NULL COMMENT '所属主体类型',
    meeting_id BIGINT NULL COMMENT '所属会议ID',
    category_big VARCHAR(64) NULL COMMENT '材料大类',
    category_middle VARCHAR(64) NULL COMMENT '材料中类',
    category_small VARCHAR(64) NULL COMMENT '材料小类',
    sign VARCHAR(64) NULL COMMENT '附件标识',
    file_id VARCHAR(64) NULL COMMENT '文件ID',
    file_name VARCHAR(255) NULL COMMENT '文件名',
    file_ext VARCHAR(512) NULL COMMENT '文件ID到文件名的JSON',
    preview_url VARCHAR(512) NULL COMMENT '预览地址',
    personnel_id BIGINT NULL COMMENT '上传人ID',
    status INT NULL COMMENT '0 使用中，1 已删除',
    version INT NULL COMMENT '版本',
    remark VARCHAR(255) NULL COMMENT '备注',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    update_user VARCHAR(64) NULL COMMENT '更新人',
    create_time DATETIME NULL COMMENT '创建时间',
    update_time DATETIME NULL COMMENT '更新时间',
    object_proof VARCHAR(255) NULL COMMENT '证明对象',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '会议附件';

CREATE TABLE IF NOT EXISTS case_meeting_personnel (
    id BIGINT NOT NULL AUTO_INCREMENT,
    meeting_id BIGINT NULL COMMENT '会议ID',
    user_id BIGINT NULL COMMENT '参会人ID',
    case_id BIGINT NULL COMMENT '案件ID',
    meeting_url VARCHAR(512) NULL COMMENT '参会人的会议地址',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP COMMENT '创建时间',
    PRIMARY KEY (id),
    KEY idx_case_meeting_personnel_meeting (meeting_id, user_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '视频会议参会人员';

CREATE TABLE IF NOT EXISTS law_case_relation (
    id BIGINT NOT NULL AUTO_INCREMENT,
    law_case_id BIGINT NULL COMMENT '案件ID',
    org_id BIGINT NULL COMMENT '单位ID',
    org_name VARCHAR(255) NULL COMMENT '单位名称',
    org_type VARCHAR(64) NULL COMMENT '单位类型',
    org_source VARCHAR(32) NULL COMMENT '来源：SYCN_ORG 信息同步单位',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    create_time DATETIME NULL COMMENT '创建时间',
    PRIMARY KEY (id),
    KEY idx_law_case_relation_case (law_case_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '案件关联单位';

CREATE TABLE IF NOT EXISTS law_case_transfer_history (
    id BIGINT NOT NULL AUTO_INCREMENT,
    law_case_id BIGINT NULL COMMENT '案件ID',
    from_org_id BIGINT NULL COMMENT '转出机构ID',
    from_org_name VARCHAR(255) NULL COMMENT '转出机构',
    to_org_id BIGINT NULL COMMENT '转入机构ID',
    to_org_name VARCHAR(255) NULL COMMENT '转入机构',
    reason VARCHAR(1024) NULL COMMENT '转移原因',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP COMMENT '创建时间',
    PRIMARY KEY (id),
    KEY idx_law_case_transfer_history_case (law_case_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '案件转移记录';

CREATE TABLE IF NOT EXISTS deposit_user_relation (
    id BIGINT NOT NULL AUTO_INCREMENT,
    user_id BIGINT NULL COMMENT '平台用户id',
    deposit_user_id BIGINT NULL COMMENT '存证平台用户id',
    remark VARCHAR(255) NULL COMMENT '备注',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    version INT NULL COMMENT '版本',
    create_user VARCHAR(64) NULL COMMENT '创建人',
    create_time DATETIME NULL COMMENT '创建时间',
    update_user VARCHAR(64) NULL COMMENT '更新人',
    update_time DATETIME NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    KEY idx_deposit_user_relation_user (user_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '存证用户关系';

CREATE TABLE IF NOT EXISTS police_case (
    id BIGINT NOT NULL AUTO_INCREMENT,
    receipt_no VARCHAR(64) NULL COMMENT '接单编号',
    alarm_cause VARCHAR(255) NULL COMMENT '报警案由',
    feedback_cause VARCHAR(255) NULL COMMENT '反馈案由',
    call_type VARCHAR(64) NULL COMMENT '来话类别',
    disposal_content TEXT NULL COMMENT '处警情况',
    create_time DATETIME NULL COMMENT '导入时间',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '公安局导入的警情案件';
