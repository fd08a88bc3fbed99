// Stand-in for ExoPlayer's DataSource (passed along, never called).
package unnamed;

public interface HeaderSource {
}
