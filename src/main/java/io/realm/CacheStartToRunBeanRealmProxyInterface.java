/*
 * Declares seven String properties for a second stored record type, each exposed through a
 * realmGet$ reader and a realmSet$ writer.
 */
package io.realm;

public interface CacheStartToRunBeanRealmProxyInterface {
    public String realmGet$FmMinTime();
    public String realmGet$HMMinTime();
    public String realmGet$aliasName();
    public String realmGet$count();
    public String realmGet$maxTotalKils();
    public String realmGet$pic();
    public String realmGet$sumTotalKils();
    /**
     * The setters mirror the getters above one for one and keep the mixed-case names such as
     * FmMinTime unchanged.
     */
    public void realmSet$FmMinTime(String value);
    public void realmSet$HMMinTime(String value);
    public void realmSet$aliasName(String value);
    public void realmSet$count(String value);
    public void realmSet$maxTotalKils(String value);
    public void realmSet$pic(String value);
    public void realmSet$sumTotalKils(String value);
}
