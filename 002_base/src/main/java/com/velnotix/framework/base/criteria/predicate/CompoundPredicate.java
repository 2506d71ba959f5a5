package com.velnotix.framework.base.criteria.predicate;

import com.google.common.collect.Lists;
import com.velnotix.framework.base.IfValue;
import com.velnotix.framework.base.criteria.Expressions;
import com.velnotix.framework.base.criteria.IExpression;

import java.util.Collection;
import java.util.List;

/**
 * 组合谓词
 */
public class CompoundPredicate extends AbstractPredicate {

    /**
     * 使用的默认逻辑运算是 And
     */
    private static final Logic DEFAULT_LOGIC = Logic.AND;
    /** 表达式集合 */
	protected List<IExpression<Boolean>> expressions = Lists.newArrayList();
    /** 使用的逻辑运算，默认 AND */
	protected Logic logic;

	public CompoundPredicate() {
	    this.logic = DEFAULT_LOGIC;
	}

    /**
     * A null logic is accepted here, but evaluate switches on it, which throws
     * NullPointerException once the list is non-empty.
     */
    public CompoundPredicate(final Logic logic) {
        this.logic = logic;
    }

    /**
     * 获取使用的逻辑运算
     *
     * @return 逻辑
     */
    public Logic getLogic() {
        return logic;
    }

    /**
     * 获取表达式集合
     *
     * @return 表达式集合
     */
    public List<IExpression<Boolean>> getExpressions() {
        // Returns the live list, so callers can change the children without going through add.
        return expressions;
    }

    /**
     * 添加一个表达式；表达式若为null舍弃
     *
     * @param expression 表达式
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate add(final IExpression<Boolean> expression) {
        // Dropping NOTHING is what makes the conditional addXxx helpers work: a failed ifValue
        // check returns NOTHING, and it is skipped here instead of becoming a child.
        if (null != expression && expression != IExpression.NOTHING) {
            this.expressions.add(expression);
        }

        return this;
    }

    /**
     * 添加多个表达式
     *
     * @param expressionArray 表达式数组
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate add(final IExpression<Boolean>... expressionArray) {
        if (null != expressionArray && expressionArray.length > 0) {
            for (IExpression<Boolean> expression : expressionArray) {
                add(expression);
            }
        }

        return this;
    }

    /**
     * 添加多个表达式
     *
     * @param expressionList 表达式列表
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate add(final Collection<IExpression<Boolean>> expressionList) {
        if (null != expressionList && !expressionList.isEmpty()) {
            expressionList.forEach(this::add);
        }

        return this;
    }

    /**
     * 添加表达式：field = value
     *
     *
     * @param field    字段名
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addEquals(final String field, final Object value, final IfValue... ifValues) {
        return add(Expressions.equals(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field = value
     *
     *
     * @param field    字段表达式
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addEquals(final IExpression field, final Object value, final IfValue... ifValues) {
      return add(Expressions.equals(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field != value
     *
     *
     * @param field    字段名
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addNotEquals(final String field, final Object value, final IfValue... ifValues) {
      return add(Expressions.notEquals(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field != value
     *
     *
     * @param field    字段表达式
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addNotEquals(final IExpression field, final Object value, final IfValue... ifValues) {
      return add(Expressions.notEquals(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field > value
     *
     *
     * @param field    字段名
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addGreater(final String field, final Object value, final IfValue... ifValues) {
      return add(Expressions.gt(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field > value
     *
     *
     * @param field    字段表达式
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addGreater(final IExpression field, final Object value, final IfValue... ifValues) {
      return add(Expressions.gt(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field >= value
     *
     *
     * @param field    字段名
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addGreaterOrEqual(final String field, final Object value, final IfValue... ifValues) {
      return add(Expressions.ge(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field >= value
     *
     *
     * @param field    字段表达式
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addGreaterOrEqual(final IExpression field, final Object value, final IfValue... ifValues) {
      return add(Expressions.ge(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field < value
     *
     *
     * @param field    字段名
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addLess(final String field, final Object value, final IfValue... ifValues) {
      return add(Expressions.lessThan(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field < value
     *
     *
     * @param field    字段表达式
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addLess(final IExpression field, final Object value, final IfValue... ifValues) {
      return add(Expressions.lessThan(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field <= value
     *
     *
     * @param field    字段名
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addLessOrEqual(final String field, final Object value, final IfValue... ifValues) {
      return add(Expressions.lessOrEqual(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field <= value
     *
     *
     * @param field    字段表达式
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addLessOrEqual(final IExpression field, final Object value, final IfValue... ifValues) {
      return add(Expressions.lessOrEqual(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field like value%
     *
     *
     * @param field    字段名
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addBeginWith(final String field, final String value, final IfValue... ifValues) {
      return add(Expressions.beginWith(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field like value%
     *
     *
     * @param field    字段表达式
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addBeginWith(final IExpression field, final String value, final IfValue... ifValues) {
      return add(Expressions.beginWith(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field not like value%
     *
     *
     * @param field    字段名
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addNotBeginWith(final String field, final String value, final IfValue... ifValues) {
      return add(Expressions.notBeginWith(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field not like value%
     *
     *
     * @param field    字段表达式
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addNotBeginWith(final IExpression field, final String value, final IfValue... ifValues) {
      return add(Expressions.notBeginWith(field, value).ifValue(ifValues));
    }


    /**
     * 添加表达式：field like %value
     *
     *
     * @param field    字段名
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addEndWith(final String field, final String value, final IfValue... ifValues) {
      return add(Expressions.endWith(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field like %value
     *
     *
     * @param field    字段表达式
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addEndWith(final IExpression field, final String value, final IfValue... ifValues) {
      return add(Expressions.endWith(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field not like %value
     *
     *
     * @param field    字段名
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addNotEndWith(final String field, final String value, final IfValue... ifValues) {
      return add(Expressions.notEndWith(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field not like %value
     *
     *
     * @param field    字段表达式
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addNotEndWith(final IExpression field, final String value, final IfValue... ifValues) {
      return add(Expressions.notEndWith(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field like %value%
     *
     *
     * @param field    字段名
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addContainIn(final String field, final String value, final IfValue... ifValues) {
      return add(Expressions.containIn(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field like %value%
     *
     *
     * @param field    字段表达式
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addContainIn(final IExpression field, final String value, final IfValue... ifValues) {
      return add(Expressions.containIn(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field not like %value%
     *
     *
     * @param field    字段名
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addNotContainIn(final String field, final String value, final IfValue... ifValues) {
      return add(Expressions.notContainIn(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field not like %value%
     *
     *
     * @param field    字段表达式
     * @param value    字段值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addNotContainIn(final IExpression field, final String value, final IfValue... ifValues) {
      return add(Expressions.notContainIn(field, value).ifValue(ifValues));
    }


    /**
     * 添加表达式：field in (value)
     *
     *
     * @param <T>      泛型
     * @param field    字段表达式
     * @param value    集合
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public <T> CompoundPredicate addIn(final IExpression<T> field, final Collection<T> value, final IfValue... ifValues) {
      return add(Expressions.in(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field in (value)
     *
     *
     * @param <T>      泛型
     * @param field    字段表达式
     * @param value    集合
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public <T> CompoundPredicate addIn(final IExpression<T> field, final IExpression<Collection<T>> value, final IfValue... ifValues) {
      return add(Expressions.in(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field in (value)
     *
     *
     * @param <T>      泛型
     * @param field    字段名
     * @param value    值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public <T> CompoundPredicate addIn(final String field, final T value, final IfValue... ifValues) {
        return add(Expressions.in(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field in (value)
     *
     *
     * @param <T>      泛型
     * @param field    字段名
     * @param value    数组
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public <T> CompoundPredicate addIn(final String field, final T[] value, final IfValue... ifValues) {
        return add(Expressions.in(field, value).ifValue(ifValues));
    }

     /**
     * 添加表达式：field not in (value)
     *
     *
     * @param <T>      泛型
     * @param field    字段表达式
     * @param value    集合
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public <T> CompoundPredicate addNotIn(final IExpression<T> field, final Collection<T> value, final IfValue... ifValues) {
      return add(Expressions.notIn(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field not in (value)
     *
     *
     * @param <T>      泛型
     * @param field    字段表达式
     * @param value    集合
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public <T> CompoundPredicate addNotIn(final IExpression<T> field, final IExpression<Collection<T>> value, final IfValue... ifValues) {
      return add(Expressions.notIn(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field not in (value)
     *
     *
     * @param <T>      泛型
     * @param field    字段名
     * @param value    值
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public <T> CompoundPredicate addNotIn(final String field, final T value, final IfValue... ifValues) {
        return add(Expressions.notIn(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field not in (value)
     *
     *
     * @param <T>      泛型
     * @param field    字段名
     * @param value    数组
     * @param ifValues if value
     * @return 添加表达式后并返回该实例本身
     */
    public <T> CompoundPredicate addNotIn(final String field, final T[] value, final IfValue... ifValues) {
        return add(Expressions.notIn(field, value).ifValue(ifValues));
    }

    /**
     * 添加表达式：field is null
     *
     *
     * @param field 字段名
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addIsNull(final String field) {
        // No ifValues here: the is-null test has no value to check, so it is always added.
        return add(Expressions.isNull(field));
    }

    /**
     * 添加表达式：field is null
     *
     *
     * @param field 字段表达式
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addIsNull(final IExpression field) {
      return add(Expressions.isNull(field));
    }

    /**
     * 添加表达式：field not null
     *
     *
     * @param field 字段名
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addIsNotNull(final String field) {
        return add(Expressions.isNotNull(field));
    }

    /**
     * 添加表达式：field not null
     *
     *
     * @param field 字段表达式
     * @return 添加表达式后并返回该实例本身
     */
    public CompoundPredicate addIsNotNull(final IExpression field) {
      return add(Expressions.isNotNull(field));
    }

    /**
     * Starts false, so an empty list gives false for both AND and OR, which differs from the usual
     * "empty AND is true" rule; negation is still applied afterwards, so a negated empty compound
     * returns true.
     */
    @Override
    public Boolean evaluate(final Object context) {

        boolean predicate = false;

        final List<IExpression<Boolean>> list = this.getExpressions();

        if (null != list && !list.isEmpty()) {

            switch (getLogic()) {
                case AND:
                    // allMatch stops at the first false, so later expressions are not evaluated
                    // once one fails; the order of adds matters if evaluate has side effects.
                    predicate = list.stream().allMatch(e -> e.evaluate(context));
                    break;
                case OR:
                    // anyMatch stops at the first true, so expressions after a match are never
                    // evaluated.
                    predicate = list.stream().anyMatch(e -> e.evaluate(context));
                    break;
                // Only AND and OR exist in Logic, so this branch is unreachable today; a new
                // constant added to Logic would silently leave predicate false here.
                default:
            }
        }

        // Negation wraps the whole combined result, e.g. NOT(a AND b), not each child expression.
        return isNegated() ? !predicate : predicate;
    }


    /**
	 * 使用的逻辑运算
	 */
	public enum Logic {
		AND, OR;
	}

}
