// Stand-in for an unidentified library request type.
package unnamed;

public interface Request {
}
