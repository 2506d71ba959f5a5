/*
 * Holds the downgrade settings read through Cacheable.downgrade(): which exceptions may be
 * answered from the downgrade copy, and how many times the cache expiry that copy lasts.
 */
package com.velnotix.framework.common.cache;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 *
 * 出发降级操作 ,使用降级结果
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface Downgrade {

    Class<? extends Exception>[] downgradeFor() default Exception.class; // 出现异常, 达到条件 会走降级配置中询问的结果

    int limitExpire() default 3; // 降级缓存失效时间 为 正常缓存失效时间的三倍

}
