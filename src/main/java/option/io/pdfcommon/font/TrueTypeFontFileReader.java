/*
 * Reads one TrueType face, either from a .ttf file or as one face of a .ttc collection. The
 * constructor finds the face's table directory and records each table's checksum, offset and
 * length by tag. Every later read seeks from those offsets, so all methods share one file position
 * and their calls must not interleave. getFontData rebuilds a single-font file from the recorded
 * tables when the face comes from a collection.
 */
package option.io.pdfcommon.font;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * TrueTypeフォントファイル（.ttf、または .ttc の1つのフェイス）を読む.
 */
public class TrueTypeFontFileReader extends RandomAccessFile {

  private long directory; // このフェイスのテーブルディレクトリの位置（.ttf は0）.
  /**
   * The LinkedHashMap keeps directory order, and getFontData reuses that order when laying out the
   * tables.
   */
  private Map<String, long[]> tables = new LinkedHashMap<String, long[]>(); // タグ -> {checkSum, offset, length}.

  /**
   * @param file フォントファイル.
   * @param face .ttc のフェイス番号（.ttf では使わない）.
   * @throws IOException 読めない場合.
   */
  public TrueTypeFontFileReader(File file, int face) throws IOException {
    super(file, "r");
    // A collection header holds the face count at byte 8 and one 32-bit directory offset per face
    // from byte 12. A face index outside that count closes the file and throws. For a plain file
    // the directory stays at 0.
    if (readInt() == 0x74746366) { // 'ttcf'
      seek(8);
      if (face < 0 || face >= readInt()) {
        close();
        throw new IOException("no face " + face + " in " + file);
      }
      seek(12 + 4L * face);
      directory = readUInt32();
    }
    // numTables sits 4 bytes into the directory, and the 16-byte records of tag, checksum, offset
    // and length start 12 bytes in.
    seek(directory + 4);
    int numTables = readUnsignedShort();
    seek(directory + 12);
    for (int i = 0; i < numTables; i++) {
      String tag = readByteString(4);
      tables.put(tag, new long[] {readUInt32(), readUInt32(), readUInt32()});
    }
  }

  /**
   * テーブルの位置を設定して読み込ませる.
   *
   * @param tag テーブルのタグ.
   * @param table テーブル.
   * @return 読み込んだテーブル.
   * @throws IOException テーブルが無い場合.
   */
  public <T extends TTFTable> T loadTable(String tag, T table) throws IOException {
    long[] entry = getEntry(tag);
    table.tableName = tag;
    table.checkSum = entry[0];
    table.offset = entry[1];
    table.length = (int) entry[2];
    table.loadFontData(this);
    return table;
  }

  /**
   * テーブルの中の位置から符号付き16ビット値を読む.
   */
  public int readShort(String tag, int position) throws IOException {
    seek(getEntry(tag)[1] + position);
    // The value is signed; callers that need an unsigned field mask it with 0xFFFF.
    return readShort();
  }

  private long[] getEntry(String tag) throws IOException {
    long[] entry = tables.get(tag);
    if (entry == null) {
      throw new IOException("no " + tag + " table");
    }
    return entry;
  }

  /**
   * cmap 表（Unicode の format 4）から、文字ごとのグリフ番号を読む.
   *
   * @return Unicode（BMP）で引くグリフ番号の表（無い文字は0）.
   */
  public char[] readGlyphIds() throws IOException {
    char[] glyphIds = new char[0x10000];
    long cmap = getEntry("cmap")[1];
    // The cmap header holds the record count at 2, followed by 8-byte records of platform,
    // encoding and an offset from the cmap start. Only the first format 4 Unicode subtable is
    // used; if there is none, every entry stays 0.
    seek(cmap + 2);
    int count = readUnsignedShort();
    for (int i = 0; i < count; i++) {
      seek(cmap + 4 + 8L * i);
      int platform = readUnsignedShort();
      int encodingId = readUnsignedShort();
      long offset = cmap + readUInt32();
      seek(offset);
      if ((platform == 0 || (platform == 3 && encodingId == 1)) && readUnsignedShort() == 4) {
        byte[] data = new byte[readUnsignedShort()];
        seek(offset);
        readFully(data);
        ByteBuffer b = ByteBuffer.wrap(data);
        // Format 4 keeps the doubled segment count at 6 and endCode at 14. startCode, idDelta and
        // idRangeOffset each follow 2 * segments further on, with a 2-byte pad before startCode.
        int segments = b.getChar(6) / 2;
        for (int s = 0; s < segments; s++) {
          int end = b.getChar(14 + 2 * s);
          int start = b.getChar(16 + 2 * segments + 2 * s);
          int delta = b.getChar(16 + 4 * segments + 2 * s);
          int range = 16 + 6 * segments + 2 * s; // idRangeOffset の位置.
          for (int c = start; c <= end && c < 0xFFFF; c++) {
            // A nonzero idRangeOffset is a byte distance from its own slot, e.g. 4 with c - start
            // = 1 reads the glyph at range + 6.
            int glyphId = b.getChar(range) == 0 ? c : b.getChar(range + b.getChar(range) + 2 * (c - start));
            // The char cast wraps the sum modulo 65536, so a delta of 0xFFFE turns glyph 5 into
            // glyph 3.
            glyphIds[c] = glyphId == 0 ? 0 : (char) (glyphId + delta);
          }
        }
        break;
      }
    }
    return glyphIds;
  }

  public void seekTable(TTFTable table) throws IOException {
    seek(table.offset);
  }

  public int readUInt16() throws IOException {
    return readUnsignedShort();
  }

  public long readUInt32() throws IOException {
    return readInt() & 0xFFFFFFFFL;
  }

  /** 16.16 固定小数点. */
  public float readFixed() throws IOException {
    // For example, the raw value 0xFFFF8000 gives -0.5.
    return readInt() / 65536f;
  }

  /** 1バイト1文字の文字列. */
  public String readByteString(int length) throws IOException {
    byte[] b = new byte[length];
    readFully(b);
    return new String(b, StandardCharsets.ISO_8859_1);
  }

  /** UTF-16BE の文字列. */
  public String readChars(int count) throws IOException {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < count; i++) {
      sb.append(readChar());
    }
    return sb.toString();
  }

  /**
   * 1つのTrueTypeフォントのバイト列を返す. .ttf はそのまま、.ttc はこのフェイスのテーブルだけで作る.
   */
  public byte[] getFontData() throws IOException {
    if (directory == 0) {
      byte[] data = new byte[(int) length()];
      seek(0);
      readFully(data);
      return data;
    }
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bos);
    byte[] header = new byte[12];
    seek(directory);
    readFully(header);
    out.write(header);
    // The first table starts after the 12-byte header and 16 bytes per record, e.g. at 172 for 10
    // tables. Each table is padded to a multiple of 4, so a length of 13 takes 16 bytes.
    long offset = 12 + 16L * tables.size();
    for (Map.Entry<String, long[]> e : tables.entrySet()) {
      out.writeBytes(e.getKey());
      out.writeInt((int) e.getValue()[0]);
      out.writeInt((int) offset);
      out.writeInt((int) e.getValue()[2]);
      offset += (e.getValue()[2] + 3) & ~3;
    }
    for (long[] entry : tables.values()) {
      byte[] data = new byte[(int) ((entry[2] + 3) & ~3)];
      seek(entry[1]);
      // The read stops at the end of the file, and the rest of the padded buffer stays zero.
      readFully(data, 0, (int) Math.min(entry[2], length() - entry[1]));
      out.write(data);
    }
    return bos.toByteArray();
  }
}
