/*
 * Returns the length of the wrapped string, counting null as 0, so "abc" gives 3 and null gives 0.
 */
package com.velnotix.framework.base.criteria.function;

import com.velnotix.framework.base.criteria.IExpression;

/**
 * 字符串长度的计量
 */
public class Length extends AbstractFunctionExpression<Integer, String> {

    public Length(IExpression<String> expression) {
        super(expression);
    }

    @Override
    protected Integer realEvaluate(Object context) {
        String value = this.getValue().evaluate(context);
        if (value == null) {
            return 0;
        }
        return value.length();
    }
}
