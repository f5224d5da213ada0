package com.dratetia.support.cldata.cache;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * @desc 缓存策略 of a GET method: value 1 CACHE_ELSE_NETWORK, 2 CACHE_THEN_NETWORK, 8 NETWORK_ELSE_CACHE;
 * a cached response is valid for validityTime in timeUnit.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CacheStrategy {

    int value();

    long validityTime();

    TimeUnit timeUnit() default TimeUnit.MINUTES;
}
