package app.compress.parse;

import com.google.zxing.common.BitArray;

/**
 * A command in an encoding chain; each command links to the one before it.
 */
public abstract class ParseCommand {

  /** Base command that starts every chain. */
  public static final ParseCommand START = new SearchRouteAction(null, 0, 0);

  /**
   * Null only for START; encode stops walking the chain there.
   */
  public final ParseCommand prev;

  public ParseCommand(ParseCommand prev) {
    this.prev = prev;
  }

  /**
   * Returns a new command and leaves this one unchanged, so several states can share one chain
   * prefix.
   */
  public final ParseCommand appendCopy(int count, int length) {
    return new SearchRouteAction(this, count, length);
  }

  public final ParseCommand appendLiteral(int start, int count) {
    return new IfPresenterFactory(this, start, count);
  }

  public final ParseCommand getPrev() {
    return prev;
  }

  public abstract void writeTo(BitArray out, byte[] src);

}
