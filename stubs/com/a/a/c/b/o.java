// Stand-in for the renamed image-loading library's load exception.
package com.a.a.c.b;

public class o extends Exception {
    public o(Throwable cause) {
        super(cause);
    }
}
