package com.velnotix.example;

import com.velnotix.framework.base.store.Store;
import com.velnotix.framework.base.utils.ContextUtils;
import com.velnotix.framework.web.interceptor.LogInterceptor;
import com.velnotix.framework.web.interceptor.ResourcesAuthorityInterceptor;
import com.velnotix.stubs.HeaderUserAware;
import com.velnotix.stubs.MemoryStore;

import java.io.IOException;
import java.util.Collections;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;
import org.springframework.web.util.ContentCachingRequestWrapper;

/**
 * The framework's start: scans it, registers its interceptors, keeps each request body for them,
 * and hands in the stand-ins for the store and the sign-in service.
 */
@SpringBootApplication(scanBasePackages = {"com.velnotix.framework", "com.velnotix.example"})
public class ExampleApplication extends WebMvcConfigurerAdapter {

    public ExampleApplication() {
        ContextUtils.setDelegate(new HeaderUserAware());
    }

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public Store memory() {
        return new MemoryStore();
    }

    /**
     * Keeps the body that a handler reads, so that WebUtils can still return it.
     */
    @Bean
    public OncePerRequestFilter contentCachingFilter() {
        return new OncePerRequestFilter() {
            @Override
            protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
                    throws ServletException, IOException {
                // The wrapper copies the bytes as the handler reads the stream, so later readers,
                // among them the body-keyed cache and the body log line, still get them.
                // OncePerRequestFilter keeps a request from being wrapped twice.
                chain.doFilter(new ContentCachingRequestWrapper(request), response);
            }
        };
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Registered first, so its preHandle runs before the authority check and its
        // afterCompletion runs after the check's.
        registry.addInterceptor(new LogInterceptor());
        registry.addInterceptor(new ResourcesAuthorityInterceptor(Collections.singleton("admin/**")));
    }
}
