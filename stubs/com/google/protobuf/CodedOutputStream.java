// Stand-in for protobuf-lite's CodedOutputStream under its shrunk member names; c = the wrapping writer.
package com.google.protobuf;

import java.io.IOException;

import unnamed.FieldWriter;
import unnamed.ProtoBytes;
import unnamed.ProtoMessage;
import unnamed.ProtoSchema;

public abstract class CodedOutputStream {
    public FieldWriter c;

    /** computeTagSize */
    public static int y(int fieldNumber) {
        return uInt32Size(fieldNumber << 3);
    }

    /** computeLengthDelimitedFieldSize */
    public static int p(int length) {
        return uInt32Size(length) + length;
    }

    /** encodeZigZag32 */
    public static int D(int n) {
        return (n << 1) ^ (n >> 31);
    }

    /** encodeZigZag64 */
    public static long E(long n) {
        return (n << 1) ^ (n >> 63);
    }

    private static int uInt32Size(int value) {
        return (352 - Integer.numberOfLeadingZeros(value) * 9) >>> 6;
    }

    /** writeMessage(field, message, schema) */
    public abstract void S(int fieldNumber, ProtoMessage value, ProtoSchema schema) throws IOException;

    /** writeBytes */
    public abstract void V(int fieldNumber, ProtoBytes value) throws IOException;

    /** writeMessage(field, message) */
    public abstract void U(int fieldNumber, ProtoMessage value) throws IOException;

    /** writeTag */
    public abstract void Y(int fieldNumber, int wireType) throws IOException;

    /** writeUInt32 */
    public abstract void Z(int fieldNumber, int value) throws IOException;

    /** writeUInt64 */
    public abstract void b0(int fieldNumber, long value) throws IOException;

    /** writeFixed32 */
    public abstract void M(int fieldNumber, int value) throws IOException;

    /** writeFixed64 */
    public abstract void O(int fieldNumber, long value) throws IOException;
}
