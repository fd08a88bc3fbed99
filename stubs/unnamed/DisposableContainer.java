// Stand-in for RxJava's DisposableContainer.
package unnamed;

public interface DisposableContainer {
    boolean delete(Disposable disposable);
}
