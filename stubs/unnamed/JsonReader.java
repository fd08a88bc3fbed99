// Stand-in for Gson's JsonReader.
package unnamed;

import java.io.IOException;

/**
 * Only three of Gson JsonReader's methods.
 */
public interface JsonReader {
    JsonToken peek() throws IOException;

    void nextNull() throws IOException;

    double nextDouble() throws IOException;
}
