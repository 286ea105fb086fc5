package com.zig;

import android.content.Context;

// SKELETON stand-in for an unknown SDK
public class A {
    public static void f(Context context) { }
}
