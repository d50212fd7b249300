/*
 * Implements the single-table operations by handing each call straight to the generic Mapper
 * injected for the entity type, returning its result unchanged.
 */
package com.dravivan.odr.referee.service.base;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import tk.mybatis.mapper.common.Mapper;

/**
 * 单表通用操作，经实体的通用 Mapper 完成
 */
public abstract class BaseServiceImpl<T> implements BaseService<T> {

    /**
     * Spring picks the Mapper bean by its generic type, so each concrete subclass must fix T to an
     * entity that has a Mapper<T> bean.
     */
    @Autowired
    protected Mapper<T> mapper;

    @Override
    public T selectById(Object id) {
        return mapper.selectByPrimaryKey(id);
    }

    @Override
    public T selectOne(T entity) {
        return mapper.selectOne(entity);
    }

    @Override
    public List<T> select(T entity) {
        return mapper.select(entity);
    }

    @Override
    public int selectCount(T entity) {
        return mapper.selectCount(entity);
    }

    @Override
    public int insert(T entity) {
        return mapper.insert(entity);
    }

    @Override
    public int insertSelective(T entity) {
        return mapper.insertSelective(entity);
    }

    @Override
    public int update(T entity) {
        // Writes every column from the entity, nulls included; updateSelective below skips null
        // properties instead.
        return mapper.updateByPrimaryKey(entity);
    }

    @Override
    public int updateSelective(T entity) {
        return mapper.updateByPrimaryKeySelective(entity);
    }

    @Override
    public int delete(T entity) {
        return mapper.delete(entity);
    }
}
