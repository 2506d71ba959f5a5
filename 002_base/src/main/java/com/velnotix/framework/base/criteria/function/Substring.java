/*
 * Evaluates a string and its index expressions against one context and cuts the string with
 * String.substring. With no second index, the result runs to the end of the string.
 */
package com.velnotix.framework.base.criteria.function;

import com.velnotix.framework.base.criteria.IExpression;

public class Substring extends AbstractFunctionExpression<String, String> {
    private IExpression<Integer> beginIndex;
    private IExpression<Integer> subLength;

    /**
     * Leaves subLength null, which makes realEvaluate take the one-argument substring.
     */
    public Substring(IExpression<String> expression, IExpression<Integer> beginIndex) {
        this(expression, beginIndex, null);
    }

    public Substring(IExpression<String> expression, IExpression<Integer> beginIndex, IExpression<Integer> subLength) {
        super(expression);
        this.beginIndex = beginIndex;
        this.subLength = subLength;
    }

    public IExpression<Integer> getBeginIndex() {
        return beginIndex;
    }

    public void setBeginIndex(IExpression<Integer> beginIndex) {
        this.beginIndex = beginIndex;
    }

    public IExpression<Integer> getSubLength() {
        return subLength;
    }

    public void setSubLength(IExpression<Integer> subLength) {
        this.subLength = subLength;
    }

    @Override
    protected String realEvaluate(Object context) {
        String value = this.getValue().evaluate(context);
        if (null == subLength) {
            // Indexes are evaluated on every call, so they may change with the context. An index
            // out of range throws StringIndexOutOfBoundsException.
            return value.substring(beginIndex.evaluate(context));
        } else {
            // The second value is an exclusive end index: begin 2 and end 4 on "abcdef" yield
            // "cd".
            return value.substring(beginIndex.evaluate(context), subLength.evaluate(context));
        }
    }
}
