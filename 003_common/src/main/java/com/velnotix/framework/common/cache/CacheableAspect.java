/*
 * Wraps each method annotated with Cacheable. It resolves the named Store bean and a shared
 * KeyGenerator instance, builds a key from the arguments, and returns the stored value if one is
 * present; otherwise it runs the method and stores the result. Null results are stored as the Null
 * marker, so repeated misses don't rerun the method. When downgrade is enabled, a second copy is
 * kept under a longer expiry and is returned if a later call throws a matching exception. A
 * missing store, a missing generator or a failed key makes the call run uncached.
 */
package com.velnotix.framework.common.cache;

import com.google.common.base.Joiner;
import com.google.common.collect.Maps;
import com.velnotix.framework.base.store.Store;
import com.velnotix.framework.base.store.StoreProxy;
import com.velnotix.framework.base.store.StoreUnavailableException;
import com.velnotix.framework.base.utils.DigestUtils;
import com.velnotix.framework.base.utils.ExceptionUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Component;

/**
 * @ClassName: CacheableAspect
 * @Description: 抽库操作
 */
@Aspect
@Component
public class CacheableAspect implements Ordered {

    private static final Logger logger = LoggerFactory.getLogger(CacheableAspect.class);


    private static final String DOMAIN_CACHE = "CACHE"; // 缓存空间名称

    private static final String DOMAIN_DOWNGRADE = "DOWNGRADE";// 缓存空间名称

    /**
     * Returned by getOrder so Spring can rank this aspect against other advice; it stays 0 unless
     * setOrder changes it.
     */
    private int order = 0;

    /**
     * Single monitor shared by both lazy-instantiation methods.
     */
    private Object lock = new Object();

    /**
     * Store beans keyed by bean name. This is null when no Store beans exist, which disables
     * caching for every call.
     */
    @Autowired(required = false)
    private Map<String,Store> cacheManagers;

    /**
     * One generator instance per class, created by reflection on first use and reused by all
     * threads.
     */
    private Map<Class<? extends KeyGenerator>,KeyGenerator> keyGeneratorCache = Maps.newConcurrentMap();

    private Map<Class<? extends CacheCondition>,CacheCondition> cacheConditionCache = Maps.newConcurrentMap();

    /**
     * Off by default. When set, tryCompress digests long keys before they reach the store.
     */
    private boolean compress;

    @Around(value = "@annotation(cacheable)")
    public Object handle(ProceedingJoinPoint point, Cacheable cacheable) throws Throwable {
        // 检查可用缓存管理器是否存在
        Store cacheManager = findKeyCacheManager(cacheable.cacheManager());
        if (null == cacheManager) {
            logger.warn("cacheManager {} 不存在,不使用缓存功能",cacheable.cacheManager());
            return point.proceed();
        }
        // 生成代理 cacheManager 对象
        StoreProxy proxy = new StoreProxy(cacheManager, true);

        KeyGenerator keyGenerator = findKeyGenerator(cacheable.keyGenerator());

        if(null == keyGenerator){
            logger.warn("keyGenerator {} 不存在,不使用缓存功能",cacheable.keyGenerator());
            return point.proceed();
        }

        MethodSignature signature = (MethodSignature) point.getSignature();

        Method method = signature.getMethod();

        Class<?> declareType = signature.getDeclaringType();

        // 如果声明类型是接口, 取目标类上的具体方法
        if (declareType.isInterface()) {
            // Switches to the implementation's method so that key generators and conditions see
            // the target class's declaration, not the interface's.
            method = AopUtils.getMostSpecificMethod(method, point.getTarget().getClass());
        }

        String key = null;
        try {
            // A failing generator falls back to running the method uncached rather than failing
            // the call.
            key = keyGenerator.key(cacheable.keyGeneratorExpression(), point.getArgs(), method);
        }catch (Exception e){
            logger.warn("keyGenerator {} 生产 key 失败,不适用缓存功能",keyGenerator,e);
            return point.proceed();
        }

        // Method.toString includes the declaring class and the parameter types, so overloads get
        // separate keys.
        String methodName = method.toString();

        Object value = null;
        // Records whether the target already ran, so a store failure after that point never runs
        // the method a second time.
        boolean proceeded = false;
        try {

            // The key has the form CACHE:<method>:<generated key>, for example CACHE:public
            // java.lang.String com.x.Svc.find(long):7.
            String cacheKey = tryCompress(Joiner.on(":").join(DOMAIN_CACHE, methodName,key));
            // 从缓存获取数据
            value = proxy.get(cacheKey);
            // 判断结果为 防止缓存穿透的 Null 数据 直接返回 null
            if(value instanceof Null){
                // A stored Null marker means the method previously returned null, so returning
                // here avoids calling it again.
                return null;
            }
            // 判断结果是否存在
            if (null != value) {
                logger.debug(" 方法 {} 参数 {} 使用缓存结果!", method, point.getArgs());
                return value;
            }
            // 从目标位置获取数据
            value = point.proceed();
            proceeded = true;
            // 不满足该缓存条件 , 直接返回数据
            CacheCondition cacheCondition = findCacheCondition(cacheable.condition());
            try{
                // Any exception from the condition, including one from a condition class that
                // could not be created, returns the value without caching it.
                if ( !cacheCondition.isCache(value,point.getArgs(),method)) {
                    return value;
                }
            }catch (Exception e){
                return value;
            }
            // 缓存数据
            if (value == null) {
                // null is stored as the shared Null marker, because the lookup above treats a null
                // read as a miss.
                proxy.set(cacheKey, Null.nullValue());
            } else {
                proxy.set(cacheKey, value);
            }
            // 设定缓存有效期
            proxy.expire(cacheKey, cacheable.expire(), TimeUnit.MILLISECONDS);

            // 降级操作
            if (cacheable.isDowngrade()) {
                // 获取降级配置信息
                Downgrade downgrade = cacheable.downgrade();
                String downgradeKey = tryCompress(Joiner.on(":").join(DOMAIN_DOWNGRADE, methodName,key));
                // 保存缓存数据
                proxy.set(downgradeKey, value == null ? Null.nullValue() : value);
                // 设定降级缓存失效时间为 缓存有效期的 limitExpire 倍
                long expire = cacheable.expire() * downgrade.limitExpire();
                proxy.expire(downgradeKey, expire, TimeUnit.MILLISECONDS);
            }

            return value;

        }catch (StoreUnavailableException throwable){
            logger.warn("方法 {} 执行出错", method, throwable);
            // 缓存不可用, 直接执行目标方法; 已执行过则返回其结果
            return proceeded ? value : point.proceed();
        }catch (Throwable throwable){

            logger.warn("方法 {} 执行出错", method, throwable );

            // 判断是否 配置降级接口
            if (cacheable.isDowngrade() && ExceptionUtils.instanceOf(throwable,cacheable.downgrade().downgradeFor())) {
                // 从缓存获取降级数据
                String downgradeKey = tryCompress(Joiner.on(":").join(DOMAIN_DOWNGRADE, methodName, key));
                // A missing downgrade copy falls through to rethrowing the original error.
                value = proxy.get(downgradeKey);
                if (null != value) {
                    if (value instanceof Null) {
                        logger.debug(" 方法 {} 执行 , 参数 {} 降级结果为 NULl ,返回 null", method, point.getArgs());
                        return null;
                    }
                    logger.warn("方法 {} 执行出错,并且符合降级条件 使用降级结果 {}", method, value);
                    return value;
                }
            }

            throw throwable;

        }

    }

    /**
     * With compress set, a key longer than 32 characters is replaced by its MD5 digest.
     */
    private String tryCompress(String key) {
        // Applied to both the cache key and the downgrade key, so the two stay paired for the same
        // call.
        if(compress){
            if(key.length() > DigestUtils.Digest.MD5_32.getLength()){
                String compressKey = DigestUtils.digest(key, DigestUtils.Digest.MD5_32);
                logger.debug("缓存 key {} 压缩为 {}",key,compressKey);
                return compressKey;
            }
        }
        return key;
    }

    /**
     * 查找对应的缓存操作类
     * @param cacheManagerKey
     * @return
     */
    private Store findKeyCacheManager(String cacheManagerKey) {
        if(null == cacheManagers){
            return null;
        }
        // An unknown name yields null, which makes handle run the method uncached.
        Store cacheManager =  cacheManagers.get(cacheManagerKey);
        if(null == cacheManager){
            logger.warn("cacheManager {} 不存在",cacheManagerKey);
        }
        logger.debug("获取 cacheManager {}",cacheManagerKey);
        return cacheManager;
    }

    /**
     * 获取缓存key 的实例对象
     * @param keyGeneratorClass
     * @return
     */
    private KeyGenerator findKeyGenerator(Class<? extends KeyGenerator> keyGeneratorClass) {
        // Double-checked: the unlocked check skips locking once an instance exists, and the second
        // check inside the lock stops two threads from both creating one. The class needs an
        // accessible no-arg constructor. If creation fails, nothing is stored, null is returned,
        // and creation is tried again on the next call.
        if(!keyGeneratorCache.containsKey(keyGeneratorClass)){
            synchronized (lock){
                if(!keyGeneratorCache.containsKey(keyGeneratorClass)){
                    try{
                        KeyGenerator keyGenerator = keyGeneratorClass.newInstance();
                        keyGeneratorCache.put(keyGeneratorClass,keyGenerator);
                        logger.debug("成功生成 keyGenerator {} 实例", keyGeneratorClass);
                    }catch (Exception e){
                        logger.warn("不能初始化 keyGenerator ",e);
                    }
                }
            }
        }
        return keyGeneratorCache.get(keyGeneratorClass);
    }

    /**
     * 获取 CacheCondition 的实例对象
     * @param cacheConditionClass
     * @return
     */
    private CacheCondition findCacheCondition(Class<? extends CacheCondition> cacheConditionClass) {
        // Uses the same once-per-class lazy creation as findKeyGenerator; a failed creation yields
        // null.
        if(!cacheConditionCache.containsKey(cacheConditionClass)){
            synchronized (lock){
                if(!cacheConditionCache.containsKey(cacheConditionClass)){
                    try{
                        CacheCondition cacheCondition = cacheConditionClass.newInstance();
                        cacheConditionCache.put(cacheConditionClass,cacheCondition);
                        logger.debug("成功生成 cacheCondition {} 实例", cacheConditionClass);
                    }catch (Exception e){
                        logger.warn("不能初始化 cacheCondition ",e);
                    }
                }
            }
        }
        return cacheConditionCache.get(cacheConditionClass);
    }


    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int getOrder() {
        return order;
    }
}
