/*
 * Wraps a Store whose every call throws in StoreProxy to check both ways of handling failures.
 */
package com.velnotix.framework.base.store;

import java.lang.reflect.Proxy;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class StoreProxyTest {

    private final Store failing = (Store) Proxy.newProxyInstance(Store.class.getClassLoader(), new Class[]{Store.class},
            (proxy, method, args) -> {
                throw new IllegalStateException("down");
            });

    @Test
    public void failuresAreSwallowedOrRaised() {
        // With false, each failure is swallowed: get gives null, the three-argument get gives its
        // default, hasKey gives false and order gives 0.
        StoreProxy quiet = new StoreProxy(failing, false);
        quiet.set("k", 1);
        assertNull(quiet.get("k"));
        assertEquals("default", quiet.get("d", "k", "default"));
        assertFalse(quiet.hasKey("k"));
        assertEquals(0, quiet.order());

        try {
            // With true, the failure is rethrown as StoreUnavailableException, with the original
            // exception as its cause.
            new StoreProxy(failing, true).get("k");
            fail();
        } catch (StoreUnavailableException e) {
            assertTrue(e.getCause() instanceof IllegalStateException);
        }
    }
}
