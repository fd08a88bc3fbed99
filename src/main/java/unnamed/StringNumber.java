/*
 * A Number that keeps its decimal text and parses it again on every conversion. Equality and hash
 * go by the exact string, so "1" and "1.0" are not equal. When serialized, a BigDecimal is written
 * in its place, and reading a StringNumber directly from a stream is refused.
 */
package unnamed;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.math.BigDecimal;

/**
 * A number backed by a string.
 *
 */
public final class StringNumber extends Number {
    public final String value;

    public StringNumber(String value) {
       this.value = value;
    }

    @Override
    public int intValue() {
        // Tries int, then long narrowed to int (for example "4294967297" becomes 1), then
        // BigDecimal for text like "1.5e2", which gives 150. Text that none of these accept throws
        // NumberFormatException.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            try {
                return (int) Long.parseLong(value);
            } catch (NumberFormatException nfe) {
                return new BigDecimal(value).intValue();
            }
        }
    }

    @Override
    public long longValue() {
        // Falls back to BigDecimal for fractions or exponents, for example "2.9" gives 2.
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return new BigDecimal(value).longValue();
        }
    }

    @Override
    public float floatValue() {
        return Float.parseFloat(value);
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(value);
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Serializes this number as a BigDecimal.
     */
    private Object writeReplace() throws ObjectStreamException {
        // Readers of the stream get a BigDecimal back, not a StringNumber.
        return new BigDecimal(value);
    }

    private void readObject(ObjectInputStream in) throws IOException {
        // Rejects any stream that carries this class's own fields.
        throw new InvalidObjectException("Deserialization is unsupported");
    }

    
    @Override
    public int hashCode() {
        return value.hashCode();
    }

    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof StringNumber) {
            StringNumber other = (StringNumber) obj;
            return value == other.value || value.equals(other.value);
        }
        return false;
    }
}
