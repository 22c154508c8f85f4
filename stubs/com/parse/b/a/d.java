// Stand-in for the obfuscated multipart library's mode enum (com.parse.b.a.d). Hands on to
// httpmime's HttpMultipartMode.
package com.parse.b.a;

import org.apache.http.entity.mime.HttpMultipartMode;

public enum d {
    BROWSER_COMPATIBLE(HttpMultipartMode.BROWSER_COMPATIBLE);

    final HttpMultipartMode mode;

    d(HttpMultipartMode mode) {
        this.mode = mode;
    }
}
