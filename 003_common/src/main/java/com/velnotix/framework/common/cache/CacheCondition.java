/*
 * Decides, after a cached method runs, whether its result may be stored. The aspect creates the
 * chosen class once and calls isCache with the result, the arguments and the method.
 */
package com.velnotix.framework.common.cache;

import com.velnotix.framework.base.model.Response;

import java.lang.reflect.Method;

/**
 * @ClassName: CacheCondition
 * @Description:缓存条件类
 */
public interface CacheCondition {

    boolean isCache(Object result, Object[] params,Method method);

    class ForeverCondition implements CacheCondition {
        @Override
        public boolean isCache(Object result, Object[] params,Method method) {
            return true;
        }
    }

    class ExecuteSuccessCondition implements CacheCondition {
        @Override
        public boolean isCache(Object result, Object[] params,Method method) {
            // A Response is cached only when it reports success. Any other result, including null,
            // is cached.
            if(result instanceof Response){
                return ((Response) result).isSuccess();
            }
            return true;
        }
    }

}
