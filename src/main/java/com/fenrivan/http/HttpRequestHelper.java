/*
 * Sends blocking HTTP requests over HttpURLConnection and returns the reply as text, a Bitmap or a
 * file on disk. Form and multipart posts share three helpers: open sets POST and output, write
 * sends the whole body, and read checks the status and collects the reply. downFile instead issues
 * a GET and reports progress to a listener, sending every failure there rather than throwing. Each
 * call blocks until the reply has been read.
 */
package com.fenrivan.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP calls for the request promises. A status other than 2xx throws RequestException.
 * useCaches is handed to the connection.
 */
public class HttpRequestHelper {
    /**
     * Separates the multipart parts, so no part's content may contain this text.
     */
    private static final String BOUNDARY = "----HttpRequestHelperBoundary";

    public static String postHtml(String url, Map param, boolean useCaches) throws Exception {
        // Decodes the reply as UTF-8 whatever charset the server declares.
        return new String(postForm(url, param, useCaches), "UTF-8");
    }

    private static byte[] postForm(String url, Map param, boolean useCaches) throws Exception {
        HttpURLConnection connection = open(url, useCaches);
        // Declares UTF-8 to match the URLEncoder calls that build the body below.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        StringBuilder body = new StringBuilder();
        // Pairs follow the map's iteration order, and String.valueOf turns a null value into the
        // text "null". A map {a=1, b="x y"} iterated in that order gives a=1&b=x+y.
        for (Object key : param.keySet()) {
            // Adds the separator only between pairs, so an empty map sends an empty body.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.get(key)), "UTF-8"));
        }
        write(connection, body.toString().getBytes("UTF-8"));
        return read(connection);
    }

    public static String postFile(String url, Map param, Map<String, List<String>> files, boolean useCaches) throws Exception {
        HttpURLConnection connection = open(url, useCaches);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        // The whole body, file contents included, is built in memory before anything is sent.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object key : param.keySet()) {
            // Plain fields come first, one part each, named by the key. Keys and values go in
            // unescaped, and a null value becomes the text "null".
            body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                    + param.get(key) + "\r\n").getBytes("UTF-8"));
        }
        // Every path in a field's list becomes its own part under that field name, with the file's
        // base name as filename.
        for (Map.Entry<String, List<String>> field : files.entrySet()) {
            for (String path : field.getValue()) {
                File file = new File(path);
                body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // A missing path throws FileNotFoundException here, before any byte reaches the
                // server.
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, body);
                }
                // Ends the file content so the next boundary starts on its own line.
                body.write("\r\n".getBytes("UTF-8"));
            }
        }
        // The boundary followed by -- closes the multipart body.
        body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        write(connection, body.toByteArray());
        return new String(read(connection), "UTF-8");
    }

    public static Bitmap downBitmap(String url, Map param, boolean useCaches) throws Exception {
        // Posts exactly as postHtml does but keeps the raw bytes. BitmapFactory returns null when
        // they do not decode as an image.
        byte[] data = postForm(url, param, useCaches);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static void downFile(String url, File save, ProgressResponseListener listener, boolean useCaches) {
        try {
            // A plain GET, unlike open(), since no request body is written.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setUseCaches(useCaches);
            // A non-2xx status such as 404 (404/100 = 4) reaches listener.onError through the
            // catch below, not the caller.
            if (connection.getResponseCode() / 100 != 2) {
                throw new RequestException("HTTP " + connection.getResponseCode() + " " + url);
            }
            // Is -1 when the server sends no Content-Length, and the listener then receives -1 as
            // the total.
            long length = connection.getContentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(save)) {
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    listener.onResponseProgress(done, length, false);
                }
            }
            listener.onResponseProgress(done, length, true);
        } catch (Exception e) {
            // Every failure ends here, including RequestException and I/O errors. Whatever was
            // already written to the file stays there.
            listener.onError(e);
        }
    }

    private static HttpURLConnection open(String url, boolean useCaches) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput must come before getOutputStream, which write calls later.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setUseCaches(useCaches);
        return connection;
    }

    private static void write(HttpURLConnection connection, byte[] body) throws IOException {
        // The body is sent in full and the stream closed before read asks for the status.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
    }

    private static byte[] read(HttpURLConnection connection) throws IOException, RequestException {
        // Integer division accepts any status from 200 to 299: 204/100 is 2, while 304/100 is 3
        // and throws.
        if (connection.getResponseCode() / 100 != 2) {
            throw new RequestException("HTTP " + connection.getResponseCode() + " " + connection.getURL());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            copy(in, out);
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Stops when read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
