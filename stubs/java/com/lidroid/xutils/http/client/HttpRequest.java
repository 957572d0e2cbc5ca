// A small working replacement of xUtils 2's HttpRequest: holds the HttpMethod enum.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only GET and POST are defined, while xUtils 2's HttpMethod also has PUT, DELETE and
         * other verbs.
         */
        GET, POST
    }
}
