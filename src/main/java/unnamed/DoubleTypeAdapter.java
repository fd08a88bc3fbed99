/*
 * A type adapter that reads JSON numbers as Double values and writes Number values, passing JSON
 * null through in both directions.
 */
package unnamed;

import java.io.IOException;

public class DoubleTypeAdapter extends TypeAdapter {
    public DoubleTypeAdapter(Gson gson) {
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        return Double.valueOf(reader.nextDouble());
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            writer.nullValue();
            return;
        }
        // The double value is checked by Gson.checkValidFloatingPoint before anything is written.
        Gson.checkValidFloatingPoint(number.doubleValue());
        writer.value(number);
    }
}
