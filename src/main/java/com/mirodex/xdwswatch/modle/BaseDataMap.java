/*
 * Wraps a map from string keys to values of any type, stamped with its creation time.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;
import java.util.Map;

/**
 * @描述: 返回类型为map的数据模型
 */

public class BaseDataMap<T> implements Serializable {
    public long createTime = System.currentTimeMillis();//缓存创建时间
    public Map<String, T> content;
}
