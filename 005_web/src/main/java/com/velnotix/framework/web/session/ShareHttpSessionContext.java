/*
 * Wraps a container HttpSessionContext for shared sessions: getIds passes through to the wrapped
 * context, while getSession always throws for any id.
 */
package com.velnotix.framework.web.session;

import java.util.Enumeration;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * Description: session共享context
 *
 */
@Deprecated
public class ShareHttpSessionContext implements HttpSessionContext {
    private HttpSessionContext delegate;

    private ShareHttpSessionContext() {
    }

    /**
     * The wrapped context must be non-null, or getIds fails.
     */
    public ShareHttpSessionContext(HttpSessionContext delegate) {
        this.delegate = delegate;
    }

    @Override
    public HttpSession getSession(String sessionId) {
        throw new RuntimeException("共享session暂不支持此方法");
    }

    @Override
    public Enumeration<String> getIds() {
        return delegate.getIds();
    }
}
