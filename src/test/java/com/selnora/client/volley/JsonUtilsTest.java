/*
 * Checks that JsonUtils.getResult reads retCode and message from an opResult object when one is
 * present, and otherwise reads retCode from the top level.
 */
package com.selnora.client.volley;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsonUtilsTest {

    @Test
    public void resultIsReadFromOpResultOrFromTheTop() {
        assertEquals(400, JsonUtils.getResult("{\"opResult\":{\"retCode\":400,\"message\":\"no\"},\"info\":[]}").getRetCode());
        assertEquals("no", JsonUtils.getResult("{\"opResult\":{\"retCode\":400,\"message\":\"no\"}}").getMessage());
        assertEquals(601, JsonUtils.getResult("{\"retCode\":601,\"id\":\"9\"}").getRetCode());
    }
}
