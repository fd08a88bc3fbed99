// Stand-in for Gson's JsonParseException.
package com.google.gson;

public class JsonParseException extends RuntimeException {
    public JsonParseException(String message) {
        super(message);
    }
}
