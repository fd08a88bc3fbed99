// Stand-in for the object that installed an InsetsPaddingListener (passed along, never called).
package unnamed;

public interface InsetsHost {
}
