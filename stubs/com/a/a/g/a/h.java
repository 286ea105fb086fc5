// Stand-in for the renamed image-loading library's target (what a load goes into).
package com.a.a.g.a;

public interface h<R> {
}
