/*
 * Holds the negated and distinct flags shared by predicates; not(), distinct() and notDistinct()
 * change them on this same instance and return it for chaining, and subclasses read isNegated()
 * when evaluating.
 */
package com.velnotix.framework.base.criteria.predicate;

import com.velnotix.framework.base.criteria.IExpression;

/**
 * 抽象谓词实现
 */
public abstract class AbstractPredicate implements IPredicate {

    /** 是否否定 */
    protected boolean negated;
    /** 是否去重 */
    protected boolean distinct = false;

    @Override
    public boolean isNegated() {
        return negated;
    }

    @Override
    public IPredicate not() {
        // Sets rather than toggles, so calling not() twice still leaves the predicate negated.
        this.negated = true;
        return this;
    }

    @Override
    public IExpression<Boolean> distinct() {
        this.distinct = true;
        return this;
    }

    @Override
    public IExpression<Boolean> notDistinct() {
        this.distinct = false;
        return this;
    }

    @Override
    public boolean isDistinct() {
        return this.distinct;
    }

}
