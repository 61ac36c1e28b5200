/*
 * Declares the accessor contract for one stored record: nineteen String properties, each with a
 * realmGet$ reader and a matching realmSet$ writer of the same name. Every property, including
 * counts, rates, paces and dates, is typed as String, so callers that need numbers or dates must
 * convert the text themselves.
 */
package io.realm;

public interface CacheRunningDataBeanRealmProxyInterface {
    /**
     * The getters are ordered alphabetically by property name, not grouped by meaning, and nothing
     * here says how a missing value is returned.
     */
    public String realmGet$androidOrIos();
    public String realmGet$consumption();
    public String realmGet$file();
    public String realmGet$id();
    public String realmGet$lang();
    public String realmGet$mapType();
    public String realmGet$pace();
    public String realmGet$paceKildSerial();
    public String realmGet$rate();
    public String realmGet$runfinishdate();
    public String realmGet$speed();
    public String realmGet$stepRate();
    public String realmGet$stepcount();
    public String realmGet$timeSerial();
    public String realmGet$timeconsum();
    public String realmGet$token();
    public String realmGet$totalKils();
    public String realmGet$type();
    public String realmGet$username();
    /**
     * Each setter pairs with the getter of the same suffix above, so adding a property means
     * declaring both halves to keep the pairs aligned.
     */
    public void realmSet$androidOrIos(String value);
    public void realmSet$consumption(String value);
    public void realmSet$file(String value);
    public void realmSet$id(String value);
    public void realmSet$lang(String value);
    public void realmSet$mapType(String value);
    public void realmSet$pace(String value);
    public void realmSet$paceKildSerial(String value);
    public void realmSet$rate(String value);
    public void realmSet$runfinishdate(String value);
    public void realmSet$speed(String value);
    public void realmSet$stepRate(String value);
    public void realmSet$stepcount(String value);
    public void realmSet$timeSerial(String value);
    public void realmSet$timeconsum(String value);
    public void realmSet$token(String value);
    public void realmSet$totalKils(String value);
    public void realmSet$type(String value);
    public void realmSet$username(String value);
}
