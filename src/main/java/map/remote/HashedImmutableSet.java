/*
 * Immutable set backed by two arrays: elements keeps iteration order, and table is an
 * open-addressing hash table searched with linear probing. contains smears the target's hash,
 * masks it to a slot and steps forward until it meets the target or an empty slot. The whole-set
 * hash and size are stored as given by the constructor, not computed here.
 */
package map.remote;

import java.util.Iterator;

public final class HashedImmutableSet extends ImmutableSetBase {
  public static final Object[] EMPTY_ELEMENTS = {};
  public static final HashedImmutableSet EMPTY =
      new HashedImmutableSet(EMPTY_ELEMENTS, 0, EMPTY_ELEMENTS, 0, 0);

  public final transient Object[] elements; // the elements
  public final transient int hash; // the hash code for the set as a whole
  public final transient Object[] table; // the hash table, with linear probing
  /**
   * contains needs at least one null slot in table to end the search for an absent target.
   */
  public final transient int mask; // a mask to extract an index from a hash code
  public final transient int size;

  public HashedImmutableSet(
      Object[] elements, int hash, Object[] table, int mask, int size) {
    this.elements = elements;
    this.hash = hash;
    this.table = table;
    this.mask = mask;
    this.size = size;
  }

    @Override
  public int copyIntoArray(Object[] dst, int offset) {
    System.arraycopy(elements, 0, dst, offset, size);
    return offset + size;
  }

  @Override
  public boolean contains(Object target) {
    Object[] table = this.table;
    // A null target is never a member, and an empty table has nothing to probe.
    if (target == null || table.length == 0) {
      return false;
    }
    // Example: with mask 7, a smeared hash of 13 starts at slot 5. If slot 5 holds another
    // element, slots 6, 7 and then 0 are tried, because the masking below wraps the index.
    for (int i = RenteRaResult.smear(target.hashCode()); ; i++) {
      i &= mask;
      Object candidate = table[i];
      if (candidate == null) {
        return false;
      } else if (candidate.equals(target)) {
        return true;
      }
    }
  }

  @Override
  public int count() {
    return size;
  }

  @Override
  public int offset() {
    return 0;
  }

  @Override
  public Iterator iterator() {
    return asList().listIterator(0);
  }

  @Override
  public UnmodifiableIterator listIterator2() {
    return asList().listIterator(0);
  }

  /**
   * The list covers only the first size entries of elements.
   */
  @Override
  public MainThreadDispatcher asImmutableList() {
    return MainThreadDispatcher.fromArray(elements, size);
  }

  @Override
  public boolean isPartialView() {
    return true;
  }

  @Override
  public int size() {
    return size;
  }

  @Override
  public int hashCode() {
    return hash;
  }

  @Override
  public Object[] internalArray() {
    return elements;
  }
}
