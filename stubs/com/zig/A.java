// Stand-in for an unknown third-party SDK's (obfuscated) start call: does nothing.
package com.zig;

import android.content.Context;

public class A {

    public static void f(Context context) {
    }
}
