/*
 * Runtime-retained field annotation for a pattern match, given inline (the default "." matches one
 * character) or as a string resource id, plus a trim flag, a message and a required order.
 */
package com.selnora.client.frame.verify.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description: Regex注解用于对文本进行正则匹配校验
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Regex {
    String message() default ""; // 校验失败时的提示文本
    int messageResId() default 0; // 校验失败时提示文本对应字符串资源的标识号
    String pattern() default "."; // 正则表达式语句
    int patternResId() default 0; // 正则表达式字符串资源的标识号
    boolean trim() default true; // True确保文本不包含字段首尾的多余字符
    int order(); // 该校验注解的执行顺序，每个字段只能有一个包含order属性的校验注解
 }
