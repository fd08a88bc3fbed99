// Stand-in for Gson's JsonIOException.
package com.google.gson;

public final class JsonIOException extends JsonParseException {
    public JsonIOException(String message) {
        super(message);
    }
}
