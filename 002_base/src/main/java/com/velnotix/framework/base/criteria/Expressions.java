/*
 * Static factory for the criteria model. It wraps literals and property names as IExpressions and
 * builds OperatorPredicates that pair a field, given as a name or an expression, with an Operator
 * and an operand. It also groups predicates into AND or OR CompoundPredicates. Most operators come
 * as a long name and a short alias, each with a String-field and an IExpression-field overload,
 * all funnelled through the two expression methods or straight into the OperatorPredicate
 * constructor. String parsing uses one shared SimpleExpressionParser, with an optional Guava cache
 * keyed by the parser's formatted string.
 */
package com.velnotix.framework.base.criteria;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.velnotix.framework.base.criteria.predicate.CompoundPredicate;
import com.velnotix.framework.base.criteria.predicate.IPredicate;
import com.velnotix.framework.base.criteria.predicate.Operator;
import com.velnotix.framework.base.criteria.predicate.OperatorPredicate;

import java.text.ParseException;
import java.util.Collection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class Expressions {

    /**
     * Only static factories; no instances.
     */
    private Expressions(){
    }

    /**
     * Wraps a literal operand as an expression.
     */
    public  static <T> IExpression.ValueExpression<T> value(T value){
        return new IExpression.ValueExpression<>(value);
    }

    /**
     * Short alias of value.
     */
    public  static <T> IExpression.ValueExpression<T> v(T value){
        return value(value);
    }

    /**
     * Raw-typed property reference for callers that need no element type.
     */
    public  static  IExpression.PropertyExpression property(String property){
        return new IExpression.PropertyExpression<>(property);
    }

    /**
     * Short alias of property(String).
     */
    public  static  IExpression.PropertyExpression p(String property){
        return property(property);
    }

    /**
     * targetClass only fixes T for the caller; the expression itself is built from the name alone,
     * as in property(String).
     */
    public  static <T> IExpression.PropertyExpression<T>  property(String property,Class<T> targetClass){
        return new IExpression.PropertyExpression<>(property);
    }

    public  static <T> IExpression.PropertyExpression<T>  p(String property,Class<T> targetClass){
        return property(property,targetClass);
    }


    /**
     * Returns a fresh, empty AND group on each call; add returns the group, so calls can be
     * chained.
     */
    public static CompoundPredicate and(){
        return new CompoundPredicate(CompoundPredicate.Logic.AND);
    }

    public static CompoundPredicate or(){
        return new CompoundPredicate(CompoundPredicate.Logic.OR);
    }


    /**
     * Two-operand form; both operands go into one new group.
     */
    public static CompoundPredicate and(IExpression<Boolean> x, IExpression<Boolean> y){
        return and().add(x,y);
    }

    public static CompoundPredicate or(IExpression<Boolean> x, IExpression<Boolean> y){
        return or().add(x,y);
    }

    /**
     * Separate overload for IPredicate varargs; every and variant starts from and() and delegates
     * to CompoundPredicate.add.
     */
    public static CompoundPredicate and( IPredicate... restrictions) {
        return and().add(restrictions);
    }


    public static CompoundPredicate and( IExpression<Boolean>... restrictions) {
        return and().add(restrictions);
    }

    /**
     * Used by Example.and(); the collection may be empty when no property qualified.
     */
    public static CompoundPredicate and( Collection<IExpression<Boolean>> restrictions){
        return and().add(restrictions);
    }



    public static CompoundPredicate or(IExpression<Boolean>... restrictions){
        return or().add(restrictions);
    }

    /**
     * Used by Example.or(), with the same possibly empty list.
     */
    public static CompoundPredicate or( Collection<IExpression<Boolean>> restrictions){
        return or().add(restrictions);
    }



    /**
     * Empty AND group; alias of and().
     */
    public static CompoundPredicate conjunction(){
        return and();
    }

    /**
     * Empty OR group; alias of or().
     */
    public static CompoundPredicate disjunction(){
        return or();
    }

    /**
     * Typed form: the operand type T must match the field expression's type, for example
     * eq(p("age", Integer.class), 30).
     */
    public static <T> OperatorPredicate expression(IExpression<T> field, Operator operator, T value) {
        return new OperatorPredicate(field,operator,value);
    }

    /**
     * Untyped form keyed by property name; any operand is accepted and passed on without a check.
     */
    public static OperatorPredicate expression(String field, Operator operator, Object value) {
        return new OperatorPredicate(field,operator,value);
    }



    /**
     * Static two-argument overload, so it does not clash with Object.equals; it builds the same EQ
     * predicate as eq.
     */
    public static OperatorPredicate equals(String field, Object value) {
        return expression(field,Operator.EQ,value);
    }

    public static <T> OperatorPredicate<Boolean,T> equals(IExpression<T> field,T value) {
        return expression(field,Operator.EQ,value);
    }

    /**
     * Short alias of equals; the typed return fixes T from the operand.
     */
    public static <T> OperatorPredicate<Boolean,T> eq(String field, T value) {
        return expression(field,Operator.EQ,value);
    }

    public static <T> OperatorPredicate<Boolean,T> eq(IExpression<T> field,T value) {
        return expression(field,Operator.EQ,value);
    }


    /**
     * notEquals and neq both build Operator.NEQ.
     */
    public static <T> OperatorPredicate<Boolean,T> notEquals(String field, T value) {
        return expression(field,Operator.NEQ,value);
    }

    public static <T> OperatorPredicate<Boolean,T> notEquals(IExpression<T> field, T value) {
        return expression(field,Operator.NEQ,value);
    }


    public static <T> OperatorPredicate<Boolean,T> neq(String field, T value) {
        return expression(field,Operator.NEQ,value);
    }

    public static <T> OperatorPredicate<Boolean,T> neq(IExpression<T> field, T value) {
        return expression(field,Operator.NEQ,value);
    }



    /**
     * The String form takes Object, so T is not tied to the operand here.
     */
    public static <T> OperatorPredicate<Boolean,T> lessThan(String field, Object value) {
        return expression(field,Operator.LT,value);
    }

    public static <T> OperatorPredicate<Boolean,T> lessThan( IExpression<T> field, T value) {
        return expression(field,Operator.LT,value);
    }




    public static <T> OperatorPredicate<Boolean,T> lt(String field, T value) {
        return expression(field,Operator.LT,value);
    }


    /**
     * Returns the raw OperatorPredicate type, unlike the String form of lt.
     */
    public static <T> OperatorPredicate lt(IExpression<T> field, T value) {
        return expression(field,Operator.LT,value);
    }



    /**
     * lessOrEqual and le both build Operator.LE.
     */
    public static <T> OperatorPredicate<Boolean,T> lessOrEqual(String field, T value) {
        return expression(field,Operator.LE,value);
    }

    public static <T> OperatorPredicate<Boolean,T> lessOrEqual( IExpression<T> field, T value) {
        return expression(field,Operator.LE,value);
    }



    public static <T> OperatorPredicate<Boolean,T> le(String field, T value) {
        return expression(field,Operator.LE,value);
    }

    public static <T> OperatorPredicate<Boolean,T> le( IExpression<T> field, T value) {
        return expression(field,Operator.LE,value);
    }


    /**
     * greaterThan and gt both build Operator.GT; the IExpression form of greaterThan returns the
     * raw type.
     */
    public static <T> OperatorPredicate<Boolean,T> greaterThan(String field, T value) {
        return expression(field,Operator.GT,value);
    }

    public static <T> OperatorPredicate greaterThan(IExpression<T> field, T value) {
        return expression(field,Operator.GT,value);
    }



    public static <T> OperatorPredicate<Boolean,T> gt(String field, T value) {
        return expression(field,Operator.GT,value);
    }

    public static <T> OperatorPredicate<Boolean,T> gt(IExpression<T> field, T value) {
        return expression(field,Operator.GT,value);
    }





    public static <T> OperatorPredicate<Boolean,T> greaterOrEqual(String field, T value) {
        return expression(field,Operator.GE,value);
    }

    public static <T> OperatorPredicate<Boolean,T> greaterOrEqual( IExpression<T> field, T value) {
        return expression(field,Operator.GE,value);
    }


    public static <T> OperatorPredicate<Boolean,T> ge(String field, T value) {
        return expression(field,Operator.GE,value);
    }

    public static <T> OperatorPredicate<Boolean,T> ge( IExpression<T> field, T value) {
        return expression(field, Operator.GE,value);
    }




    /**
     * containIn and ci are interchangeable; both build Operator.CI with a String operand.
     */
    public static OperatorPredicate<Boolean,String> containIn(String field, String value) {
        return expression(field,Operator.CI,value);
    }

    public static OperatorPredicate<Boolean,String> containIn(IExpression<String> field, String value) {
        return expression(field,Operator.CI,value);
    }



    public static OperatorPredicate<Boolean,String> ci(String field, String value) {
        return expression(field,Operator.CI,value);
    }

    public static OperatorPredicate<Boolean,String> ci(IExpression<String> field, String value) {
        return expression(field,Operator.CI,value);
    }



    public static OperatorPredicate<Boolean,String> notContainIn(String field, String value) {
        return expression(field,Operator.NCI,value);
    }


    public static OperatorPredicate<Boolean,String> notContainIn(IExpression<String> field, String value) {
        return expression(field,Operator.NCI,value);
    }



    /**
     * Unlike notContainIn, this alias accepts any Object operand.
     */
    public static OperatorPredicate<Boolean,String> nci(String field, Object value) {
        return expression(field,Operator.NCI,value);
    }

    public static OperatorPredicate<Boolean,String> nci(IExpression<String> field, String value) {
        return expression(field,Operator.NCI,value);
    }






    public static OperatorPredicate<Boolean,String> beginWith(String field, String value) {
        return expression(field,Operator.BW,value);
    }

    public static OperatorPredicate<Boolean,String> beginWith(IExpression<String> field, String value) {
        return expression(field,Operator.BW,value);
    }


    /**
     * The String forms of bw and nbw also take Object; the IExpression form of bw takes a raw
     * expression.
     */
    public static OperatorPredicate<Boolean,String> bw(String field, Object value) {
        return expression(field,Operator.BW,value);
    }

    public static OperatorPredicate<Boolean,String> bw(IExpression field, String value) {
        return expression(field,Operator.BW,value);
    }







    public static OperatorPredicate<Boolean,String> notBeginWith(String field, String value) {
        return expression(field,Operator.NBW,value);
    }


    public static OperatorPredicate<Boolean,String> notBeginWith(IExpression<String> field, String value) {
        return expression(field,Operator.NBW,value);
    }



    public static OperatorPredicate<Boolean,String> nbw(String field, Object value) {
        return expression(field,Operator.NBW,value);
    }

    public static OperatorPredicate<Boolean,String> nbw(IExpression<String> field, String value) {
        return expression(field,Operator.NBW,value);
    }





    public static OperatorPredicate<Boolean,String> endWith(String field, String value) {
        return expression(field,Operator.EW,value);
    }
    
    public static OperatorPredicate<Boolean,String> endWith(IExpression<String> field, String value) {
        return expression(field,Operator.EW,value);
    }



    public static OperatorPredicate<Boolean,String> ew(String field, String value) {
        return expression(field,Operator.EW,value);
    }

    public static OperatorPredicate<Boolean,String> ew(IExpression<String> field, String value) {
        return expression(field,Operator.EW,value);
    }



    public static OperatorPredicate<Boolean,String> notEndWith(String field, String value) {
        return expression(field,Operator.NEW,value);
    }

    public static OperatorPredicate<Boolean,String> notEndWith(IExpression<String> field, String value) {
        return expression(field,Operator.NEW,value);
    }



    /**
     * T is unconstrained, so a single value, an array or a collection all compile; the predicate
     * receives the operand unchanged.
     */
    public static <T> OperatorPredicate<Boolean,T> in(String field, T value) {
        return expression(field,Operator.IN,value);
    }

    /**
     * Three typed IN forms: an array, a collection, or another expression whose value is a
     * collection. Each calls the constructor directly rather than the expression helper.
     */
    public static <T> OperatorPredicate<Boolean,T[]> in(IExpression<T> field,T[] value) {
        return new OperatorPredicate(field, Operator.IN,value);
    }
    public static <T> OperatorPredicate<Boolean,IExpression<Collection<T>>> in(IExpression<T> field,IExpression<Collection<T>> value) {
        return new OperatorPredicate(field, Operator.IN,value);
    }

    public static <T> OperatorPredicate<Boolean,Collection<T>> in(IExpression<T> field, Collection<T> values) {
        return new OperatorPredicate(field, Operator.IN,values);
    }


    /**
     * Mirrors in(String, T) with Operator.NIN.
     */
    public static <T> OperatorPredicate<Boolean,T> notIn(String field, T value) {
        return expression(field,Operator.NIN,value);
    }

    public static <T> OperatorPredicate<Boolean,T[]> notIn(IExpression<T> field, T[] values) {
        return  new OperatorPredicate(field, Operator.NIN,values);
    }
    


    public static <T> OperatorPredicate<Boolean,Collection<T>> notIn(IExpression<T> field, Collection<T> values) {
        return new OperatorPredicate(field, Operator.NIN,values);
    }

    public static <T> OperatorPredicate<Boolean,IExpression<Collection<T>>> notIn(IExpression<T> field, IExpression<Collection<T>> value) {
        return new OperatorPredicate(field, Operator.NIN,value);
    }
    
    
    /**
     * 空
     */
    public static OperatorPredicate isNull(String field) {
         // No operand: the value slot is null for NU, NNU, EMP and NEMP.
         return expression(field,Operator.NU,null);
    }

    /**
     * 空
     */
    public static OperatorPredicate isNull(IExpression field) {
        return expression(field,Operator.NU, null);
    }



    /**
     * 非空
     */
    public static OperatorPredicate isNotNull(String field) {
         return expression(field,Operator.NNU,null);
    }

    /**
     * 非空
     */
    public static OperatorPredicate isNotNull(IExpression field) {
       return expression(field,Operator.NNU, null);
    }


    public static OperatorPredicate isEmpty(String field) {
        return expression(field,Operator.EMP,null);
    }


    public static OperatorPredicate isEmpty(IExpression field) {
        return expression(field,Operator.EMP, null);
    }



    public static OperatorPredicate isNotEmpty(String field) {
        return expression(field,Operator.NEMP,null);
    }


    public static OperatorPredicate isNotEmpty(IExpression field) {
        return expression(field,Operator.NEMP, null);
    }

    /**
     * Shared by both caching overloads: it holds at most 2048 entries, and each is dropped five
     * minutes after it is written. Keys are only the formatted string, so the default parser and a
     * custom parser that format to the same text share one entry.
     */
    private static final  Cache<String, IExpression> CACHE = CacheBuilder.newBuilder().maximumSize(2048).expireAfterWrite(5, TimeUnit.MINUTES).build();
    /**
     * One parser instance serves every default parse call.
     */
    private static final SimpleExpressionParser DEFAULT=new SimpleExpressionParser();

    /**
     * Parses directly, with no caching.
     */
    public static IPredicate parseExpression(String expressionString) throws ParseException {
        return DEFAULT.parseExpression(expressionString);
    }

    public static IPredicate parseExpression(String expressionString,boolean cache) throws ParseException, ExecutionException {
        if(cache){
            // formatExpression normalises the string, per its contract, so equivalent inputs map
            // to one cache key.
            String key = DEFAULT.formatExpression(expressionString);
            // On a miss, stores the parse of the key. A ParseException thrown there arrives
            // wrapped in ExecutionException, which is why this overload declares it.
            CACHE.get(key, () -> DEFAULT.parseExpression(key));
        }


        // The returned predicate is parsed from expressionString itself, apart from the cache step
        // above.
        return DEFAULT.parseExpression(expressionString);
    }

    /**
     * Same flow with a caller-supplied parser; its result is returned as a plain IExpression.
     */
    public static IExpression parseExpression(ExpressionParser expressionParser, String expressionString,boolean cache) throws ParseException, ExecutionException {
        if(cache){
            String key = expressionParser.formatExpression(expressionString);
            CACHE.get(key, () -> expressionParser.parseExpression(key));
        }
        

        return expressionParser.parseExpression(expressionString);
    }


    
    
}
