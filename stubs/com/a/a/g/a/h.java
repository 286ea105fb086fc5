package com.a.a.g.a;

// SKELETON stand-in for a renamed image-loading library
public interface h<R> {
}
