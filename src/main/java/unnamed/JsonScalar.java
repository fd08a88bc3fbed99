/*
 * Wraps one non-null boolean, number or string as a JSON scalar and converts between these forms
 * on request. A number stored as a string is not parsed here but wrapped in StringNumber, and
 * booleans are parsed from text. Equality and hashing compare integral numbers by long value,
 * other numbers by double value, and everything else by the wrapped object's equals. As a result,
 * Integer 1 and Long 1 are equal and both hash to 1.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Objects;

public final class JsonScalar extends JsonElementBase {

    /**
     * Every constructor rejects null, so the null branches in hashCode and equals never fire for
     * instances built here.
     */
    public final Object value;

    public JsonScalar(Boolean bool) {
        Objects.requireNonNull(bool);
        value = bool;
    }

    public JsonScalar(Number number) {
        Objects.requireNonNull(number);
        value = number;
    }

    public JsonScalar(String string) {
        Objects.requireNonNull(string);
        value = string;
    }

    public boolean getAsBoolean() {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        // Any non-Boolean value goes through its string form. The string "TRUE" gives true, while
        // the number 1 becomes "1" and gives false.
        return Boolean.parseBoolean(getAsString());
    }



    public Number getAsNumber() {
        // A Boolean value makes the cast throw ClassCastException.
        return value instanceof String ? new StringNumber((String) value) : (Number) value;
    }

    public String getAsString() {

        if (value instanceof Number) {
            return getAsNumber().toString();
        } else if (value instanceof Boolean) {
            return ((Boolean) value).toString();
        } else {
            return (String) value;
        }
    }

    @Override
    public int hashCode() {
        if (value == null) {
            return 31;
        }

        if (isIntegral(this)) {
            // Folds the long's high and low 32 bits together, so 5 hashes to 5. A BigInteger wider
            // than 64 bits is cut to its low 64 bits by longValue first.
            long value = getAsNumber().longValue();
            return (int) (value ^ (value >>> 32));
        }
        if (value instanceof Number) {
            // Hashes the double's bit pattern the same way, so Float 1.5 and Double 1.5 hash
            // alike.
            long value = Double.doubleToLongBits(getAsNumber().doubleValue());
            return (int) (value ^ (value >>> 32));
        }
        return value.hashCode();
    }

    public static boolean isIntegral(JsonScalar primitive) {
        if (primitive.value instanceof Number) {
            Number number = (Number) primitive.value;
            // BigDecimal, Float and Double count as non-integral even when they hold a whole
            // number, and so does a numeric string.
            return number instanceof BigInteger || number instanceof Long || number instanceof Integer
                    || number instanceof Short || number instanceof Byte;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        JsonScalar other = (JsonScalar) obj;
        if (value == null) {
            return other.value == null;
        }
        // Checked before the double comparison so that longs differing beyond double precision
        // stay unequal, as with 2^53 and 2^53+1.
        if (isIntegral(this) && isIntegral(other)) {
            return getAsNumber().longValue() == other.getAsNumber().longValue();
        }
        if (value instanceof Number && other.value instanceof Number) {
            double a = getAsNumber().doubleValue();
            // Two NaN values count as equal.
            double b = other.getAsNumber().doubleValue();
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }
        // Mixed kinds end up here, so the string "1" and the number 1 are not equal.
        return value.equals(other.value);
    }
}
