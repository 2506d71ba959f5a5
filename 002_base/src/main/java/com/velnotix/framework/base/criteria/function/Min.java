/*
 * Returns the smallest element, by natural order, of the list that ToListUtils builds from the
 * evaluated value with a "," separator.
 */
package com.velnotix.framework.base.criteria.function;

import com.velnotix.framework.base.criteria.IExpression;
import com.velnotix.framework.base.utils.ToListUtils;

import java.util.List;

public class Min extends AbstractFunctionExpression<Object, String> {

    public Min(IExpression<String> expression) {
        super(expression);
    }

    @Override
    protected Object realEvaluate(Object context) {
        Object value = this.value.evaluate(context);
        List list = ToListUtils.toList(value, ",", ToListUtils.Strategy.cast);
        // The first sorted element is the minimum. An empty list falls back to the raw evaluated
        // value, and elements must be mutually comparable.
        return list.stream().sorted().findFirst().orElse(value);
    }
}
