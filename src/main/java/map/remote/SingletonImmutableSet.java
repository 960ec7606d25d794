/*
 * Immutable set holding exactly one non-null element. Membership, hashing, iteration and printing
 * all read that single stored value.
 */
package map.remote;

import java.util.Iterator;

public final class SingletonImmutableSet extends ImmutableSetBase {
    public final transient Object value;

    public SingletonImmutableSet(Object value) {
        // null check
        value.getClass();
        this.value = value;
      }

    @Override
    public int copyIntoArray(Object[] dst, int offset) {
      dst[offset] = value;
      return offset + 1;
    }

    @Override
    public boolean contains(Object target) {
      // A null target gives false, because equals must return false for null.
      return value.equals(target);
    }

    @Override
    public int size() {
      return 1;
    }

    @Override
    public int hashCode() {
      return value.hashCode();
    }

    @Override
    public Iterator iterator() {
      return new SingleElementIterator(value);
    }

   @Override
   public UnmodifiableIterator listIterator2() {
      return new SingleElementIterator(value);
   }

    @Override
    public String toString() {
      String valueString = value.toString();
      // Capacity is the value's length plus two for the brackets; for value "a" that is 3, giving
      // "[a]".
      return new StringBuilder(valueString.length()+ 2)
          .append('[')
          .append(valueString)
          .append(']')
          .toString();
    }

}
