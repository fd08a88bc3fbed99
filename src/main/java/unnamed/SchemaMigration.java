package unnamed;

/** A migration of the schema from one version to the next. */
public interface SchemaMigration {
    void migrate(SupportDatabase db);
}
