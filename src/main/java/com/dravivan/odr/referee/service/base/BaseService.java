package com.dravivan.odr.referee.service.base;

import java.util.List;

/**
 * 单表通用操作，T 为实体类型
 */
public interface BaseService<T> {

    /** 按主键查询，没有时为 null */
    T selectById(Object id);

    /** 按实体中的非空属性查询一条，多于一条时报错 */
    T selectOne(T entity);

    /** 按实体中的非空属性查询 */
    List<T> select(T entity);

    /** 按实体中的非空属性计数 */
    int selectCount(T entity);

    /**
     * Inserts every property, nulls included, so a null overrides the column default, unlike
     * insertSelective.
     */
    int insert(T entity);

    /** 只插入非空属性 */
    int insertSelective(T entity);

    /** 按主键更新全部属性 */
    int update(T entity);

    /** 按主键更新非空属性 */
    int updateSelective(T entity);

    /** 按实体中的非空属性删除 */
    int delete(T entity);
}
