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
