package unnamed;

/** Marker for the specification of an automatic migration. */
public interface MigrationSpec {
}
