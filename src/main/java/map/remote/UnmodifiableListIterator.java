/*
 * List iterator base that inherits the throwing remove and makes add and set final and throwing as
 * well. Subclasses can only supply navigation and reading.
 */
package map.remote;

import java.util.ListIterator;

public abstract class UnmodifiableListIterator extends UnmodifiableIterator implements ListIterator {

  @Deprecated
  @Override
  public final void add(Object e) {
      // Final, so no subclass can turn insertion back on.
      throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public final void set(Object e) {
      throw new UnsupportedOperationException();
  }
}
