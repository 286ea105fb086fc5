// Stand-in for the renamed image-loading library's request listener.
package com.a.a.g;

import com.a.a.c.a_2;
import com.a.a.c.b.o;
import com.a.a.g.a.h;

public interface e<R> {
    /** The load failed. Return true to keep the error picture out of the target. */
    boolean a(o e, Object model, h<R> target, boolean isFirstResource);

    /** The picture is ready. Return true to keep it out of the target. */
    boolean a(R resource, Object model, h<R> target, a_2 dataSource, boolean isFirstResource);
}
