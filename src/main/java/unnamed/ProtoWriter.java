/*
 * Field writer over a CodedOutputStream. The constructor stores the stream and points the stream's
 * c field back at this writer, and writeGroup depends on that link to write nested content. Each
 * method passes a field number and a value straight to one stream call. Signed integers first go
 * through D or E, and floating-point values are sent as their raw bit patterns.
 */
package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.nio.charset.Charset;

public final class ProtoWriter implements FieldWriter {
    public final CodedOutputStream output;

    public ProtoWriter(final CodedOutputStream output) {
        final Charset charset = ProtoInternal.CHARSET;
        this.output = output;
        // This back-reference must be set before any writeGroup call, because writeGroup hands
        // out.c to the schema.
        output.c = this;
    }

    public <T> void writeMessage(final int fieldNumber, final T value, final ProtoSchema schema) throws IOException {
        this.output.S(fieldNumber, (ProtoMessage) value, schema);
    }

    public final void writeMessageOrBytes(final int fieldNumber, final Object value) throws IOException {
        // ProtoBytes values take the V path. Anything else is cast to ProtoMessage, so other types
        // fail with ClassCastException.
        if (value instanceof ProtoBytes) {
            this.output.V(fieldNumber, (ProtoBytes) value);
        } else {
            this.output.U(fieldNumber, (ProtoMessage) value);
        }
    }

    @Override
    public void writeGroup(final int fieldNumber, final Object value, final ProtoSchema schema) throws IOException {
        final CodedOutputStream out = this.output;
        final ProtoMessage message = (ProtoMessage) value;
        // The message body is bracketed by two Y calls for the same field number, first with 3 and
        // then with 4. The order must hold, or the group cannot be read back.
        out.Y(fieldNumber, 3);
        schema.writeTo(message, out.c);
        out.Y(fieldNumber, 4);
    }

    public void writeSInt32(final int fieldNumber, final int value) throws IOException {
        this.output.Z(fieldNumber, CodedOutputStream.D(value));
    }

    public void writeSInt64(final int fieldNumber, final long value) throws IOException {
        this.output.b0(fieldNumber, CodedOutputStream.E(value));
    }

    @Override
    public void writeFloat(final int fieldNumber, final float value) throws IOException {
        // floatToRawIntBits keeps NaN payloads exactly as they are, rather than collapsing them to
        // one canonical NaN.
        this.output.M(fieldNumber, Float.floatToRawIntBits(value));
    }

    @Override
    public void writeDouble(final int fieldNumber, final double value) throws IOException {
        this.output.O(fieldNumber, Double.doubleToRawLongBits(value));
    }
}
