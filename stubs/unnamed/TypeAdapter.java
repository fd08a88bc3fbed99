// Stand-in for Gson's TypeAdapter; the empty java.sql adapters inherit read/write, which convert nothing.
package unnamed;

import java.io.IOException;

public abstract class TypeAdapter<T> {
    public T read(JsonReader reader) throws IOException {
        throw new UnsupportedOperationException();
    }

    public void write(JsonWriter writer, T value) throws IOException {
        throw new UnsupportedOperationException();
    }
}
