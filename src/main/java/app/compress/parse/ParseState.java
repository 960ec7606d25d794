package app.compress.parse;

import java.util.Deque;
import java.util.LinkedList;

import com.google.zxing.common.BitArray;

/**
 * An encoder state: the command chain so far, the current mode, the number of bytes
 * still pending as one literal run, and the bits used.
 */
public final class ParseState {

  /** Initial state: the start command, mode 0, no pending bytes and no bits. */
  public static final ParseState EMPTY = new ParseState(ParseCommand.START, 0, 0, 0);

  public final ParseCommand command;
  public final int mode;
  public final int bytes;
  public final int bits;

  public ParseState(ParseCommand command, int mode, int bytes, int bits) {
    this.command = command;
    this.mode = mode;
    this.bytes = bytes;
    this.bits = bits;
  }

  /** Bits charged for a pending byte run of the state's length. */
  public static int lengthCost(ParseState state) {
    // Thresholds by pending run length: 1 to 31 bytes cost 10 bits, 32 to 62 cost 20, 63 and over
    // cost 21, and an empty run costs nothing.
    if (state.getBytes() > 62) {
      return 21;
    } else if (state.getBytes() > 31) {
      return 20;
    } else if (state.getBytes() > 0) {
      return 10;
    } else {
      return 0;
    }
  }

  /**
   * Adds one byte to the pending literal run and charges its bits, first switching back to mode 0
   * from mode 2 or 4.
   */
  public ParseState advance(int unignoredBytes) {
    ParseCommand command = this.command;
    int mode = this.mode;
    int bits = this.bits;
    // modes 2 and 4 switch back to mode 0 before a byte is added
    if (mode == 4 || mode == 2) {
      // A switchCodes entry packs the bit cost in its high 16 bits and the value to write in its
      // low 16 bits.
      int copyCosts = CyteRixItemBinding.switchCodes[mode][0];
      int copyBits = copyCosts >> 16;
      int count = copyCosts & 0xffff;
      command = command.appendCopy(count, copyBits);
      mode = 0;
      bits += copyBits;
    }
    int bytes = this.bytes + 1;
    int byteWidth = 8;
    // Each byte costs 8 bits plus the step in lengthCost it causes. The 1st byte steps 0 to 10 (18
    // bits), the 32nd steps 10 to 20 (18), the 63rd steps 20 to 21 (9). A 3-byte run costs 18+8+8
    // = 34 bits.
    if (this.bytes == 0 || this.bytes == 31) {
      byteWidth = 18;
    } else if (this.bytes == 62) {
      byteWidth = 9;
    }
    bits += byteWidth;
    ParseState res = new ParseState(command, mode, bytes, bits);
    // a run of 2078 bytes is closed at once
    if (res.getBytes() == 2078) {
      res = res.truncate(unignoredBytes + 1);
    }
    return res;
  }

  /**
   * Closes the pending run as a literal of this.bytes bytes ending at index bytes. With no pending
   * bytes the same instance is returned. Bits stay unchanged because advance already charged each
   * byte.
   */
  public ParseState truncate(int bytes) {
    ParseState res;
    if (this.bytes == 0) {
      res = this;
    } else {
      ParseCommand command = this.command.appendLiteral(bytes - this.bytes, this.bytes);
      res = new ParseState(command, mode, 0, bits);
    }
    return res;
  }

  public int getBytes() {
    return bytes;
  }

  public int getBits() {
    return bits;
  }

  public int getMode() {
    return mode;
  }

  /**
   * Checks whether this state, brought to the other state's mode and byte count,
   * uses no more bits than the other state.
   *
   * @param next the state to compare with
   * @return true if this state costs no more bits
   */
  public boolean fitsWithin(ParseState next) {
    // The switch cost is always added, even when both modes match; this relies on the table's
    // entry for the same mode.
    int cost = bits + (CyteRixItemBinding.switchCodes[mode][next.mode] >> 16);

    if (this.bytes < next.bytes) {
      // With fewer pending bytes, only the extra length cost of the longer run is added. For
      // example, going from 10 to 40 bytes adds 20 - 10 = 10 bits.
      cost += lengthCost(next) - lengthCost(this);
    } else if (this.bytes > next.bytes) {
      // With more pending bytes, the run is taken as closed and a new one opened, at 10 bits if
      // the other state has pending bytes.
      cost += next.bytes <= 0 ? 0 : 10;
    }
    return cost <= next.bits;
  }

  /**
   * Switches to the given mode if needed and appends a value in that mode.
   *
   * @param mode the mode to append the value in
   * @param length the value to append
   * @return the new state
   */
  public ParseState appendMatch(int mode, int length) {
    int bits = this.bits;
    ParseCommand command = this.command;
    // The switch code is written only when the mode changes. Its high 16 bits are counted as bits,
    // and the low 16 bits are the value written.
    if (mode != this.mode) {
      int costs = CyteRixItemBinding.switchCodes[this.mode][mode];
      int bytes = costs >> 16;
      int distance = costs & 0xffff;
      command = command.appendCopy(distance, bytes);
      bits += bytes;
    }
    // The value takes 4 bits in mode 2 and 5 bits in other modes. The result has no pending bytes.
    int bytes = mode == 2 ? 4 : 5;
    command = command.appendCopy(length, bytes);
    bits += bytes;
    return new ParseState(command, mode, 0, bits);
  }

  /**
   * Appends the code for the given index in the current mode, followed by a value,
   * keeping the current mode.
   *
   * @param index the index of the code to append
   * @param length the value to append
   * @return the new state
   */
  public ParseState appendRepeat(int index, int length) {
    ParseCommand command = this.command;
    int mode = this.mode;
    // The index code takes 4 bits in mode 2 and 5 otherwise, and the value always takes 5. In mode
    // 0 that is 5 + 5 = 10 bits.
    int bytes = mode == 2 ? 4 : 5;
    command = command.appendCopy(CyteRixItemBinding.repeatCodes[mode][index], bytes);
    command = command.appendCopy(length, 5);
    return new ParseState(command, this.mode, 0, bits + bytes + 5);
  }

  public BitArray encode(byte[] src) {
    Deque<ParseCommand> stack = new LinkedList<>();
    //populate stack
    ParseState truncated = truncate(src.length);
    for (ParseCommand command = truncated.command; command != null; command = command.getPrev()) {
      // The chain links backwards, so adding each command at the front leaves the stack oldest
      // first, starting with START.
      stack.addFirst(command);
    }
    BitArray res = new BitArray();
    for (ParseCommand command : stack) {
      command.writeTo(res, src);
    }
    return res;
  }

  @Override
  public String toString() {
    // The mode must be a valid index into modeNames.
    return String.format("%s bits=%d bytes=%d", CyteRixItemBinding.modeNames[mode], bits, bytes);
  }
}
