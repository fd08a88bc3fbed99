package unnamed;

/** Binds arguments to a compiled SQL program; indexes start at 1. */
public interface QueryProgram {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);
}
