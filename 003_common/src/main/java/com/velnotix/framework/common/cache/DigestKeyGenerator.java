/*
 * Builds a cache key from the call's arguments. They are joined with | when every declared
 * parameter type is simple, and serialized to JSON otherwise. The result is replaced by an MD5
 * digest when it is longer than the digest length. The expression argument is not used.
 */
package com.velnotix.framework.common.cache;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.base.Joiner;
import com.velnotix.framework.base.utils.BeanMapUtils;
import com.velnotix.framework.base.utils.DigestUtils;
import com.velnotix.framework.common.utils.JSONUtils;

import java.lang.reflect.Method;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: DigestKeyGenerator
 * @Description:
 */
public  class DigestKeyGenerator implements KeyGenerator {

    private static final Logger logger = LoggerFactory.getLogger(DigestKeyGenerator.class);

    @Override
    public String key(String expression,Object[] params, Method method) throws JsonProcessingException {
        // No arguments give the fixed key {}, so every call of a no-arg method shares one entry.
        if (params == null || params.length == 0) {
            return "{}";
        }

        String key;
        if (Stream.of(method.getParameterTypes()).allMatch(BeanMapUtils::isSimpleValueType)) {
            // 方法参数全部为简单类型, 使用 | 拼接
            key = Joiner.on("|").useForNull("null").join(params);
            logger.debug("方法 {} ,参数全部为简单类型,使用拼接方式生成 key : {}",method,key);
        } else {
            // 通过 json 方式生成 key
            key = JSONUtils.toJSON(params);
            logger.debug("方法 {} ,通过 toJSON 方式生成 key : {}",method,key);
        }

        logger.debug("生成 key : {}", key);

        // key长度大于32 , 使用 md5 压缩
        if(key.length() > DigestUtils.Digest.MD5_32.getLength()){
            String key32  = DigestUtils.digest(key, DigestUtils.Digest.MD5_32);
            logger.debug("key : {} 长度大于32 压缩为 {}",key,key32);
            return key32;
        }

        return key;
    }

}
