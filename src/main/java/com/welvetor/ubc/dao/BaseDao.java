package com.welvetor.ubc.dao;

import java.util.List;

/**
 * Storage operations for one entity type; the shown implementations print SQLException instead of
 * throwing it.
 */
public abstract class BaseDao<T> {

    /**
     * 添加
     * @param t
     */
    public abstract void add(T t);

    /**
     * 删除
     * @param t
     */
    public abstract void delete(T t);

    /***
     * 删除一组操作
     * @param ts
     */
    public abstract void deleteForList(List<T> ts);

    /**
     * 修改
     * @param t
     */
    public abstract void update(T t);

    /**
     * 查询
     * @param id
     * @return
     */
    public abstract T queryForId(int id);

    /**
     * 查询全部
     * @return
     */
    public abstract List<T> queryForAll();

}
