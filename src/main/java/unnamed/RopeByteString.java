package unnamed;

import java.nio.charset.Charset;
import java.util.Iterator;

/**
 * A {@link ByteString} made by concatenating two {@link ByteString}s, kept as a binary tree.
 */
public final class RopeByteString extends ByteString {

  /**
   * Minimum length for each tree depth (Fibonacci numbers). The value {@link Integer#MAX_VALUE}
   * is used as a sentinel.
   */
  public static final int[] j = {
    1,
    1,
    2,
    3,
    5,
    8,
    13,
    21,
    34,
    55,
    89,
    144,
    233,
    377,
    610,
    987,
    1597,
    2584,
    4181,
    6765,
    10946,
    17711,
    28657,
    46368,
    75025,
    121393,
    196418,
    317811,
    514229,
    832040,
    1346269,
    2178309,
    3524578,
    5702887,
    9227465,
    14930352,
    24157817,
    39088169,
    63245986,
    102334155,
    165580141,
    267914296,
    433494437,
    701408733,
    1134903170,
    1836311903,
    Integer.MAX_VALUE
  };

  /** Depth of this node in the tree. */
  public final int i;
  /** Length of the left part. */
  public final int h;
  /** Length of this {@link ByteString}, stored for faster access. */
  public final int e;
  /** Left node. */
  public final ByteString f;
  /** Right node. */
  public final ByteString g;

  /**
   * Creates a new RopeByteString which is the concatenation of the given segments.
   *
   * @param left The left segment.
   * @param right The right segment.
   */
  public RopeByteString(ByteString left, ByteString right) {
    this.f = left;
    this.g = right;
    h = left.size();
    // An int sum, so the combined length must stay within Integer.MAX_VALUE.
    e = h + right.size();
    // One more than the deeper child's depth.
    i = Math.max(left.D(), right.D()) + 1;
  }

  public RopeByteString(ByteString left, ByteString right, RopeByteIterator marker) {
    this(left, right);
  }

  /**
   * Concatenates two strings by keeping them in a {@link RopeByteString} or by copy. Short
   * results are copied into a flat array; deep trees are rebalanced.
   */
  public static ByteString W(ByteString left, ByteString right) {
    if (right.size() == 0) {
      return left;
    }
    if (left.size() == 0) {
      return right;
    }

    int newLength = left.size() + right.size();
    // Short results are copied flat; for example, 60 + 40 bytes become one 100-byte array.
    if (newLength < 128) {
      return Y(left, right);
    }

    if (left instanceof RopeByteString) {
      RopeByteString leftRope = (RopeByteString) left;
      // Only the left rope's right child is merged with the new bytes, so repeated small appends
      // do not add depth.
      if (leftRope.g.size() + right.size() < 128) {
        // Concatenate the subtree's rightmost leaf with the new leaf by copy.
        ByteString newRight = Y(leftRope.g, right);
        return new RopeByteString(leftRope.f, newRight);
      }

      // When the left rope leans left and is deeper than right, right is pushed into its right
      // subtree instead of adding a level on top.
      if (leftRope.f.D() > leftRope.g.D()) {
        if (leftRope.D() > right.D()) {
          ByteString newRight = new RopeByteString(leftRope.g, right);
          return new RopeByteString(leftRope.f, newRight);
        }
      }
    }
    int newDepth = Math.max(left.D(), right.D()) + 1;
    // A node of depth d counts as balanced when its length is at least j[d]; for example, depth 5
    // needs at least 8 bytes.
    if (newLength >= a0(newDepth)) {
      return new RopeByteString(left, right);
    }
    return RopeBalancer.balance(new RopeBalancer(null), left, right);
  }

  public static ByteString X(RopeByteString rope) {
    return rope.f;
  }

  /** Concatenate the given strings while copying into a contiguous array for the new buffer. */
  public static ByteString Y(ByteString left, ByteString right) {
    int leftSize = left.size(), rightSize = right.size();
    byte[] newArray = new byte[leftSize + rightSize];
    left.k(newArray, 0, 0, leftSize);
    right.k(newArray, 0, leftSize, rightSize);
    return ByteString.V(newArray);
  }

  public static ByteString Z(RopeByteString rope) {
    return rope.g;
  }

  /** Returns the minimum length for the given depth. */
  public static int a0(int depth) {
    // Depths past the table map to MAX_VALUE, which only a maximal length can meet.
    return (depth >= j.length) ? Integer.MAX_VALUE : j[depth];
  }

  @Override
  public final CodedInput B() {
    return new StreamCodedInput(new RopeStream(this), 4096, null);
  }

  @Override
  public final int D() {
    return i;
  }

  @Override
  public final boolean H() {
    return e >= a0(i);
  }

  @Override
  public final byte K(int index) {
    // M itself does no bounds check, so this entry point checks the index first.
    ByteString.r(index, e);

    return M(index);
  }

  @Override
  public final int L(int state, int offset, int length) {
    int toIndex = offset + length;
    // Ranges inside one child go to that child, shifted by h on the right. A straddling range
    // feeds the left result into the right as its state. For example, with h 10, offset 8 and
    // length 5, the left gets 2 bytes and the right gets 3.
    if (toIndex <= h) {
      return f.L(state, offset, length);
    } else if (offset >= h) {
      return g.L(state, offset - h, length);
    } else {
      int leftLength = this.h - offset;
      int leftPartial = f.L(state, offset, leftLength);
      return g.L(leftPartial, 0, length - leftLength);
    }
  }

  @Override
  public final byte M(int index) {
    // Find the relevant piece by recursive descent into the tree.
    if (index < h) {
      return f.M(index);
    } else {
      return g.M(index - h);
    }
  }

  @Override
  public final int P(int state, int offset, int length) {
    // Same split as L.
    int toIndex = offset + length;
    if (toIndex <= h) {
      return f.P(state, offset, length);
    } else if (offset >= h) {
      return g.P(state, offset - h, length);
    } else {
      int leftLength = this.h - offset;
      int leftPartial = f.P(state, offset, leftLength);
      return g.P(leftPartial, 0, length - leftLength);
    }
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof ByteString)) {
      return false;
    }
    ByteString otherByteString = (ByteString) other;
    if (e != otherByteString.size()) {
      return false;
    }
    if (e == 0) {
      return true;
    }

    // Differing non-zero cached hashes mean the strings differ.
    int thisHash = I();
    int thatHash = otherByteString.I();
    if (thisHash != 0 && thatHash != 0 && thisHash != thatHash) {
      return false;
    }

    // Walks both strings piece by piece, comparing the overlap and advancing whichever piece ran
    // out, or both.
    Iterator<ByteStringPiece> thisIter = new RopePieceIterator(this, null);
    ByteStringPiece thisPiece = thisIter.next();
    Iterator<ByteStringPiece> thatIter = new RopePieceIterator(otherByteString, null);
    ByteStringPiece thatPiece = thatIter.next();
    int thisOffset = 0;
    int thatOffset = 0;
    int pos = 0;

    while (true) {
      int thisRemaining = thisPiece.size() - thisOffset;
      int thatRemaining = thatPiece.size() - thatOffset;
      int bytesToCompare = Math.min(thisRemaining, thatRemaining);
      // After every step at least one offset is back at 0, so the piece at offset 0 compares
      // against the other's offset.
      boolean stillEqual = (thisOffset == 0)
          ? thisPiece.equalsRange(thatPiece, thatOffset, bytesToCompare)
          : thatPiece.equalsRange(thisPiece, thisOffset, bytesToCompare);
      if (!stillEqual) {
        return false;
      }
      pos += bytesToCompare;
      if (pos >= e) {
        if (pos == e) {
          return true;
        }
        // Reached only if the pieces hold more bytes than the reported size.
        throw new IllegalStateException();
      }
      if (bytesToCompare == thisRemaining) {
        thisPiece = thisIter.next();
        thisOffset = 0;
      } else {
        thisOffset += bytesToCompare;
      }
      if (bytesToCompare == thatRemaining) {
        thatPiece = thatIter.next();
        thatOffset = 0;
      } else {
        thatOffset += bytesToCompare;
      }
    }
  }

  @Override
  public final String f(Charset charset) {
    return new String(c(), charset);
  }

  @Override
  public final Iterator iterator() {
    return v();
  }

  @Override
  public final void j(ByteSink output) {
    f.j(output);
    g.j(output);
  }

  @Override
  public final ByteString p(int beginIndex, int endIndex) {
    int length = ByteString.Q(beginIndex, endIndex, e);
    if (length == 0) {
      return ByteString.c;
    }
    if (length == e) {
      return this;
    }
    // A range inside one child delegates without allocating; only a straddling range builds a new
    // rope.
    if (endIndex <= h) {
      return f.p(beginIndex, endIndex);
    }
    if (beginIndex >= h) {
      return g.p(beginIndex - h, endIndex - h);
    }
    ByteString leftSub = f.p(beginIndex, f.size());
    ByteString rightSub = g.p(0, endIndex - h);
    return new RopeByteString(leftSub, rightSub);
  }

  @Override
  public final int size() {
    return e;
  }

  @Override
  public final void u(byte[] target,
      int sourceOffset,
      int targetOffset,
      int numberToCopy) {
    // Same split as L; a straddling copy fills leftLength bytes from the left, then the rest from
    // the right.
    if (sourceOffset + numberToCopy <= h) {
      f.u(target, sourceOffset, targetOffset, numberToCopy);
    } else if (sourceOffset >= h) {
      g.u(target, sourceOffset - h, targetOffset, numberToCopy);
    } else {
      int leftLength = this.h - sourceOffset;
      // Copy from left.
      f.u(target, sourceOffset, targetOffset, leftLength);
      // Copy rest from right.
      g.u(target, 0, targetOffset + leftLength,
          numberToCopy - leftLength);
    }
  }

  @Override
  public final ByteStringIterator v() {
    return new RopeByteIterator(this);
  }

  @Override
  public final boolean z() {
    // The left result is fed into the right child, so the check spans the join. The result is true
    // only for a final state of 0.
    int leftPartial = f.L(0, 0, h);
    int state = g.L(leftPartial, 0, g.size());
    return state == 0;
  }
}
