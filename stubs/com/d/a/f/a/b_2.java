// Stand-in for the obfuscated socket library's factory (com.d.a.f.a.b_2): makes a socket client
// for a server URL.
package com.d.a.f.a;

import java.net.URI;
import java.net.URISyntaxException;

public final class b_2 {

    private b_2() {
    }

    /** A new, not yet connected socket for the server at url (e.g. "http://localhost:8080"). */
    public static k a(String url) throws URISyntaxException {
        new URI(url);
        return new k(url);
    }
}
