/*
 * Covers the ToListUtils strategies, the template, number, optional and average helpers, and
 * current-user lookup through ContextUtils. The delegate set on ContextUtils is process-wide
 * state, so the @After hook clears it; otherwise the test user would leak into other tests.
 */
package com.velnotix.framework.base.utils;

import com.velnotix.framework.base.exception.NoLoginException;
import com.velnotix.framework.base.model.KeyValue;
import com.velnotix.framework.base.user.User;
import com.velnotix.framework.base.user.UserAware;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class UtilsTest {

    @After
    public void logout() {
        ContextUtils.setDelegate(null);
    }

    @Test
    public void toListFollowsItsStrategy() {
        // For null input, a null strategy gives an empty list, returnNull gives null and
        // throwException raises IllegalArgumentException.
        assertEquals(Collections.emptyList(), ToListUtils.toList(null, ",", null));
        assertNull(ToListUtils.toList(null, ",", ToListUtils.Strategy.returnNull));
        try {
            ToListUtils.toList(null, ",", ToListUtils.Strategy.throwException);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // cast boxes a primitive int array element by element.
        assertEquals(Arrays.asList(1, 2), ToListUtils.toList(new int[]{1, 2}, ",", ToListUtils.Strategy.cast));
        // The separator is treated as a regular expression, so "." must be escaped to split on a
        // literal dot.
        assertEquals(Arrays.asList("a", "b"),
                ToListUtils.toList("a.b", EscapeUtils.escapeRegexSpecialWord("."), ToListUtils.Strategy.cast));
    }

    @Test
    public void templatesNumbersAndAverages() {
        KeyValue<String, Object> bean = new KeyValue<>("$ann", new KeyValue<>("n", 1234.567));
        // Placeholders read dotted bean properties. The double 1234.567 prints as 1234.57, and an
        // unknown name such as {none} stays as written.
        assertEquals("$ann 1234.57 {none}", SimpleTemplateUtils.eval("{key} {value.value} {none}", bean));

        // 2.5 becomes 3, and 1.005 becomes 1.01 at two decimals; both round the half up.
        assertEquals(Integer.valueOf(3), NumberUtils.integerValue(new BigDecimal("2.5")));
        assertEquals(1.01, NumberUtils.doubleValue(new BigDecimal("1.005")), 0);
        assertNull(NumberUtils.negativeOrZero2Null(0));

        // parseLong trims " 5 ", while str2Integer rejects " 5", and empty text gives an empty
        // Optional.
        assertEquals(Optional.of(5L), OptionalUtils.parseLong(" 5 "));
        assertFalse(OptionalUtils.str2Integer(" 5").isPresent());
        assertFalse(OptionalUtils.parseDouble("").isPresent());

        // Zero and null are left out of the count, so the sum 3 is divided by 2, giving 1.5.
        assertEquals(1.5, MathUtils.avg(0, 1, null, 2), 0);
        assertEquals(7.0, MathUtils.avg(7.0, new Double[0]), 0);
        // The null is skipped; the mean of 1 and 2 is 1.5, returned as Integer 2.
        assertEquals(Integer.valueOf(2), MathUtils.avgNullable((Integer) null, 1, 2));
    }

    @Test
    public void currentUserComesFromTheDelegate() {
        // Without a delegate, currentUserId(false) returns null, while permissions(true) raises
        // NoLoginException.
        assertNull(ContextUtils.currentUserId(false));
        try {
            ContextUtils.permissions(true);
            fail();
        } catch (NoLoginException e) {
            assertEquals("请登录", e.getMessage());
        }

        List<String> permissions = Collections.singletonList("/admin/**");
        // The delegate returns the user, and ContextUtils reads the id, tenant and permissions
        // from it.
        ContextUtils.setDelegate((UserAware<Long>) () -> new User<Long>() {
            @Override
            public Long getId() {
                return 7L;
            }

            @Override
            public String tenant() {
                return "t1";
            }

            @Override
            public List permissions() {
                return permissions;
            }
        });
        assertEquals(Long.valueOf(7), ContextUtils.currentUserId(true));
        assertEquals("t1", ContextUtils.currentTenant(true));
        assertEquals(permissions, ContextUtils.permissions(true));
    }
}
