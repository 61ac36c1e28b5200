/*
 * Runtime-retained field annotation declaring a checked-state rule: the expected checked value, a
 * failure message as text or string resource id, and a required order.
 */
package com.selnora.client.frame.verify.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description: Checked注解用于对符合性进行校验，即检测勾选是否符合预期
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Checked {
    String message() default ""; // 校验失败时的提示文本
    int messageResId() default 0; // 校验失败时提示文本对应字符串资源的标识号
    boolean checked() default true; // 预期控件是否已被勾选
    int order(); // 该校验注解的执行顺序，每个字段只能有一个包含order属性的校验注解
}
