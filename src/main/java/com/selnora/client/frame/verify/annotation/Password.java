/*
 * Runtime-retained field annotation for a password rule whose length bounds by default allow
 * anything from 0 to Integer.MAX_VALUE, with a trim flag that is on by default, a message and a
 * required order.
 */
package com.selnora.client.frame.verify.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description: Password注解用于对密码进行有效性校验（包括最大最小字符长度）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Password {
    String message() default "Password is required"; // 校验失败时的提示文本
    int messageResId() default 0; // 校验失败时提示文本对应字符串资源的标识号
    int minLength() default 0; // 控件文本允许的最小字符长度
    int maxLength() default Integer.MAX_VALUE; // 控件文本允许的最大字符长度
    boolean trim() default true; // True确保密码不包含字段首尾的多余字符
    int order(); // 该注解的执行顺序，每个字段只能有一个包含order属性的校验注解
 }
