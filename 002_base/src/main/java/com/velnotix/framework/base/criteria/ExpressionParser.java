package com.velnotix.framework.base.criteria;

import java.text.ParseException;

/**
 * 表达式解析器
 *
 */
public interface ExpressionParser <I extends IExpression> {

    /**
     * 把 expressionString 转为对象
     */
    I parseExpression(String expressionString) throws ParseException;


    /**
     * 把 expressionString 格式化一致， 可用来做缓存
     */
    String formatExpression(String expressionString);




}
