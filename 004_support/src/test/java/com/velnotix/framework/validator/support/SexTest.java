/*
 * Checks that toString shows the Chinese label while valueOf still parses the constant name.
 */
package com.velnotix.framework.validator.support;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class SexTest {

    @Test
    public void labelsAreShownAndNamesParsed() {
        assertEquals("男", Sex.men.toString());
        assertSame(Sex.women, Sex.valueOf("women"));
    }
}
