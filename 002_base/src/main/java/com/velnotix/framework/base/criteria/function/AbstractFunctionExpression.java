/*
 * Base for functions that compute a T from one wrapped input expression of type D; subclasses
 * evaluate that input inside realEvaluate.
 */
package com.velnotix.framework.base.criteria.function;

import com.velnotix.framework.base.criteria.IExpression;

/**
 * 函数
 */
public abstract class AbstractFunctionExpression<T, D> extends IExpression.AbstractExpression<T> {

    protected IExpression<D> value;

    public AbstractFunctionExpression(IExpression<D> value) {
        this.value = value;
    }

    public IExpression<D> getValue() {
        return value;
    }
}
