/*
 * Wraps a list of MyExchangeRecordInfo records in a public data field.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MyExchangeRecordBean {
    public List<MyExchangeRecordInfo> data;
}
