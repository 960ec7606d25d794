/*
 * Iterator base whose remove always throws, keeping iteration read-only.
 */
package map.remote;

import java.util.Iterator;

public abstract class UnmodifiableIterator implements Iterator {

  @Deprecated
  @Override
  public final void remove() {
      throw new UnsupportedOperationException();
  }
}
