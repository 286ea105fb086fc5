package com.zig;

import android.content.Context;

// SKELETON stand-in for an unknown SDK
public class ZikZak {
    public static void init(Context context) { }
}
