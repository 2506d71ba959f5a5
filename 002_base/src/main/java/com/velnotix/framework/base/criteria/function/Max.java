/*
 * Returns the greatest element, by natural order, of the list that ToListUtils builds from the
 * evaluated value with a "," separator.
 */
package com.velnotix.framework.base.criteria.function;

import com.velnotix.framework.base.criteria.IExpression;
import com.velnotix.framework.base.utils.ToListUtils;

import java.util.List;

public class Max extends AbstractFunctionExpression<Object, String> {

    public Max(IExpression<String> expression) {
        super(expression);
    }

    @Override
    protected Object realEvaluate(Object context) {
        Object value = this.value.evaluate(context);
        List list = ToListUtils.toList(value, ",", ToListUtils.Strategy.cast);
        // skip(size - 1) leaves only the last sorted element. Math.max keeps the skip at 0 for an
        // empty list, where orElse returns the raw value. Mixed element types make sorted throw
        // ClassCastException.
        return list.stream().sorted().skip(Math.max(list.size() - 1, 0)).findFirst().orElse(value);
    }

}
