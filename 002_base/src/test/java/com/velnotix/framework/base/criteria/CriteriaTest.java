/*
 * Exercises the criteria API on a small Person graph: single operators over dotted property paths,
 * and/or groups, value-checked predicates that drop out, a text expression parser, query by
 * example and functions over values. Tom is the shared subject. His friend Ann has no friend and
 * no vip flag, and the null cases rely on that.
 */
package com.velnotix.framework.base.criteria;

import com.velnotix.framework.base.IfValue;
import com.velnotix.framework.base.criteria.function.Functions;
import com.velnotix.framework.base.criteria.predicate.CompoundPredicate;
import com.velnotix.framework.base.criteria.predicate.Operator;
import com.velnotix.framework.base.model.YesOrNo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CriteriaTest {

    public static class Person {
        private final String name;
        private final Integer age;
        private final Person friend;
        private final YesOrNo vip;

        public Person(String name, Integer age, Person friend, YesOrNo vip) {
            this.name = name;
            this.age = age;
            this.friend = friend;
            this.vip = vip;
        }

        public String getName() {
            return name;
        }

        public Integer getAge() {
            return age;
        }

        public Person getFriend() {
            return friend;
        }

        public YesOrNo getVip() {
            return vip;
        }
    }

    private final Person tom = new Person("Tom", 30, new Person("Ann", 25, null, null), YesOrNo.Y);

    @Test
    public void operatorsEvaluateNestedProperties() {
        // Integer 30 against the text "30" goes through the numeric path of equality, so the types
        // need not match.
        assertTrue(Expressions.eq("age", "30").evaluate(tom));
        assertTrue(Expressions.eq("vip", "Y").evaluate(tom));
        // EQ with a null value is true only when the property itself is null.
        assertTrue(Expressions.eq("friend.friend", null).evaluate(tom));
        assertTrue(Expressions.neq("friend.name", "Tom").evaluate(tom));

        assertTrue(Expressions.gt("age", 9).evaluate(tom));
        // Integer 25 against the text "25" compares numerically.
        assertTrue(Expressions.le("friend.age", "25").evaluate(tom));
        // Two strings fall back to their natural order, and "Tom" sorts before "Zed".
        assertTrue(Expressions.lt("name", "Zed").evaluate(tom));
        // Ordering operators are false whenever either side is null, here Ann's missing friend.
        assertFalse(Expressions.ge("friend.friend", 1).evaluate(tom));

        assertTrue(Expressions.ci("name", "om").evaluate(tom));
        assertTrue(Expressions.bw("friend.name", "An").evaluate(tom));
        assertTrue(Expressions.notEndWith("name", "x").evaluate(tom));
        // Text matching on a null value is false rather than matching.
        assertFalse(Expressions.ci("friend.friend", "x").evaluate(tom));

        // IN accepts a list, an array or comma-separated text. The string "25" matches Integer 25
        // numerically.
        assertTrue(Expressions.in("age", Arrays.asList(1, 30)).evaluate(tom));
        assertTrue(Expressions.in("friend.age", new String[]{"25"}).evaluate(tom));
        assertTrue(Expressions.notIn("name", "Ann,Bob").evaluate(tom));

        assertTrue(Expressions.isNull("friend.friend").evaluate(tom));
        assertTrue(Expressions.isEmpty("friend.vip").evaluate(tom));
        assertTrue(Expressions.isNotEmpty("name").evaluate(tom));

        // distinct keeps the first occurrence in order and leaves the source list unchanged.
        List<String> tags = Arrays.asList("b", "a", "b");
        assertEquals(Arrays.asList("b", "a"), Expressions.p("tags").distinct().evaluate(Collections.singletonMap("tags", tags)));
        assertEquals(Arrays.asList("b", "a", "b"), tags);

        CompoundPredicate or = Expressions.or(Expressions.eq("name", "Bob"), Expressions.gt("age", 29));
        assertTrue(or.evaluate(tom));
        assertFalse(or.not().evaluate(tom));

        // friend.friend is null, so reading name beyond it raises UnknownPropertyException instead
        // of yielding null.
        try {
            Expressions.eq("friend.friend.name", "x").evaluate(tom);
            fail();
        } catch (UnknownPropertyException expected) {
        }
    }

    @Test
    public void predicatesFailingTheirValueCheckAreDropped() {
        // A predicate marked vnb whose value is the empty string is left out, so only the name
        // check remains.
        CompoundPredicate and = Expressions.and(Expressions.eq("name", "Tom").vnb(), Expressions.eq("age", "").vnb());
        assertEquals(1, and.getExpressions().size());
        assertTrue(and.evaluate(tom));
        assertEquals(0, Expressions.and(Arrays.asList(Expressions.eq("age", "").vnb())).getExpressions().size());

        // IF_VALUE_NOT_NULL drops the null name check. The age check stays and fails, because 30
        // is not greater than 40.
        CompoundPredicate added = Expressions.and().addEquals("name", null, IfValue.IF_VALUE_NOT_NULL)
                .addGreater("age", 40, IfValue.IF_VALUE_NOT_NULL);
        assertEquals(1, added.getExpressions().size());
        assertFalse(added.evaluate(tom));
    }

    /**
     * The timeout turns a parse that never ends into a failure instead of a hang.
     */
    @Test(timeout = 10000)
    public void textExpressionsParseToPredicates() throws Exception {
        assertTrue(Expressions.parseExpression("(name_EQ_Tom,age_GT_29)").evaluate(tom));
        assertTrue(Expressions.parseExpression("(name_EQ_Tom,|(age_IN_1-30,vip_EQ_N))").evaluate(tom));
        // |(...) is an OR group. Bob fails, and NNU fails on Ann's null friend, so the result is
        // false.
        assertFalse(Expressions.parseExpression("|(name_EQ_Bob,friend.friend_NNU)").evaluate(tom));

        // OR(...) is accepted as well as |(...), and terms may stand at top level without outer
        // parentheses.
        assertTrue(Expressions.parseExpression("name_EQ_Tom,OR(age_GT_40,vip_EQ_Y)").evaluate(tom));
        assertTrue(Expressions.parseExpression("(name_EQ_Tom),|(age_GT_40,vip_EQ_Y)").evaluate(tom));
        assertTrue(Expressions.parseExpression("name_EQ_Gordon").evaluate(new Person("Gordon", 1, null, null)));
        try {
            // Space-separated AND is not part of the syntax and raises IllegalArgumentException.
            Expressions.parseExpression("name_EQ_Tom AND age_GT_29");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void queryByExampleReadsEachProbe() {
        // The probe's null properties do not constrain the match, so only the name decides here.
        assertTrue(Example.of(new Person("Tom", null, null, null)).and().evaluate(tom));
        assertFalse(Example.of(new Person("Ann", null, null, null)).and().evaluate(tom));

        // ignoreCase lets "TOM" match, and ignoreProperty removes the age of 99 that would fail.
        assertTrue(Example.of(new Person("TOM", 99, null, null)).ignoreCase().ignoreProperty("age").and().evaluate(tom));
        // Per-property matchers replace equality: the name must begin with "TO", and the age 30
        // must be greater than 29.
        assertTrue(Example.of(new Person("TO", 29, null, null))
                .add("name", Example.PropertyMatcher.of(Operator.BW, true))
                .add("age", Operator.GT).and().evaluate(tom));

        // A getter that throws while the probe is read surfaces as IllegalArgumentException.
        try {
            Example.of(new Person("Ann", null, null, null) {
                @Override
                public Integer getAge() {
                    throw new IllegalStateException("age");
                }
            }).and();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void functionsApplyToExpressions() {
        assertEquals(Integer.valueOf(3), Functions.length("name").evaluate(tom));
        // substring(1, 3) of "Tom" gives "om", so the end index is exclusive, as in
        // String.substring.
        assertEquals("om", Functions.substring("name", 1, 3).evaluate(tom));
        assertEquals("tom", Functions.lower("name").evaluate(tom));
        assertTrue(Expressions.eq(Functions.upper("friend.name"), "ANN").evaluate(tom));
        // max and min over comma-separated text return the chosen element as text, here "3" and
        // "1".
        assertEquals("3", Functions.max(Expressions.v("2,3,1")).evaluate(tom));
        assertEquals("1", Functions.min(Expressions.v("2,3,1")).evaluate(tom));
    }
}
