// Stand-in for the renamed image-loading library's data source (where a picture came from).
package com.a.a.c;

public enum a_2 {
    MEMORY_CACHE, SOURCE
}
