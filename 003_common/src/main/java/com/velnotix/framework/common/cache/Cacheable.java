package com.velnotix.framework.common.cache;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @ClassName: Cacheable
 * @Description: 可以缓存
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Cacheable {

    /**
     *  key 生成器类
     * @return
     */
    Class<? extends KeyGenerator> keyGenerator() default KeyGeneratorAdapter.class;

    /**
     * 当前 key 生成使用的表达式
     * Spring Expression Language (SpEL) expression for computing the key dynamically
     * @return
     */
    String keyGeneratorExpression() default "";

    /**
     * 缓存过期时间
     * @return
     */
    long expire() default 60 * 15 * 1000 ;

    /**
     * 是否启用降级  不会影响业务流程
     * @return
     */
    boolean isDowngrade() default false;

    /**
     * 降级配置
     * @return
     */
    Downgrade downgrade() default @Downgrade;

    /**
     * 缓存管理提供对象
     * @return
     */
    String cacheManager();

    /**
     * 是否需要缓存  满足 condition 才缓存
     * @return
     */
    Class<? extends CacheCondition> condition() default CacheCondition.ForeverCondition.class;

}
