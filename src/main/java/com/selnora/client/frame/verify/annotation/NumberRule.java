/*
 * Runtime-retained field annotation describing a numeric rule: the value's type from NumberType,
 * optional greater-than, equal-to and less-than bounds given as doubles, a failure message or its
 * resource id, and a required order.
 */
package com.selnora.client.frame.verify.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description: NumberRule注解用于对数字类型进行有效性校验
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface NumberRule {
    // 支持的数值类型
    enum NumberType {
        INTEGER,
        LONG,
        FLOAT,
        DOUBLE
    }

    String message() default ""; // 校验失败时的提示文本
    int messageResId() default 0; // 校验失败时提示文本对应字符串资源的标识号
    NumberType type(); // 数字实际的类型
    double gt() default Double.MAX_VALUE; // 大于一个指定值
    double eq() default Double.MAX_VALUE; // 等于一个指定值
    double lt() default Double.MIN_VALUE; // 小于一个指定值
    int order(); // 该校验注解的执行顺序，每个字段只能有一个包含order属性的校验注解
}
