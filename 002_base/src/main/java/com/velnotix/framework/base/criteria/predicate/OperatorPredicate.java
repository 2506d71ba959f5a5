/*
 * Compares a left-hand expression with a right-hand value through an Operator. The constructors
 * reject a null expression or operator, and the property-name form wraps the name with
 * Expressions.property. The ifValue family tests the held value against IfValue conditions and
 * returns either this predicate or NOTHING, which CompoundPredicate.add drops. evaluate works out
 * the left side for a context, also evaluates the right side when it is an expression, applies the
 * operator, then inverts the result if negated.
 */
package com.velnotix.framework.base.criteria.predicate;

import com.velnotix.framework.base.IfValue;
import com.velnotix.framework.base.criteria.Expressions;
import com.velnotix.framework.base.criteria.IExpression;
import com.velnotix.framework.base.utils.AssertUtils;

import java.util.stream.Stream;

/**
 * 简单谓词使用了二元运算符
 */
public class OperatorPredicate<T, V> extends AbstractPredicate {

    /** 简单谓词左侧表达式 */
    private IExpression expression;
    /** 运算符 */
    private Operator operator;
    /** 简单谓词右侧表达式或常量 */
    private V value;

    /**
     * Not reachable from outside, so every instance goes through a constructor that checks
     * expression and operator.
     */
    private OperatorPredicate() { }

    public OperatorPredicate(final IExpression expression, final Operator operator, final V value) {
        AssertUtils.notNull(expression);
        AssertUtils.notNull(operator);

        this.expression = expression;
        this.operator = operator;
        // The value is not checked, so a null right-hand value is kept and can be tested by the
        // null conditions of ifValue.
        this.value = value;
    }

    public OperatorPredicate(final String property, final Operator operator, final V value) {
        this(Expressions.property(property), operator, value);
    }

    /**
     * 获取简单谓词左侧表达式
     *
     * @return 左侧表达式
     */
    public IExpression getExpression() {
        return expression;
    }

    /**
     * 获取运算符
     *
     * @return 运算符
     */
    public Operator getOperator() {
        return operator;
    }

    /**
     * 获取简单谓词右侧表达式或常量
     *
     * @return 右侧表达式或常量
     */
    public V getValue() {
        return value;
    }

    /**
     * 表达式的值需满足所有的 IFValue 条件，最终才生效
     *
     * @param ifValue 条件值
     *
     * @return 当前实例自身或Nothing
     */
    public IExpression<Boolean> ifValue(final IfValue<V>... ifValue) {

        // A null or empty condition array means nothing to test, so the predicate is kept as it
        // is.
        if (null != ifValue && ifValue.length >= 1) {
            // Every condition must pass for the held value; with two conditions, one failure is
            // enough to give NOTHING.
            if (Stream.of(ifValue).allMatch(e -> e.ifValue(this.value))) {
                return this;
            }

            // Returned in place of this predicate, so the condition is left out of any compound it
            // is added to.
            return NOTHING;
        }

        return this;
    }

    /**
     * ifValue 的简写
     *
     * @param ifValue 条件值
     * @return 当前实例自身或Nothing
     */
    public IExpression<Boolean> v(final IfValue<V> ifValue) {
        return ifValue(ifValue);
    }

    /**
     * 值不为空白时生效
     *
     * @return 当前实例自身或Nothing
     */
    public IExpression<Boolean> ifValueNotBlank() {
        return ifValue(IfValue.IF_VALUE_NOT_BLANK);
    }

    /**
     * ifValueNotBlank 的简写
     *
     * @return 当前实例自身或Nothing
     */
    public IExpression<Boolean> vnb() {
        return ifValueNotBlank();
    }

    /**
     * 值为空白时生效
     *
     * @return 当前实例自身或Nothing
     */
    public IExpression<Boolean> ifValueBlank() {
        return ifValue(IfValue.IF_VALUE_BLANK);
    }

    /**
     * ifValueBlank 的简写
     *
     * @return 当前实例自身或Nothing
     */
    public IExpression<Boolean> vb() {
        return ifValueBlank();
    }

    /**
     * 值为null时生效
     *
     * @return 当前实例自身或Nothing
     */
    public IExpression<Boolean> ifValueNull() {
        return ifValue(IfValue.IF_VALUE_NULL);
    }

    /**
     * ifValueNull 的简写
     *
     * @return 当前实例自身或Nothing
     */
    public IExpression<Boolean> vn() {
        return ifValueNull();
    }

    /**
     * 值不为null时生效
     *
     * @return 当前实例自身或Nothing
     */
    public IExpression<Boolean> ifValueNotNull() {
        return ifValue(IfValue.IF_VALUE_NOT_NULL);
    }

    /**
     * ifValueNotNull 的简写
     *
     * @return 当前实例自身或Nothing
     */
    public IExpression<Boolean> vnn() {
        return ifValueNotNull();
    }

    @Override
    public Boolean evaluate(Object context) {
        Object x = expression.evaluate(context);

        // Used as a constant unless it is itself an expression, which is then evaluated against
        // the same context.
        Object y = this.value;
        // 为表达式
        if (this.value instanceof IExpression) {
            y = ((IExpression)value).evaluate(context);
        }

        boolean result = operator.evaluate(x, y);

        // Negation is applied after the operator, so not() flips the final comparison.
        return isNegated() ? !result : result;
    }
}
