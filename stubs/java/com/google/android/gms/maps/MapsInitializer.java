// Stand-in for Google Maps' MapsInitializer: nothing to set up here.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
    public static void initialize(Context context) {
    }
}
