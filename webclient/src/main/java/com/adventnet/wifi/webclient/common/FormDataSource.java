package com.adventnet.wifi.webclient.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * The raw body of a multipart request as a DataSource, so that new MimeMultipart(ds) splits it
 * into its parts. The content type is the request's, boundary included.
 */
public class FormDataSource implements DataSource {

    private InputStream body;
    private String contentType;

    public FormDataSource(InputStream body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public InputStream getInputStream() throws IOException {
        return body;
    }

    public OutputStream getOutputStream() throws IOException {
        throw new IOException("A request body cannot be written");
    }

    public String getContentType() {
        return contentType;
    }

    public String getName() {
        return "form-data";
    }
}
