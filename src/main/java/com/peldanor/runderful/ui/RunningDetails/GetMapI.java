/*
 * Callback contract that hands an AMap instance to its implementer.
 */
package com.peldanor.runderful.ui.RunningDetails;

import com.amap.api.maps.AMap;

public interface GetMapI {
    void getMap(AMap map);
}
