/*
 * Serializable marker stored in place of a null result, so a cached null can be told apart from a
 * miss.
 */
package com.velnotix.framework.common.cache;

import java.io.Serializable;

/**
 * @ClassName: Null
 * @Description:空对象 , 防止 缓存穿透问题
 */
public class Null implements Serializable {

    private static Null NULL= new Null();

    public static Null nullValue() {
        return NULL;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
