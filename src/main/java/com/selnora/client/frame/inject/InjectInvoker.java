package com.selnora.client.frame.inject;

import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.util.UsualLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls one annotated callback method with the response, or with no argument when the method
 * takes none.
 */
public class InjectInvoker {

    private final Method method;

    public InjectInvoker(Method method) {
        this.method = method;
        method.setAccessible(true);
    }

    public void invoke(Object target, CommResponse response) {
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(target);
            } else {
                method.invoke(target, response);
            }
        } catch (InvocationTargetException ex) {
            // the callback's own failure is not swallowed
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            UsualLog.error("InjectInvoker", method.getName() + ": " + ex.getMessage());
        }
    }
}
