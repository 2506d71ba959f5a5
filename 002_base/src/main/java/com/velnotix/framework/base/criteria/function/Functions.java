/*
 * Static factories for function expressions. String overloads wrap a property name with
 * Expressions.p or Expressions.property, and int overloads wrap numbers with Expressions.v. The
 * private constructor blocks instantiation, so these are reached only through the class.
 */
package com.velnotix.framework.base.criteria.function;

import com.velnotix.framework.base.criteria.Expressions;
import com.velnotix.framework.base.criteria.IExpression;

/**
 * 包含了常用的函数和表达式创建方法
 */
public class Functions {

    private Functions() {
    }

    public static Length length(String name) {
        return length(Expressions.property(name, String.class));
    }

    public static Length length(IExpression<String> expression) {
        return new Length(expression);
    }

    public static Substring substring(IExpression<String> expression, int beginIndex, int subLength) {
        // The third argument reaches String.substring as an end index: substring(p, 1, 3) on
        // "abcdef" yields "bc".
        return new Substring(expression, Expressions.v(beginIndex), Expressions.v(subLength));
    }

    public static Substring substring(String expression, int beginIndex, int subLength) {
        return new Substring(Expressions.p(expression), Expressions.v(beginIndex), Expressions.v(subLength));
    }

    public static Substring substring(IExpression<String> expression, IExpression<Integer> beginIndex,
            IExpression<Integer> subLength) {
        // Index expressions are evaluated with the same context as the string, so they can come
        // from properties too.
        return new Substring(expression, beginIndex, subLength);
    }

    public static Lower lower(IExpression<String> expression) {
        return new Lower(expression);
    }

    public static Lower lower(String property) {
        return new Lower(Expressions.p(property));
    }

    public static Upper upper(IExpression<String> expression) {
        return new Upper(expression);
    }

    public static Upper upper(String property) {
        return new Upper(Expressions.p(property));
    }

    public static Max max(IExpression<String> expression) {
        return new Max(expression);
    }

    public static Max max(String property) {
        return new Max(Expressions.p(property));
    }

    public static Min min(IExpression<String> expression) {
        return new Min(expression);
    }

    public static Min min(String property) {
        return new Min(Expressions.p(property));
    }

}
