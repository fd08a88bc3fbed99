// Stand-in for Gson's JsonWriter.
package unnamed;

import java.io.IOException;

public interface JsonWriter {
    JsonWriter nullValue() throws IOException;

    JsonWriter value(Number value) throws IOException;
}
