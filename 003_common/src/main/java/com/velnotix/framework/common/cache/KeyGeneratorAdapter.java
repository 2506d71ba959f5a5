/*
 * Default key generator. A null or empty expression uses the argument digest, and any other
 * expression is evaluated as SpEL. Both delegates are shared static instances, reused across calls
 * and threads.
 */
package com.velnotix.framework.common.cache;

import com.velnotix.framework.base.utils.StringUtils;

import java.lang.reflect.Method;

/**
 * @ClassName: KeyGeneratorAdapter
 * @Description:
 */
public class KeyGeneratorAdapter implements KeyGenerator {


    private static final DigestKeyGenerator DIGEST = new DigestKeyGenerator();

    private static final SpELKeyGenerator EL = new SpELKeyGenerator();

    @Override
    public String key(String expression,Object[] args, Method method) throws Exception {
        if( StringUtils.isNullOrEmpty(expression)){
            return DIGEST.key(expression,args,method);
        }

        return EL.key(expression,args,method);

    }
}
