CREATE TABLE IF NOT EXISTS cause (
    id BIGINT NOT NULL AUTO_INCREMENT,
    name VARCHAR(255) NOT NULL COMMENT '案由名称',
    parent_name VARCHAR(255) NULL COMMENT '父级案由名称，一级为空',
    level INT NULL COMMENT '层级',
    status INT NOT NULL DEFAULT 0 COMMENT '0 使用中，1 已删除',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '案由';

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
