package com.velnotix.example;

import com.velnotix.framework.base.store.Store;
import com.velnotix.framework.base.utils.ContextUtils;
import com.velnotix.framework.web.interceptor.LogInterceptor;
import com.velnotix.framework.web.interceptor.ResourcesAuthorityInterceptor;
import com.velnotix.stubs.HeaderUserAware;
import com.velnotix.stubs.MemoryStore;

import java.util.Collections;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

/**
 * The framework's start: scans it, registers its interceptors, and hands in the stand-ins for the
 * store and the sign-in service.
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

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new LogInterceptor());
        registry.addInterceptor(new ResourcesAuthorityInterceptor(Collections.singleton("admin/**")));
    }
}
