// Stand-in for Material's FloatingActionButtonImpl (passed along, never called).
package unnamed;

public interface FloatAnimationHost {
}
