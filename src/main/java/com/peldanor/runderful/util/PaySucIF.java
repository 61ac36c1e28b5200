/*
 * Callback type reporting a payment outcome as an integer code plus text.
 */
package com.peldanor.runderful.util;

public interface PaySucIF {
    void Result(int rs, String rsStr);
}
