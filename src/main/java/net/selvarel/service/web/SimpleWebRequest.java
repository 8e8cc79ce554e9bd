/*
 * A mutable description of one HTTP call, which send performs with HttpURLConnection. The method
 * defaults to GET, url must be set before sending, and a non-null body is written as UTF-8 JSON.
 * The whole response is read as UTF-8 text and wrapped together with the same Json.
 */
package net.selvarel.service.web;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import net.selvarel.container.util.Json;

public class SimpleWebRequest {
    private final Json json;
    public String method = "GET";
    public String url;
    public Object body;

    public SimpleWebRequest(Json json) {
        this.json = json;
    }

    public WebResponse send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // Output is enabled and a content type set only when there is a body to write.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(json.marshal(body).getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection's getInputStream throws IOException for error statuses, so only
        // readable responses become a WebResponse.
        return new WebResponse(json, new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
