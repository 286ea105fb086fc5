package com.a.a.c.b;

// SKELETON stand-in for a renamed image-loading library
public class o extends Exception {
}
