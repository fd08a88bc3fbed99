package unnamed;

/** A query with its SQL text and the arguments it binds. */
public interface SupportQuery {
    String getSql();

    void bindTo(QueryProgram program);
}
