package com.dratetia.support.cldata;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The hosts of a Retrofit API interface made by {@link CLData#create(Class)}: one base url per
 * environment, and the key of the host that the dynamic host list may replace it with.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HOST {

    String releaseUrl();

    String testUrl() default "";

    String preUrl() default "";

    String dynamicHostKey() default "";

    int signMethod() default 0;
}
