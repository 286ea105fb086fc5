// Stand-in for the renamed image-loading library's request listener.
package com.a.a.g;

import com.a.a.c.a_2;
import com.a.a.c.b.o;
import com.a.a.g.a.h;

/** Each method returns true to keep the picture out of the target. */
public interface e<R> {
    boolean a(o e, Object model, h<R> target, boolean isFirstResource);

    boolean a(R resource, Object model, h<R> target, a_2 dataSource, boolean isFirstResource);
}
