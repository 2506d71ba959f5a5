/*
 * Builds query predicates from a sample bean. Each readable property of the probe becomes an
 * equality test unless it is ignored or null. A PropertyMatcher registered for a property swaps in
 * another operator, a value transform or case-insensitive matching. The configuration calls
 * (ignoreProperty, ignoreCase, includeNull, add) only fill sets, flags and a matcher map. Nothing
 * is read from the probe until and() or or() runs predicates(), which reads the bean afresh each
 * time and combines the list through Expressions.
 */
package com.velnotix.framework.base.criteria;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.velnotix.framework.base.criteria.function.Functions;
import com.velnotix.framework.base.criteria.function.Upper;
import com.velnotix.framework.base.criteria.predicate.CompoundPredicate;
import com.velnotix.framework.base.criteria.predicate.Operator;
import com.velnotix.framework.base.utils.AssertUtils;
import com.velnotix.framework.base.utils.BeanMapUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * bean 条件 辅助类
 *
 *
 */
public class Example<T> {

    /**
     * Maps a probe value before it becomes the predicate operand; NO_CONVERT returns the value
     * unchanged.
     */
    interface Transformer<T,R>{
        Transformer NO_CONVERT = v->v;

        R transform(T value);

    }

    /**
     * Per-property override: the operator to apply, whether a String operand is compared
     * upper-cased, and the value transform. Its setters change and return the same instance, so
     * one matcher registered under several properties changes for all of them.
     */
    public static class PropertyMatcher{

        private Operator operator;

        private boolean ignoreCase;

        private Transformer transformer;


        private PropertyMatcher(Operator operator, boolean ignoreCase, Transformer transformer) {
            AssertUtils.notNull(operator);
            AssertUtils.notNull(ignoreCase);
            AssertUtils.notNull(transformer);
            this.operator = operator;
            this.ignoreCase = ignoreCase;
            this.transformer = transformer;

        }


        /**
         * Shortcut with NO_CONVERT, so the probe value is used as it stands.
         */
        public static PropertyMatcher of(Operator operator, boolean ignoreCase){
            return of(operator,ignoreCase, Transformer.NO_CONVERT);
        }


        public static PropertyMatcher of(Operator operator, boolean ignoreCase, Transformer transformer){
            return new PropertyMatcher(operator,ignoreCase,transformer);
        }

        public PropertyMatcher ignoreCase(){
            this.ignoreCase=true;
            return this;
        }
        public PropertyMatcher ignoreCase(boolean  ignoreCase){
            this.ignoreCase=ignoreCase;
            return this;
        }

        public PropertyMatcher caseSensitive(){
            this.ignoreCase=false;
            return this;
        }

        public Operator getOperator() {
            return operator;
        }

        public boolean isIgnoreCase() {
            return ignoreCase;
        }

        public Transformer getTransformer() {
            return transformer;
        }
    }

    /**
     * Keeps the probe itself; property values are read later, when predicates are built.
     */
    public static <T> Example<T> of(T t){
        return new Example(t);
    }



    private final T probe;

    /**
     * Properties dropped from the default path; a registered matcher still takes precedence over
     * this set.
     */
    private final Set<String> ignorePropertySet = Sets.newHashSet();
    /**
     * Properties compared case-insensitively on the default equality path even when
     * defaultIgnoreCase is off; matcher entries do not consult this set.
     */
    private final Set<String> ignoreCaseSet = Sets.newHashSet();

    /**
     * Keyed by property name; a later add for the same name replaces the earlier matcher.
     */
    private final Map<String,PropertyMatcher> propertyMatcherHashMap=Maps.newHashMap();


    /**
     * Applies to every String property on the default equality path, not to matcher entries.
     */
    private  boolean defaultIgnoreCase;


    /**
     * When false, a null-valued property without a matcher produces no predicate; when true, it
     * yields eq(property, null).
     */
    private boolean includeNull;


    private Example(T probe) {
        AssertUtils.notNull(probe);
        this.probe = probe;
    }



    public boolean isIgnoreCase() {
        return defaultIgnoreCase;
    }

    public Example  ignoreCase() {
        this.defaultIgnoreCase = true;
        return this;
    }
    public Example  caseSensitive() {
        this.defaultIgnoreCase = false;
        return this;
    }

    public boolean isIgnoredProperty(String property){
        return ignorePropertySet.contains(property);
    }

    /**
     * Returns a copy, so changes to the result do not reach this Example.
     */
    public Set<String> getIgnoredProperties() {
        return Sets.newHashSet(ignorePropertySet);
    }


    public Example defaultIgnoreCase(boolean defaultIgnoreCase) {
        this.defaultIgnoreCase = defaultIgnoreCase;
        return this;
    }

    public boolean isIncludeNull() {
        return includeNull;
    }


    public Example includeNull(boolean includeNull) {
        this.includeNull = includeNull;
        return this;
    }


    /**
     * Null arrays and null or empty names are skipped; repeated names collapse in the set.
     */
    public Example ignoreProperty(String... ignoredProperties) {
        if(null!=ignoredProperties){
            for (String property : ignoredProperties) {
                if(!Strings.isNullOrEmpty(property)){
                    this.ignorePropertySet.add(property);
                }
            }

        }
        return this;
    }

    public Example ignoreProperty(Collection<String> properties) {
        if(null!=properties){
            for (String property : properties) {
                if(!Strings.isNullOrEmpty(property)){
                    this.ignorePropertySet.add(property);
                }
            }

        }
        return this;
    }


    public Example ignoreCase(String... properties) {
        if(null!=properties){
            for (String property : properties) {
                if(!Strings.isNullOrEmpty(property)){
                    this.ignoreCaseSet.add(property);
                }
            }

        }
        return this;
    }

    public Example ignoreCase(Collection<String> properties) {
        if(null!=properties){
            for (String property : properties) {
                if(!Strings.isNullOrEmpty(property)){
                    this.ignoreCaseSet.add(property);
                }
            }

        }
        return this;
    }




    /**
     * Registers a case-sensitive matcher with no transform.
     */
    public Example add(String propertyName, Operator operator){

        return add(propertyName,PropertyMatcher.of(operator,false));
    }

    /**
     * A null matcher is ignored and leaves any earlier matcher in place.
     */
    public Example add(String propertyName, PropertyMatcher propertyMatcher){

        if(null!=propertyMatcher){
            this.propertyMatcherHashMap.put(propertyName,propertyMatcher);
        }
        return this;
    }



    /**
     * Read anew from each bean, since the values differ between beans of one class. If building
     * the map fails, IllegalArgumentException is thrown, since no predicates would match every row.
     */
    public static Map<String,Object> beanToMap(Object bean) {
        try {
            return BeanMapUtils.beanToMap(bean, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("不能读取对象属性 " + bean.getClass().getName(), e);
        }
    }



    /**
     * Order of checks: a registered matcher is applied first, even for ignored or null properties.
     * Otherwise the property is skipped if it is ignored, or if it is null while includeNull is
     * off. Every remaining property becomes an equality test.
     */
    private List<IExpression<Boolean>> predicates(){

        Map<String, Object> objectMap = beanToMap(this.probe);

        List<IExpression<Boolean>> predicateList= Lists.newArrayListWithCapacity(objectMap.size());
        for(Map.Entry<String,Object> entry: objectMap.entrySet()){
            String k = entry.getKey();
            Object v=entry.getValue();

            if(propertyMatcherHashMap.containsKey(k)){
                PropertyMatcher propertyMatcher = propertyMatcherHashMap.get(k);
                // The transform runs before the String check, so the case handling sees the
                // transformed value.
                Object value = propertyMatcher.transformer.transform(v);
                // Example: a matcher with ignoreCase and the value "Ann" gives upper(name) op
                // "ANN"; a non-String value leaves the flag without effect.
                if(value instanceof String && propertyMatcher.ignoreCase){
                    IExpression.PropertyExpression property = Expressions.p(k);
                    Upper upper = Functions.upper(property);
                    predicateList.add(Expressions.expression(upper,propertyMatcher.operator,((String) value).toUpperCase()));
                } else
                   predicateList.add(Expressions.expression(k,propertyMatcher.operator,value));
                continue;
            }else if ( ignorePropertySet.contains(k)|| (!this.includeNull && null==v)){
                continue;
            }



            // Example: with name="Ann" and age=null, defaultIgnoreCase on and includeNull off, the
            // list holds one predicate, upper(name) = "ANN", and age is skipped.
            if((this.defaultIgnoreCase || this.ignoreCaseSet.contains(k)) && (v instanceof String)){
                Upper upper = Functions.upper(Expressions.p(k));
                predicateList.add(Expressions.eq(upper,((String) v).toUpperCase()));
            }else{
                predicateList.add(Expressions.eq(k,v));
            }

        }
        return predicateList;
    }

    /**
     * Each call rebuilds the predicate list from the probe's current values, so changes made to
     * the bean after configuration are picked up.
     */
    public CompoundPredicate or(){

        return Expressions.or(predicates());
    }
    public CompoundPredicate and(){

        return Expressions.and(predicates());
    }



}
