/*
 * Wraps a list of any element type with the time the wrapper was created.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;
import java.util.List;

/**
 * @描述: 数据为list的封装模型
 */

public class BaseDataList<T> implements Serializable{
    public long createTime = System.currentTimeMillis();//缓存创建时间
    public List<T> content;
}
