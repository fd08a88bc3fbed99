/*
 * Read-only String view over a LazyStringList. Every read goes live to the wrapped list, so later
 * changes to that list show through the view. Writes made through AbstractList's add, set and
 * remove, through either iterator, and through addByteString all throw
 * UnsupportedOperationException. getRawItem and getUnderlyingList pass the wrapped list's answers
 * straight through, so elements come back in the form that list stores them.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class UnmodifiableStringList extends AbstractList<String> implements LazyStringList, RandomAccess {
  public final LazyStringList list;

  public UnmodifiableStringList(LazyStringList list) {
    this.list = list;
  }

  @Override
  public String get(int index) {
    // The element is cast to String, so the view assumes get on the wrapped list yields strings.
    return (String) list.get(index);
  }

  @Override
  public Iterator<String> iterator() {
    // Each call wraps a fresh iterator from the wrapped list. Traversal is delegated, and remove
    // is blocked.
    return new Iterator<String>() {
      Iterator<String> delegate = list.iterator();

      @Override
      public boolean hasNext() {
        return delegate.hasNext();
      }

      @Override
      public String next() {
        return (String) delegate.next();
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }

  @Override
  public ListIterator<String> listIterator(final int index) {
    return new ListIterator<String>() {
      // The start index is passed straight to the wrapped list, so its bounds checks apply.
      // Navigation and indices are delegated, and all three mutators throw.
      ListIterator<String> delegate = list.listIterator(index);

      @Override
      public boolean hasNext() {
        return delegate.hasNext();
      }

      @Override
      public String next() {
        return (String) delegate.next();
      }

      @Override
      public boolean hasPrevious() {
        return delegate.hasPrevious();
      }

      @Override
      public String previous() {
        return (String) delegate.previous();
      }

      @Override
      public int nextIndex() {
        return delegate.nextIndex();
      }

      @Override
      public int previousIndex() {
        return delegate.previousIndex();
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }

      @Override
      public void set(String o) {
        throw new UnsupportedOperationException();
      }

      @Override
      public void add(String o) {
        throw new UnsupportedOperationException();
      }
    };
  }

  @Override
  public int size() {
    return list.size();
  }

  @Override
  public void addByteString(ProtoBytes element) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Object getRawItem(int index) {
    return list.getRawItem(index);
  }

  @Override
  public List<?> getUnderlyingList() {
    return list.getUnderlyingList();
  }

  /**
   * The view is already read-only, so it returns itself rather than wrapping itself again.
   */
  @Override
  public LazyStringList getUnmodifiableView() {
    return this;
  }
}
