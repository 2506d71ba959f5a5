/*
 * Posts JSON to the application on a real embedded server at a random port and reads the run count
 * out of each answer's data field.
 */
package com.velnotix.example;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * On the real server the stream can be read once only, so the body must outlive the handler's
 * {@code @RequestBody} for the body-keyed cache and the body log line.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class RequestBodyTest {

    @Rule
    public OutputCapture output = new OutputCapture();

    @Autowired
    private TestRestTemplate rest;

    @Test
    public void bodyKeysTheCacheAndIsLoggedAfterTheHandlerReadIt() {
        // Counts are compared with each other, not with fixed numbers, since the shared counter
        // keeps rising across every call in the context.
        int first = runs("{\"q\":1}");
        assertEquals(first, runs("{\"q\":1}"));
        int other = runs("{\"q\":2}");
        assertNotEquals(first, other);
        assertEquals(other, runs("{\"q\":2}"));
        output.expect(containsString("请求体 :{\"q\":1}"));
        // Spring logs this text when an interceptor's afterCompletion throws, so its absence shows
        // that reading the body after the handler did not fail.
        output.expect(not(containsString("afterCompletion threw exception")));
    }

    private int runs(String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        Map<?, ?> answer = rest.postForObject("/cached-by-body", new HttpEntity<>(body, headers), Map.class);
        // Jackson reads a small JSON number into an Integer inside the raw Map, and this cast
        // relies on that.
        return (Integer) ((Map<?, ?>) answer.get("data")).get("runs");
    }
}
