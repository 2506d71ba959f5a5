package com.velnotix.framework.base.criteria.predicate;

import com.velnotix.framework.base.criteria.IExpression;

/**
 * 谓词，具体实现有：简单谓词、组合谓词
 */
public interface IPredicate extends IExpression<Boolean> {

    /**
     * 是否否定表达式的值
     *
     * @return true:是；false:否
     */
    boolean isNegated();

    /**
     * 设置否定
     *
     * @return 当前实例本身
     */
    IPredicate not();
}
