/*
 * Upper-cases the wrapped string with the default locale; a null value is returned unchanged as
 * null.
 */
package com.velnotix.framework.base.criteria.function;

import com.velnotix.framework.base.criteria.IExpression;

public class Upper extends AbstractFunctionExpression<String, String> {
    public Upper(IExpression<String> value) {
        super(value);
    }

    @Override
    protected String realEvaluate(Object context) {
        String value = this.getValue().evaluate(context);
        if (value == null) {
            return null;
        }
        return value.toUpperCase();
    }
}
