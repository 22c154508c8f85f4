// Stand-in for the obfuscated multipart library's multipart entity (com.parse.b.a.g). Hands on to
// httpmime's MultipartEntityBuilder; the entity is built from the parts added so far.
package com.parse.b.a;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class g implements HttpEntity {

    private final MultipartEntityBuilder builder;
    private HttpEntity built;

    public g(d mode) {
        builder = MultipartEntityBuilder.create().setMode(mode.mode);
    }

    /** Adds a form part. */
    public void addPart(String name, ContentBody body) {
        builder.addPart(name, body);
        built = null;
    }

    private HttpEntity entity() {
        if (built == null) {
            built = builder.build();
        }
        return built;
    }

    @Override
    public boolean isRepeatable() {
        return entity().isRepeatable();
    }

    @Override
    public boolean isChunked() {
        return entity().isChunked();
    }

    @Override
    public long getContentLength() {
        return entity().getContentLength();
    }

    @Override
    public Header getContentType() {
        return entity().getContentType();
    }

    @Override
    public Header getContentEncoding() {
        return entity().getContentEncoding();
    }

    @Override
    public InputStream getContent() throws IOException {
        return entity().getContent();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        entity().writeTo(out);
    }

    @Override
    public boolean isStreaming() {
        return entity().isStreaming();
    }

    @Override
    @Deprecated
    public void consumeContent() throws IOException {
        entity().consumeContent();
    }
}
