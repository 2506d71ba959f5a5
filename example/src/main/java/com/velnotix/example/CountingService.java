/*
 * Tags each answer with a number from one counter, so a caller can tell a cached answer, which
 * keeps its old number, from a real run, which takes the next one. The three methods differ only
 * in how the cache key is formed: the annotation's default, the request parameter id, or the
 * request body.
 */
package com.velnotix.example;

import com.velnotix.framework.common.cache.Cacheable;
import com.velnotix.framework.web.AbstractWebCacheKeyGenerator;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.stereotype.Service;

/**
 * Counts how often its methods really ran, so that cached answers show.
 */
@Service
public class CountingService {

    private final AtomicInteger runs = new AtomicInteger();

    @Cacheable(cacheManager = "memory")
    public Map<String, Object> compute(Integer id) {
        return result(Collections.singletonMap("id", id));
    }

    @Cacheable(cacheManager = "memory", keyGenerator = AbstractWebCacheKeyGenerator.ParameterKeyGenerator.class, keyGeneratorExpression = "id")
    public Map<String, Object> computeByParam(Integer id) {
        return result(Collections.singletonMap("id", id));
    }

    @Cacheable(cacheManager = "memory", keyGenerator = AbstractWebCacheKeyGenerator.RequestBodyKeyGenerator.class)
    public Map<String, Object> computeByBody(Map<String, Object> body) {
        return result(body);
    }

    private Map<String, Object> result(Map<String, Object> values) {
        // Copied into a new map because the singleton maps passed in cannot take the extra runs
        // entry.
        Map<String, Object> result = new LinkedHashMap<>(values);
        result.put("runs", runs.incrementAndGet());
        return result;
    }
}
