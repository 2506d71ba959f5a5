/*
 * Boots the whole application with a mock servlet layer and drives it through MockMvc in a single
 * test. It checks the envelope, the log lines, the admin guard with and without the user headers,
 * and cache hits by their run counts.
 */
package com.velnotix.example;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

/**
 * The start as the application joins the framework: scanned resolver, registered
 * interceptors, the memory store and the sign-in stand-in.
 */
@RunWith(SpringRunner.class)
@SpringBootTest
@AutoConfigureMockMvc
public class ExampleApplicationTest {

    /**
     * OutputCapture checks its expect matchers against the captured console output after the test
     * has finished, so they may sit after the requests they describe.
     */
    @Rule
    public OutputCapture output = new OutputCapture();

    @Autowired
    private MockMvc mvc;

    @Test
    public void endpointsAnswerThroughTheFramework() throws Exception {
        // The lenient comparison checks only the fields given, so code and message need not be
        // listed.
        mvc.perform(get("/hello?name=ann")).andExpect(content().json("{success:true,data:{hello:ann}}"));
        output.expect(containsString("END : GET:/hello"));
        output.expect(containsString("请求 GET:/hello 成功"));

        mvc.perform(get("/admin/report")).andExpect(content().json("{code:401,message:请登录}"));
        mvc.perform(get("/admin/report").header("X-User", "ann").header("X-Permissions", "/admin/**"))
                .andExpect(content().json("{success:true,data:{report:ok}}"));

        // The counter is shared, so these exact numbers hold only if nothing else in the context
        // ran it first. The /cached-by-param calls show 2 because their key differs from the one
        // /cached uses.
        mvc.perform(get("/cached?id=5")).andExpect(content().json("{data:{id:5,runs:1}}"));
        mvc.perform(get("/cached?id=5")).andExpect(content().json("{data:{id:5,runs:1}}"));
        mvc.perform(get("/cached-by-param?id=5")).andExpect(content().json("{data:{id:5,runs:2}}"));
        mvc.perform(get("/cached-by-param?id=5")).andExpect(content().json("{data:{id:5,runs:2}}"));
    }
}
