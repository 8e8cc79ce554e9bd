/*
 * Response text paired with the Json of the request that produced it.
 */
package net.selvarel.service.web;

import net.selvarel.container.util.Json;

public class WebResponse {
    public final Json json;
    public final String body;

    public WebResponse(Json json, String body) {
        this.json = json;
        this.body = body;
    }
}
