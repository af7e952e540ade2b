package app.net;

/**
 * The status code and UTF-8 body text of one HttpGetRequest.
 */
public class HttpResponse {
    public final int code;
    public final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
