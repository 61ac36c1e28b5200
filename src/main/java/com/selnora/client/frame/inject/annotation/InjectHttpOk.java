package com.selnora.client.frame.inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that gets a successful CommResponse of the requests whose CommConfig key
 * equals key; -1 takes the requests of any key that has no method of its own.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectHttpOk {
    int key() default -1;
}
