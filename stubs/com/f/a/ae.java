// Stand-in for the obfuscated animation library's animator update listener (com.f.a.ae).
package com.f.a;

public interface ae {

    /** Called on every animation frame; read the value with {@link ac#u()}. */
    void a(ac animator);
}
