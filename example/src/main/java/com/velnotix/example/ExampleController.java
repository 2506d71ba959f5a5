/*
 * Offers a greeting, a failing call, a guarded admin report and three lookups that pass straight
 * to CountingService, where the caching and run counting happen.
 */
package com.velnotix.example;

import java.util.Collections;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each answer goes out through the framework's response wrapping.
 */
@RestController
public class ExampleController {

    @Autowired
    private CountingService countingService;

    @GetMapping("/hello")
    public Map<String, String> hello(@RequestParam String name) {
        return Collections.singletonMap("hello", name);
    }

    @GetMapping("/fail")
    public Map<String, String> fail() {
        throw new IllegalStateException("example failure");
    }

    @GetMapping("/admin/report")
    public Map<String, String> report() {
        return Collections.singletonMap("report", "ok");
    }

    @GetMapping("/cached")
    public Map<String, Object> cached(@RequestParam Integer id) {
        return countingService.compute(id);
    }

    @GetMapping("/cached-by-param")
    public Map<String, Object> cachedByParam(@RequestParam Integer id) {
        return countingService.computeByParam(id);
    }

    @PostMapping("/cached-by-body")
    public Map<String, Object> cachedByBody(@RequestBody Map<String, Object> body) {
        return countingService.computeByBody(body);
    }
}
