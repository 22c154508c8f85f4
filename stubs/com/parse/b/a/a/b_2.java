// Stand-in for the obfuscated multipart library's byte-array body (com.parse.b.a.a.b_2). Hands on
// to httpmime's ByteArrayBody (sent as application/octet-stream with the given file name).
package com.parse.b.a.a;

import org.apache.http.entity.mime.content.ByteArrayBody;

public class b_2 extends ByteArrayBody {

    public b_2(byte[] data, String fileName) {
        super(data, fileName);
    }
}
