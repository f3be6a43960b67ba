// Stand-in for xUtils 2's RequestParams: query and body parameters, files, or a whole body entity.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final String charset;
    private final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
    private HttpEntity bodyEntity;
    private String contentType;

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public void addBodyParameter(List<NameValuePair> nameValuePairs) {
        bodyParams.addAll(nameValuePairs);
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** The url with the query parameters added. */
    public String appendQuery(String url) {
        if (queryParams.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + encode(queryParams);
    }

    public boolean hasBody() {
        return bodyEntity != null || !bodyParams.isEmpty() || !fileParams.isEmpty();
    }

    /** Sends the body: the entity as given, the files as multipart form data, else an url-encoded form. */
    public void writeBody(HttpURLConnection connection) throws IOException {
        byte[] form = null;
        String boundary = "----xutils" + System.nanoTime();
        if (bodyEntity != null) {
            String type = contentType != null ? contentType
                    : bodyEntity.getContentType() != null ? bodyEntity.getContentType().getValue() : null;
            if (type != null) {
                connection.setRequestProperty("Content-Type", type);
            }
        } else if (fileParams.isEmpty()) {
            form = encode(bodyParams).getBytes(charsetName());
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charsetName());
        } else {
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        }
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        try {
            if (bodyEntity != null) {
                bodyEntity.writeTo(out);
            } else if (form != null) {
                out.write(form);
            } else {
                writeMultipart(out, boundary);
            }
        } finally {
            out.close();
        }
    }

    private void writeMultipart(OutputStream out, String boundary) throws IOException {
        String cs = charsetName();
        for (NameValuePair pair : bodyParams) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
                    + "\"\r\n\r\n" + (pair.getValue() == null ? "" : pair.getValue()) + "\r\n").getBytes(cs));
        }
        for (Map.Entry<String, File> file : fileParams.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + file.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(cs));
            InputStream in = new FileInputStream(file.getValue());
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes(cs));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(cs));
    }

    private String encode(List<NameValuePair> pairs) {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(pair.getName())).append('=').append(encode(pair.getValue() == null ? "" : pair.getValue()));
        }
        return sb.toString();
    }

    private String encode(String s) {
        try {
            return URLEncoder.encode(s, charsetName());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The charset given, or UTF-8 where it names none that is known. */
    private String charsetName() {
        try {
            return java.nio.charset.Charset.isSupported(charset) ? charset : "UTF-8";
        } catch (IllegalArgumentException e) {
            return "UTF-8";
        }
    }

    @Override
    public String toString() {
        return "query=" + queryParams + " body=" + (bodyEntity != null ? bodyEntity : bodyParams) + " files=" + fileParams.keySet();
    }
}
