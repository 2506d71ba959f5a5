/*
 * Tests the web module's response handling and cache keys without a server. A standalone MockMvc
 * runs the small controller below through the framework's response resolver and its two
 * interceptors, and each case checks the exact JSON returned. Some tests set static context,
 * either a signed-in user through ContextUtils or a bound request through RequestContextHolder,
 * and reset clears both after every test so neither leaks into the next.
 */
package com.velnotix.framework.web;

import com.velnotix.framework.base.AbstractBusinessRuntimeException;
import com.velnotix.framework.base.user.User;
import com.velnotix.framework.base.user.UserAware;
import com.velnotix.framework.base.utils.ContextUtils;
import com.velnotix.framework.base.utils.DigestUtils;
import com.velnotix.framework.web.interceptor.LogInterceptor;
import com.velnotix.framework.web.interceptor.ResourcesAuthorityInterceptor;

import java.util.Collections;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

public class WebTest {

    /**
     * Each endpoint gives the resolver one kind of outcome to wrap: a plain map, an ordinary
     * exception, a business exception with its own code, and a guarded admin path.
     */
    @RestController
    public static class TestController {
        @GetMapping("/hello")
        public Map<String, String> hello() {
            return Collections.singletonMap("hello", "ann");
        }

        @GetMapping("/fail")
        public Map<String, String> fail() {
            throw new IllegalStateException("boom");
        }

        @GetMapping("/business")
        public Map<String, String> business() {
            // The anonymous subclass supplies the code the envelope reports, 1001 here, in place
            // of the 500 an ordinary exception gets.
            throw new AbstractBusinessRuntimeException("busy") {
                @Override
                public int getCode() {
                    return 1001;
                }
            };
        }

        @GetMapping("/admin/report")
        public Map<String, String> report() {
            return Collections.singletonMap("report", "ok");
        }
    }

    private final MockMvc mvc;

    public WebTest() {
        // The resolver is an inner class, so it needs an enclosing DefaultWebConfiguration
        // instance to be created. With the packet name set to packet, a request carrying
        // packet=false gets the bare body.
        DefaultWebConfiguration.DefaultResponseBodyResolver resolver = new DefaultWebConfiguration().new DefaultResponseBodyResolver();
        resolver.setPacketParamName("packet");
        mvc = MockMvcBuilders.standaloneSetup(new TestController()).setControllerAdvice(resolver)
                .addInterceptors(new LogInterceptor(), new ResourcesAuthorityInterceptor(Collections.singleton("admin/**")))
                .build();
    }

    @After
    public void reset() {
        ContextUtils.setDelegate(null);
        RequestContextHolder.resetRequestAttributes();
    }

    private ResultMatcher json(String json) {
        // Strict mode fails on any extra field as well as a wrong value, so each expected envelope
        // must list all four fields.
        return content().json(json, true);
    }

    @Test
    public void answersAreWrapped() throws Exception {
        mvc.perform(get("/hello")).andExpect(json("{success:true,code:200,message:null,data:{hello:ann}}"));
        mvc.perform(get("/fail")).andExpect(json("{success:false,code:500,message:boom,data:null}"));
        mvc.perform(get("/business")).andExpect(json("{success:false,code:1001,message:busy,data:null}"));
        mvc.perform(get("/admin/report")).andExpect(json("{success:false,code:401,message:请登录,data:null}"));
        mvc.perform(get("/hello?packet=false")).andExpect(json("{hello:ann}"));
        mvc.perform(get("/hello?callback=fn"))
                .andExpect(content().contentType("application/javascript"))
                .andExpect(content().string("/**/fn({\"success\":true,\"code\":200,\"message\":null,\"data\":{\"hello\":\"ann\"}});"));
    }

    @Test
    public void constrainedPathsNeedAMatchingPermission() throws Exception {
        login("/other/**");
        // A signed-in user whose patterns do not cover the path gets 401 with a different message
        // from the one for no user at all.
        mvc.perform(get("/admin/report")).andExpect(json("{success:false,code:401,message:没有权限,data:null}"));
        mvc.perform(get("/admin;v=1/report")).andExpect(json("{success:false,code:401,message:没有权限,data:null}"));
        login("/admin/**");
        mvc.perform(get("/admin/report")).andExpect(json("{success:true,code:200,message:null,data:{report:ok}}"));
        mvc.perform(get("/admin/report?callback=fn")).andExpect(json("{success:true,code:200,message:null,data:{report:ok}}"));
    }

    private void login(String permission) {
        // Installs a user with id ann and one permission pattern. It stays until reset clears it,
        // so each login call replaces the previous user.
        ContextUtils.setDelegate((UserAware<String>) () -> new User<String>() {
            @Override
            public String getId() {
                return "ann";
            }

            @Override
            public java.util.List permissions() {
                return Collections.singletonList(permission);
            }
        });
    }

    @Test
    public void cacheKeysComeFromTheRequest() throws Exception {
        try {
            // With no request bound to the thread, a key generator throws NoWebContentException
            // instead of returning a key.
            new AbstractWebCacheKeyGenerator.ParameterKeyGenerator().key("id", null, null);
            fail();
        } catch (AbstractWebCacheKeyGenerator.NoWebContentException expected) {
        }

        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/find");
        request.setAttribute("a", 1);
        request.getSession().setAttribute("s", "session");
        request.setCookies(new Cookie("c", "cookie"));
        request.addHeader("h", "header");
        request.addParameter("id", "7");
        request.setQueryString("id=7");
        request.setContent("{\"id\":7}".getBytes("UTF-8"));
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));

        // The Integer attribute comes back as the string 1, so the key is its string form.
        assertEquals("1", new AbstractWebCacheKeyGenerator.RequestKeyGenerator().key("a", null, null));
        assertEquals("session", new AbstractWebCacheKeyGenerator.SessionKeyGenerator().key("s", null, null));
        assertEquals("cookie", new AbstractWebCacheKeyGenerator.CookieKeyGenerator().key("c", null, null));
        assertEquals("header", new AbstractWebCacheKeyGenerator.HeaderKeyGenerator().key("h", null, null));
        assertEquals("7", new AbstractWebCacheKeyGenerator.ParameterKeyGenerator().key("id", null, null));
        // A parameter that is absent gives {} rather than null or an error.
        assertEquals("{}", new AbstractWebCacheKeyGenerator.ParameterKeyGenerator().key("missing", null, null));
        assertEquals("id=7", new AbstractWebCacheKeyGenerator.QueryStringKeyGenerator().key(null, null, null));
        String body = DigestUtils.digest("{\"id\":7}", DigestUtils.Digest.MD5_32);
        assertEquals(body, new AbstractWebCacheKeyGenerator.RequestBodyKeyGenerator().key(null, null, null));
        // Asking again must give the same digest, so taking the key does not use up the body.
        assertEquals(body, new AbstractWebCacheKeyGenerator.RequestBodyKeyGenerator().key(null, null, null));
    }
}
