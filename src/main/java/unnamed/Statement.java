package unnamed;

/** A compiled statement that can be bound and run again. */
public interface Statement extends QueryProgram {
    void execute();

    int executeUpdateDelete();

    long executeInsert();
}
