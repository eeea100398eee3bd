/*
 * Holds a string pool as raw bytes plus the start offset of each entry, encoded as UTF-16LE or
 * UTF-8 as the utf8 flag says. The caller fills data, offsets and utf8 before use, since the
 * constructor only creates the two decoders. getString reads an entry's length header and decodes
 * its bytes; indexOf scans the entries for an exact match to find a string's index.
 */
package app.update.strings;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class StringTable {
  public final CharsetDecoder utf16Decoder;
  public final CharsetDecoder utf8Decoder;
  public byte[] data;
  public int[] offsets;
  public int[] styleOffsets;
  public boolean utf8;

  public StringTable() {
    utf16Decoder = Charset.forName("UTF-16LE").newDecoder();
    utf8Decoder = Charset.forName("UTF-8").newDecoder();
  }

  public String getString(int index) {
    // A negative or out-of-range index, or offsets not yet set, gives null rather than an
    // exception.
    if (index < 0 || offsets == null || index >= offsets.length) {
      return null;
    }
    int offset = offsets[index];
    int length = 0;
    if (!utf8) {
      // UTF-16LE
      int[] r = getUtf16(data, offset);
      length = r[0];
      // getUtf16 returns the header size, so it is added to the offset, whereas getUtf8 returns
      // the absolute start of the bytes.
      offset += r[1];
    } else {
      // UTF-8
      int[] val = getUtf8(data, offset);
      offset = val[1];
      length = val[0];
    }
    try {
      // Decoders from newDecoder report malformed input, so bad bytes yield null instead of
      // replacement characters.
      CharSequence result = (utf8 ? utf8Decoder : utf16Decoder).
        decode(ByteBuffer.wrap(data, offset, length));
      return result.toString();
    } catch (CharacterCodingException e) {
      return null;
    }
  }

  // UTF-16LE Unicode string format = [length:short] [string bytes ...]
  private static int[] getUtf16(byte[] array, int offset) {
    // The length is counted in 16-bit units; with the top bit set it spans two shorts, so bytes 01
    // 80 34 12 give 0x11234 units. The result pairs the byte length (units times 2) with a header
    // size of 2 or 4.
    int val = (array[offset+1]&0xff)<<8 | array[offset]&0xff;
    if ((0x8000 & val) != 0) {
      val = (0x7fff & val)<<16;
      val += (array[offset+3]&0xff)<<8 | array[offset+2]&0xff;
      return new int[]{val*2, 4};
    } else {
      return new int[]{val*2, 2};
    }
  }

  // UTF-8 Unicode string format = [char length:byte|short] [byte length:byte|short] [string bytes ...]
  private static int[] getUtf8(byte[] array, int offset) {
    // The first header is the char count, one byte long, or two when its top bit is set, and it is
    // only skipped.
    int val = array[offset];
    int length;
    if ((val & 0x80) != 0) {
      offset += 2;
    } else {
      ++offset;
    }

    val = array[offset];
    ++offset;
    // The byte length follows the same rule: 0x81 0x23 gives 0x123 = 291 bytes, and when the top
    // bit is clear the signed byte is already 0 to 127.
    if ((val & 0x80) != 0) {
      length = (val & 0x7f) << 8;
      length += array[offset]&0xff;
      ++offset;
    } else {
      length = val;
    }
    return new int[]{length, offset};
  }

  /** Returns the index to the given String, or -1 if not present. */
  public int indexOf(String s) {
    if (s == null) {
      return -1;
    }
    if (utf8) {
      for (int i = 0; i != offsets.length; ++i) {
        int offset = offsets[i];
        // Matches against a one-byte char count, then steps past the length header to reach the
        // UTF-8 bytes.
        int length = (data[offset]&0xff);
        if (length == s.length()) {
          int j = 0;
          byte[] b;
          try {
            b = s.getBytes("UTF-8");
            offset = getUtf8(data, offset)[1];
            for (; j != b.length; ++j, ++offset) {
              if (b[j] != data[offset]) {
                break;
              }
            }
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return -1;
          }
          // Every byte of s matched from the start of the entry's bytes.
          if (j == b.length) {
            return i;
          }
        }
      }
    } else {
      for (int i = 0; i != offsets.length; ++i) {
        int offset = offsets[i];
        int length = readUShort(data, offset);
        if (length == s.length()) {
          int j = 0;
          for (; j != length; ++j) {
            // Moving two bytes before each read steps from the length header onto char j, so a
            // header at offset 8 puts char 0 at offset 10.
            offset += 2;
            // Chars are compared as UTF-16 code units.
            if (s.charAt(j) != readUShort(data, offset)) {
              break;
            }
          }
          if (j == length) {
            return i;
          }
        }
      }
    }
    return -1;
  }

  /**
   * Little-endian: bytes 0x41 then 0x00 read as 0x0041.
   */
  public static final int readUShort(byte[] data, final int offset) {
    return ((data[offset+1]&0xff)<<8) | (data[offset]&0xff);
  }
}
