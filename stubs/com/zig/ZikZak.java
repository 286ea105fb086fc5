// Stand-in for an unknown third-party SDK's start call: does nothing.
package com.zig;

import android.content.Context;

public class ZikZak {

    public static void init(Context context) {
    }
}
