package app.net;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;

import logging.TaskContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * A one-shot HTTPS GET: params become the query string, addHeader supplies headers, and the body
 * is read as UTF-8 text.
 */
public class HttpGetRequest {
    private final String url;
    private final Map params;
    private final Map requestHeaders;

    public HttpGetRequest(String url, Map params) {
        this.url = url;
        this.params = params;
        requestHeaders = new HashMap();
    }

    /**
     * Keys are appended as given and only values are URL-encoded as UTF-8. A null value gives
     * "key=", and pairs follow the map's iteration order. For example, {a:"x y"} gives "a=x+y".
     * Keys and values that are not Strings throw ClassCastException.
     */
    private String buildQuery(Map parameters) throws UnsupportedEncodingException {
        StringBuilder queries = new StringBuilder();

        Iterator iterator = parameters.entrySet().iterator();
        // no parameters give an empty query
        if (!iterator.hasNext())
            return "";
        Map.Entry param = (Map.Entry) iterator.next();
        queries.append((String) param.getKey());
        queries.append("=");
        queries.append(param.getValue() != null ? URLEncoder.encode((String) param.getValue(), "UTF-8") : "");
        while (iterator.hasNext()) {
            param = (Map.Entry) iterator.next();
            queries.append("&");
            queries.append((String) param.getKey());
            queries.append("=");
            queries.append(param.getValue() != null ? URLEncoder.encode((String) param.getValue(), "UTF-8") : "");
        }
        return queries.toString();
    }

    private String appendQuery(String url, Map parameters) throws UnsupportedEncodingException {
        String builtQuery = buildQuery(parameters);
        if (builtQuery.isEmpty())
            return url;

        // An existing query is extended with "&" unless the URL already ends with one, so "h?a=1"
        // plus "b=2" gives "h?a=1&b=2".
        if (url.contains("?"))
            return url + (url.endsWith("&") ? builtQuery : "&" + builtQuery);

        return url + "?" + builtQuery;
    }

    private String readStream(InputStream stream) throws IOException {
        // This reader is not closed here; execute closes the underlying stream in its finally
        // block.
        Reader reader = new BufferedReader(
                new InputStreamReader(
                        stream, "UTF-8"));
        char[] buff = new char[8192];
        StringBuilder buffer = new StringBuilder();
        while (true) {
            int read = reader.read(buff);

            if (read == -1)
                break;

            buffer.append(buff, 0, read);
        }
        return buffer.toString();
    }

    public HttpResponse execute() throws IOException {
        CrashlyticsWorkers.checkNotMainThread();

        InputStream inputStream = null;
        HttpsURLConnection connection = null;

        int response;
        String result = null;
        try {
            // generate url with query
            String url = this.appendQuery(this.url, params);
            // The logged URL includes the full query, with all parameter values.
            TaskContext
                    .getInstance()
                    .log("GET Request URL: " + url);
            // Create connection
            connection = (HttpsURLConnection)(
                    new URL(
                            url
                    )
            )
                    .openConnection();

            // Both timeouts are 10 seconds. If either expires, a SocketTimeoutException propagates
            // out of execute.
            connection.setReadTimeout(10_000); // [milliseconds]
            connection.setConnectTimeout(10_000); // [milliseconds]
            connection.setRequestMethod("GET"); // Request Method

            for (Object o : requestHeaders.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                connection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
            connection.connect();
            response = connection.getResponseCode();
            // For a 4xx or 5xx status, getInputStream throws IOException, so execute throws
            // instead of returning that code.
            inputStream = connection.getInputStream();
            if (inputStream != null)
                result = readStream(inputStream);
        } finally {
            // This runs even after an exception: the stream is closed before the connection is
            // disconnected.
            if (inputStream != null)
                inputStream.close();
            if (connection != null)
                connection.disconnect();
        };

        return new HttpResponse(response, result);
    }

    /**
     * Returns this so calls can be chained. Headers only take effect if added before execute, and
     * a repeated key replaces the earlier value.
     */
    public HttpGetRequest addHeader(String key, String value) {
        requestHeaders.put(key, value);

        return this;
    }
}
