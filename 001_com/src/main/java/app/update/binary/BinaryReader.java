/*
 * Reads integers of one to four bytes from a stream in a chosen byte order, counting consumed
 * bytes in position. setStream retargets the same reader and restarts the count. Checked I/O
 * errors leave these methods unchecked through rethrow, so callers see the original IOException or
 * EOFException without throws clauses.
 */
package app.update.binary;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class BinaryReader {
  public InputStream stream;
  public boolean bigEndian;
  public int position;

  public BinaryReader(InputStream i, boolean isBigEndian) {
    stream = i;
    bigEndian = isBigEndian;
    position = 0;
  }

  public final int[] readIntArray(int n) {
    if (n <= 0) {
      // A count of zero gives an empty array; a negative count makes the array creation throw
      // NegativeArraySizeException.
      return new int[n];
    }
    // Capacity starts at no more than 1024 and doubles up to n, so a large count only allocates as
    // ints are actually read; for n = 3000 the array grows 1024, 2048, 3000.
    int[] arr = new int[Math.min(n, 1024)];
    for (int i = 0; i < n; ++i) {
      if (i == arr.length) {
        arr = Arrays.copyOf(arr, (int) Math.min((long) n, (long) arr.length * 2));
      }
      arr[i] = readInt();
    }
    return arr;
  }

  public final void setStream(InputStream s, boolean isBigEndian) {
    stream = s;
    bigEndian = isBigEndian;
    position = 0;
  }

  public final void skipInt() {
    long skipped;
    try {
      skipped = stream.skip(4);
    } catch (Throwable t) {
      throw rethrow(t);
    }
    // position advances by the bytes actually skipped before a short skip is reported as
    // EOFException.
    position += skipped;
    if (skipped != 4) {
      throw rethrow(new EOFException());
    }
  }

  public final int readInt() {
    return readInt(4);
  }

  /** Reads an integer of up to four bytes in the configured byte order. */
  public final int readInt(int i) {
    try {
      // A width of 0 reads nothing and returns 0.
      if (i < 0 || i > 4) {
        throw new IllegalArgumentException();
      }
      int val = 0;
      int chunk;
      if (bigEndian) {
        // With bytes 0x12 then 0x34 and width 2, big-endian gives 0x1234 and little-endian gives
        // 0x3412; only width 4 can set the sign bit.
        for (int n=(i-1)*8; n>=0; n-=8) {
          chunk = stream.read();
          if (chunk == -1) {
            throw new EOFException();
          }
          ++position;
          val |= (chunk << n);
        }
      } else {
        int end = i*8;
        for (int n=0; n!=end; n+=8) {
          chunk = stream.read();
          if (chunk == -1) {
            throw new EOFException();
          }
          ++position;
          val |= (chunk << n);
        }
      }
      return val;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Skips ints below expected1 or equal to expected2, then requires expected1.
  public void expectInt(int expected1, int expected2) {
    try {
      // Each skip recurses with expected2 = -1, so later values are skipped only when below
      // expected1 or equal to -1. For example, expectInt(5, 9) reading 9, 3, 5 returns, while
      // reading 7 first throws IOException.
      int actual = readInt();
      if (actual == expected2 || actual < expected1) {
        expectInt(expected1, -1);
      } else if (actual != expected1) {
        throw new IOException(String.format("Expected: 0x%08x, got: 0x%08x", expected1, actual));
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * T is inferred as an unchecked type at each call, so the checked throwable is thrown unchanged;
   * writing throw rethrow(...) tells the compiler the call never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
