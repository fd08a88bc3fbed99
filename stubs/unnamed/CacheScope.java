// Stand-in for the unidentified parent of a ResourceKey (compared with equals/hashCode only).
package unnamed;

public interface CacheScope {
}
