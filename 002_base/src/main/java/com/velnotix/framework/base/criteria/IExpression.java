/*
 * Builds and evaluates expressions against a context object. Callers use evaluate(context), which
 * AbstractExpression routes through each subclass's realEvaluate and then, if its distinct flag is
 * set, deduplicates a collection result. PropertyExpression reads a bean property path from the
 * context, and ValueExpression holds a fixed value. If either one finds another IExpression as its
 * value, it evaluates that against the same context. The default in/isNull/isNotNull methods pass
 * this expression to Expressions to build an OperatorPredicate.
 */
package com.velnotix.framework.base.criteria;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.velnotix.framework.base.IDistinct;
import com.velnotix.framework.base.criteria.predicate.OperatorPredicate;
import com.velnotix.framework.base.utils.AssertUtils;

import java.util.Collection;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;

public interface IExpression<T> extends IDistinct {

    /**
     * A single shared instance that holds null, so it evaluates to null for any context.
     */
    ValueExpression NOTHING = new ValueExpression<>(null);

    IExpression<T> distinct();

    IExpression<T> notDistinct();

    /**
     * 执行计算给定的表达式
     *
     * @param context 上下文对象，表达式计算时的表达式来源
     * @return 返回计算后的值
     */
    T evaluate(Object context);

    /**
     * 是否是null
     */
    default OperatorPredicate isNull() {
        return Expressions.isNull(this);
    }

    /**
     * 是否是not null
     */
    default OperatorPredicate isNotNull() {
        return Expressions.isNotNull(this);
    }

    /**
     * 是否在可变长数组列表的列表范围内
     *
     * @param values 可变参数
     */
    default OperatorPredicate in(T... values) {
        return Expressions.in(this, values);
    }

    /**
     * 是否在集合范围内
     *
     * @param values 集合对象
     */
    default OperatorPredicate in(Collection<T> values) {
        return Expressions.in(this, values);
    }

    /**
     * 是否在集合范围内
     *
     * @param values 集合表达式
     */
    default OperatorPredicate in(IExpression<Collection<T>> values) {
        return Expressions.in(this, values);
    }

    /**
     * Subclasses supply only realEvaluate; evaluate wraps it, so the distinct flag applies to
     * every subclass without extra code.
     */
    abstract class AbstractExpression<T> implements IExpression<T> {

        protected boolean distinct = false;

        /**
         * 实际的值计算方法
         *
         * @param context 上下文
         */
        protected abstract T realEvaluate(Object context);

        @Override
        public T evaluate(Object context) {
            T value = realEvaluate(context);
            // Deduplication goes into a new list, so the collection returned by realEvaluate, which
            // may be a bean's own or an unmodifiable one, is left as it is; a set is already distinct.
            if (distinct && value instanceof Collection) {
                Collection v = (Collection) value;
                // For example, [3, 1, 3] becomes [3, 1], because LinkedHashSet keeps the order of
                // first occurrence.
                return (T) (v instanceof Set ? v : Lists.newArrayList(Sets.newLinkedHashSet(v)));
            }
            return value;
        }

        @Override
        public IExpression<T> distinct() {
            // Changes this instance and returns it for chaining, so every holder of the same
            // expression sees the new flag.
            this.distinct = true;
            return this;
        }

        @Override
        public IExpression<T> notDistinct() {
            this.distinct = false;
            return this;
        }

        @Override
        public boolean isDistinct() {
            return this.distinct;
        }
    }

    /**
     * 属性表达式
     * 通过属性表达式的名称解析和提取表达式的值
     *
     * @param <T> 数据类型
     */
    public static class PropertyExpression<T> extends AbstractExpression<T> {

        protected String propertyName;

        protected String alias;

        public PropertyExpression(String propertyName) {
            // The name is checked before trim, so a null name fails here instead of during
            // evaluation; " a.b " is stored as "a.b".
            AssertUtils.notNull(propertyName);
            this.propertyName = propertyName.trim();
        }

        public String name() {
            return this.propertyName;
        }

        public PropertyExpression as(String alias) {
            this.alias = alias;
            return this;
        }

        public String alias() {
            // With no alias set, the property name serves as the alias.
            return this.alias == null ? name() : alias;
        }

        @Override
        protected T realEvaluate(Object context) {
            // A null context yields null instead of an exception.
            if (null != context) {
                if (null != propertyName) {
                    Object value = get(context, propertyName);
                    // A property whose value is itself an expression is resolved against the same
                    // context, so the caller gets the computed value.
                    if (value instanceof IExpression) {
                        value = ((IExpression) value).evaluate(context);
                    }
                    return (T) value;
                }
            }
            return null;
        }

        /**
         * 获取属性上下文奥的属性值,可以通过 . 的方式获取属性值
         * 例如 对象 ObjectDemo
         * {
         * private ObjectDemo object;
         * }
         * 可以通过 object.object.object 获取对应的属性
         */
        private static Object get(Object context, String name) throws UnknownPropertyException {
            try {
                // PropertyUtils follows dotted paths such as "object.object". Any failure, such as
                // a missing property, becomes UnknownPropertyException, which does not keep the
                // original cause.
                return PropertyUtils.getProperty(context, name);
            } catch (Exception e) {
                throw new UnknownPropertyException("未知的属性 " + name);
            }
        }
    }

    public static class ValueExpression<T> extends AbstractExpression<T> {
        private T value;

        ValueExpression(T value) {
            this.value = value;
        }

        @Override
        protected T realEvaluate(Object context) {
            T tempValue = getValue();
            // A wrapped expression is evaluated with the caller's context, so a ValueExpression
            // can carry a deferred value.
            if (tempValue instanceof IExpression) {
                tempValue = (T) ((IExpression) tempValue).evaluate(context);
            }
            return tempValue;
        }

        public T getValue() {
            return value;
        }
    }
}
