/*
 * Auth-text hook called by UploadTask, which maps a false result to ERR_NETWORK.
 */
package com.selnora.client.os.process;

public interface IHandshake {
    public boolean initAuthTxt();
}
