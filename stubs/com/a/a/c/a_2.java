package com.a.a.c;

// SKELETON stand-in for a renamed image-loading library
public enum a_2 {
    REMOTE
}
