/*
 * Evaluates a SpEL expression against the call's arguments to produce the key. Each argument is
 * bound as a variable under its parameter name and also as var0, var1 and so on. A single argument
 * is additionally bound as root.
 */
package com.velnotix.framework.common.cache;

import com.velnotix.framework.base.utils.StringUtils;
import com.velnotix.framework.common.utils.ParameterNameDiscovererUtils;

import java.lang.reflect.Method;
import java.util.Objects;

import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/**
 * @ClassName: SpELKeyGenerator
 * @Description:
 */
public class SpELKeyGenerator implements KeyGenerator {


    private ExpressionParser parser = new SpelExpressionParser();

    /**
     * 方法传入参数 同时可以以 var{index} 格式访问
     */
    private String baseVariableName = "var";

    /**
     *  如果只有一个参数 表达式可以访问参数的根属性
     */
    private String rootVariableName = "root";

    public static final String DEFAULT_PREFIX = "#";

    @Override
    public String key(String expression, Object[] args, Method method) throws Exception {

        // No arguments give {} without evaluating the expression.
        if (args == null || args.length == 0) {
            return "{}";
        }
        // Indexed by argument position, so it must hold at least as many names as there are
        // arguments.
        String[] names = ParameterNameDiscovererUtils.getParameterNames(method);

        // A fresh context per call keeps bindings from one call out of the next.
        StandardEvaluationContext context = new StandardEvaluationContext();

        for (int i = 0; i < args.length; i++) {
            // A null argument is bound as the result of StringUtils.nullToEmpty, while root below
            // receives the raw argument.
            Object val = args[i] == null ? StringUtils.nullToEmpty(args[i]) : args[i];
            // 注入参数名
            context.setVariable(names[i], val);
            // 注入 var[index] 名
            context.setVariable(baseVariableName + i, val);
        }

        if (args.length == 1) {
            context.setVariable(rootVariableName, args[0]);
        }

        for (String name : names) {
            // A bare parameter name becomes a variable reference, so the expression id becomes
            // #id; other expressions are used as written.
            if (Objects.equals(name, expression)) {
                expression = DEFAULT_PREFIX + expression;
                break;
            }
        }

        return parser.parseExpression(expression).getValue(context).toString();
    }

    public String getBaseVariableName() {
        return baseVariableName;
    }

    public String getRootVariableName() {
        return rootVariableName;
    }
}
