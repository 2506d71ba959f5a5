/*
 * Runs CacheableAspect in a real Spring context against a Service whose methods count their runs.
 * A fake Store bean named memory keeps values in the static DATA map. The counter shows whether a
 * call reached the method or was answered from the store. Before each test the shared static state
 * is reset and a fresh context is built; after each test the context is closed.
 */
package com.velnotix.framework.common.cache;

import com.velnotix.framework.base.model.Response;
import com.velnotix.framework.base.store.Store;
import com.velnotix.framework.common.utils.ParameterNameDiscovererUtils;
import com.velnotix.framework.common.utils.SpringContextAware;
import com.velnotix.framework.common.utils.SpringContextUtils;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CacheableAspectTest {

    /** What the test store holds; it ignores expiry, and throws while down is set or in the method named by downFor. */
    static final Map<String, Object> DATA = new HashMap<>();
    static boolean down;
    static String downFor;

    public static class Service {
        static int runs;
        static RuntimeException failure;

        @Cacheable(cacheManager = "memory")
        public String echo(String text, int number) {
            runs++;
            return text + number;
        }

        @Cacheable(cacheManager = "memory")
        public String join(List<String> parts) {
            runs++;
            return String.join("", parts);
        }

        @Cacheable(cacheManager = "memory")
        public String nothing(String text) {
            runs++;
            return null;
        }

        /**
         * ExecuteSuccessCondition decides whether a result is stored; failedResponsesAreNotStored
         * shows that failed responses are not.
         */
        @Cacheable(cacheManager = "memory", condition = CacheCondition.ExecuteSuccessCondition.class)
        public Response<String> response(boolean ok) {
            runs++;
            return ok ? Response.success("ok") : Response.failure(new IllegalStateException("no"));
        }

        @Cacheable(cacheManager = "memory", isDowngrade = true)
        public String downgrade(String text) {
            runs++;
            if (failure != null) {
                throw failure;
            }
            return text;
        }

        /**
         * The key comes from the expression id alone, so the other argument never changes which
         * entry is used.
         */
        @Cacheable(cacheManager = "memory", keyGeneratorExpression = "id")
        public String byId(String id, String other) {
            runs++;
            return id + other;
        }

        /**
         * Names a cache manager for which no Store bean exists.
         */
        @Cacheable(cacheManager = "absent")
        public String unknown() {
            runs++;
            return "unknown";
        }
    }

    @Configuration
    @EnableAspectJAutoProxy(proxyTargetClass = true)
    static class Config {
        @Bean
        public CacheableAspect cacheableAspect() {
            return new CacheableAspect();
        }

        @Bean
        public SpringContextAware springContextAware() {
            return new SpringContextAware();
        }

        @Bean
        public Store memory() {
            // Only get and set touch DATA: set drops any arguments after the key and value, and
            // every other method returns null.
            return (Store) Proxy.newProxyInstance(Store.class.getClassLoader(), new Class[]{Store.class}, (proxy, method, args) -> {
                if (down || method.getName().equals(downFor)) {
                    throw new IllegalStateException("down");
                }
                if (method.getName().equals("get")) {
                    return DATA.get(args[0]);
                } else if (method.getName().equals("set")) {
                    DATA.put((String) args[0], args[1]);
                }
                return null;
            });
        }

        @Bean
        public Service service() {
            return new Service();
        }
    }

    private AnnotationConfigApplicationContext context;
    private Service service;

    @Before
    public void start() {
        // Static state outlives each context, so it is reset before the next context is built.
        DATA.clear();
        down = false;
        downFor = null;
        Service.runs = 0;
        Service.failure = null;
        context = new AnnotationConfigApplicationContext(Config.class);
        service = context.getBean(Service.class);
    }

    @After
    public void stop() {
        context.close();
    }

    @Test
    public void repeatCallsGetTheStoredResult() throws Exception {
        assertEquals("a1", service.echo("a", 1));
        // The second identical call is served from the store. A different number makes a new key,
        // so runs ends at 2.
        assertEquals("a1", service.echo("a", 1));
        assertEquals("a2", service.echo("a", 2));
        assertEquals(2, Service.runs);

        // SpringContextAware has published this context, and the parameter names are read from the
        // compiled method.
        assertSame(context, SpringContextUtils.getApplicationContext());
        assertArrayEquals(new String[]{"text", "number"},
                ParameterNameDiscovererUtils.getParameterNames(Service.class.getMethod("echo", String.class, int.class)));
    }

    @Test
    public void compressedKeysAreDigests() {
        // With compress on, every stored key has the shape of DigestUtils' MD5_32 output: 32
        // lowercase hex characters.
        context.getBean(CacheableAspect.class).setCompress(true);
        List<String> parts = Arrays.asList("a long argument", "that goes through JSON");
        service.join(parts);
        assertEquals("a long argumentthat goes through JSON", service.join(parts));
        assertEquals(1, Service.runs);
        assertTrue(DATA.keySet().stream().allMatch(e -> e.matches("[0-9a-f]{32}")));
    }

    @Test
    public void nullResultsAreStoredAsNull() {
        assertNull(service.nothing("a"));
        assertNull(service.nothing("a"));
        assertEquals(1, Service.runs);
        // A null result is stored as a Null marker, so it is told apart from a miss and the method
        // does not run again.
        assertTrue(DATA.values().iterator().next() instanceof Null);
    }

    @Test
    public void failedResponsesAreNotStored() {
        // Failed responses are not stored, so both calls run. The first success is stored and the
        // second is read back, for 3 runs.
        service.response(false);
        service.response(false);
        assertEquals(2, Service.runs);
        service.response(true);
        assertTrue(service.response(true).isSuccess());
        assertEquals(3, Service.runs);
    }

    @Test
    public void failuresFallBackToTheDowngradeResult() {
        // Deleting the keys that start with CACHE forces a rerun. When that run throws, the aspect
        // answers with the value the first call kept under another key, for 2 runs.
        service.downgrade("a");
        DATA.keySet().removeIf(e -> e.startsWith("CACHE"));
        Service.failure = new IllegalStateException("remote down");
        assertEquals("a", service.downgrade("a"));
        assertEquals(2, Service.runs);
    }

    @Test
    public void withoutAWorkingStoreTheMethodRunsUncached() {
        // With the store down every call runs: two echo calls and two unknown calls make 4.
        down = true;
        assertEquals("a1", service.echo("a", 1));
        assertEquals("a1", service.echo("a", 1));
        service.unknown();
        service.unknown();
        assertEquals(4, Service.runs);

        down = false;
        // Only set fails, and the result is still returned although it cannot be stored.
        downFor = "set";
        assertEquals("b1", service.echo("b", 1));
        assertEquals(5, Service.runs);
    }

    @Test
    public void spelKeysReadTheNamedArgument() {
        // The key is the id only, so ("1", "y") returns the stored "1x".
        assertEquals("1x", service.byId("1", "x"));
        assertEquals("1x", service.byId("1", "y"));
        assertEquals("2y", service.byId("2", "y"));
        assertEquals(2, Service.runs);
    }
}
