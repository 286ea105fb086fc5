package com.a.a.g;

import com.a.a.c.a_2;
import com.a.a.c.b.o;
import com.a.a.g.a.h;

// SKELETON stand-in for a renamed image-loading library
public interface e<R> {
    boolean a(o e, Object model, h<R> target, boolean isFirstResource);
    boolean a(R resource, Object model, h<R> target, a_2 dataSource, boolean isFirstResource);
}
