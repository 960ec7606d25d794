package map.remote;

import java.util.Set;

/**
 * Provide helper method for hashing a group of objects.
 */
public final class HashCodes {

  /**
   * Returns a hash code from a {@link Set} object. The order of the elements
   * will not impact the hash code.
   *
   * <p>
   * For any set s, s.hashCode() should be equivalent to {@code
   * hashCodeSum(s)}.
   */
  public static int hashCodeSum(final Set<?> s) {
    int hashCode = 0;
    for (Object o : s) {
      // Null elements add 0 and the sum wraps on int overflow. Order does not matter: hash codes 1
      // and 2 give 3 either way.
      hashCode += (o != null ? o.hashCode() : 0);
    }
    return hashCode;
  }
}
