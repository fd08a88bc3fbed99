// Stand-in for protobuf-lite's Writer.
package unnamed;

import java.io.IOException;

/**
 * Only three of protobuf Writer's many methods.
 */
public interface FieldWriter {
    void writeGroup(int fieldNumber, Object value, ProtoSchema schema) throws IOException;

    void writeFloat(int fieldNumber, float value) throws IOException;

    void writeDouble(int fieldNumber, double value) throws IOException;
}
