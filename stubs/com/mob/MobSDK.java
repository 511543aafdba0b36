// Stand-in for MobSDK (start-up of the sign-in/share service): the stand-in services need no set-up.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
