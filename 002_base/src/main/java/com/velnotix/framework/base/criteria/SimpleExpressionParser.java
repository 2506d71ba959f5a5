/*
 * Parses filter text such as "a_EQ_1,|(b_EQ_2,b_EQ_3)" into a predicate tree in three passes.
 * formatExpression normalizes the text. parseOperatorPredicate turns each field_OPERATOR_value
 * term into an OperatorPredicate and replaces the term with its index in a shared list.
 * compoundPredicate folds each innermost parenthesized group into an AND or OR CompoundPredicate,
 * appends it to the same list and replaces the group with its new index. It repeats until only one
 * index is left. The list is the only state the passes share, and the text holds indexes into it.
 */
package com.velnotix.framework.base.criteria;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.velnotix.framework.base.criteria.predicate.CompoundPredicate;
import com.velnotix.framework.base.criteria.predicate.IPredicate;
import com.velnotix.framework.base.criteria.predicate.Operator;
import com.velnotix.framework.base.criteria.predicate.OperatorPredicate;
import com.velnotix.framework.base.model.KeyValue;

import java.util.List;
import java.util.Stack;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleExpressionParser implements ExpressionParser<IPredicate> {
    private static final Logger logger = LoggerFactory.getLogger(SimpleExpressionParser.class);

    @Override
    public IPredicate parseExpression(String expressionString) {
        // Holds leaf predicates first and compound ones after them; every number in the working
        // text is an index into this list.
        List<IPredicate> expressionList = Lists.newArrayList();
        String formatExpression = formatExpression(expressionString);
        String parsedOperatorExpression = parseOperatorPredicate(formatExpression, expressionList);
        return compoundPredicate(parsedOperatorExpression, expressionList);
    }

    @Override
    public String formatExpression(String expressionString) {
        // Only a whole word "and" or "or" is turned into an operator, so a field name or value such
        // as "order" stays; spaces are removed everywhere and full-width parentheses become ASCII.
        String tempExpression = expressionString.replaceAll("\\bAND\\b", "&").replaceAll("\\band\\b", "&").replaceAll("\\bOR\\b", "|")
                .replaceAll("\\bor\\b", "|").replaceAll(" ", "").replaceAll("（", "(").replaceAll("）", ")");
        // Every expression is given a leading operator and outer parentheses so the compound pass
        // always sees a character before each "(" and ends with one index, e.g. "a_EQ_1,|(b_EQ_2)"
        // becomes "&(a_EQ_1,|(b_EQ_2))".
        return "&(" + tempExpression + ")";
    }

    private String parseOperatorPredicate(String expression, List<IPredicate> expressionList) {
        String tempExpression = expression;
        // Each parsed term is replaced by its index, which has no underscore, so the loop ends
        // once every term has been consumed.
        while (tempExpression.contains("_")) {
            for (String operatorExpression : tempExpression.split(",")) {
                operatorExpression = operatorExpression.replaceAll("\\(", "").replaceAll("\\)", "")
                        .replaceAll("\\&", "").replaceAll("\\|", "");
                // Terms joined without a comma, e.g. "a_EQ_1 AND b_EQ_2", lose their "&" or "|"
                // above and are not in the text, so nothing could be replaced.
                if (!tempExpression.contains(operatorExpression)) {
                    throw new IllegalArgumentException("不能解析表达式 " + expression);
                }
                // "age_GT_3" gives field "age", operator GT and value "3". With only two parts the
                // value is null, and parts after the third are ignored. An unknown operator name
                // makes valueOf throw IllegalArgumentException.
                String[] expressionSplit = operatorExpression.split("_");
                if (expressionSplit.length >= 2) {
                    String field = expressionSplit[0];
                    Operator operator = Operator.valueOf(expressionSplit[1]);
                    String value = expressionSplit.length == 2 ? null : expressionSplit[2];
                    if (operator == Operator.IN) {
                        // Commas already separate terms, so IN values are written with "-":
                        // "id_IN_1-2-3" becomes "1,2,3".
                        value = value.replaceAll("-", ",");
                    }
                    OperatorPredicate op = Expressions.expression(field, operator, value);
                    expressionList.add(op);
                    // Only the first match is replaced, so "&(a_EQ_1,|(b_EQ_2,b_EQ_3))" becomes
                    // "&(0,|(1,2))" after three rounds.
                    tempExpression = tempExpression.replaceFirst(Pattern.quote(operatorExpression),
                            expressionList.size() - 1 + "");
                } else {
                    logger.warn("不能解析表达式 {}", operatorExpression);
                    tempExpression = tempExpression.replaceFirst(Pattern.quote(operatorExpression), "");
                }
            }
        }
        return tempExpression;
    }

    private IPredicate compoundPredicate(String expression, List<IPredicate> expressionList) {
        Stack<KeyValue<CompoundPredicate, Integer>> stack = new Stack<>();
        String tempExpression = expression;

        while (tempExpression.contains("(")) {
            for (int i = 0; i < tempExpression.length(); i++) {
                if (tempExpression.charAt(i) == '(') {
                    KeyValue<CompoundPredicate, Integer> keyValue = new KeyValue<>();
                    keyValue.setValue(i + 1);
                    // The "&" that formatExpression adds keeps i - 1 in range for the outer "(". A
                    // "(" after anything but "|" opens an AND group.
                    if (tempExpression.charAt(i - 1) == '|') {
                        keyValue.setKey(Expressions.or());
                    } else {
                        keyValue.setKey(Expressions.and());
                    }
                    stack.add(keyValue);
                } else if (tempExpression.charAt(i) == ')') {
                    KeyValue<CompoundPredicate, Integer> keyValue = stack.pop();
                    String compoundExpression = tempExpression.substring(keyValue.getValue(), i);
                    for (String index : compoundExpression.split(",")) {
                        if (!Strings.isNullOrEmpty(index)) {
                            keyValue.getKey().add(expressionList.get(Integer.parseInt(index)));
                        }
                    }
                    expressionList.add(keyValue.getKey());
                    // The pattern also removes the group's leading operator. The group text is
                    // only digits and commas, so it needs no regex escaping. "|(1,2)" becomes "3",
                    // then "&(0,3)" becomes "4".
                    tempExpression = tempExpression.replaceFirst("(\\||\\&)?\\(" + compoundExpression + "\\)",
                            expressionList.size() - 1 + "");
                    // The text is now shorter, so the scan starts again from its beginning.
                    stack.clear();
                    break;
                }
            }
        }
        // With every group folded, the text is a single index such as "4", which points to the
        // root predicate.
        return expressionList.get(Integer.parseInt(tempExpression));
    }
}
