/*
 * Reads a TrueType OS/2 table from the table's offset and keeps only the version, the ten PANOSE
 * bytes, four later bytes and the cap height. Every other field is read and dropped just to move
 * the file pointer, so the read order must match the table layout exactly.
 */
package option.io.pdfcommon.font;

import java.io.IOException;

/**
 * OS/2 table of a TrueType font.
 */
public class OS2Table extends TTFTable {
  private int version;
  public byte[] panose;
  private byte[] unicodeRange;
  public int sCapHeight;
  public int unitsPerEm;

  public OS2Table() {
    panose = new byte[10];
    unicodeRange = new byte[4];
  }

  public void loadFontData(TrueTypeFontFileReader rf) throws IOException {
    try {
      rf.seek(offset);

      // ----------------
      // Compulsory data
      // ----------------
      version = rf.readUnsignedShort();
      rf.readShort();
      rf.readUnsignedShort();
      rf.readUnsignedShort();
      rf.readShort();
      rf.readShort();
      rf.readShort();
      rf.readShort();
      rf.readShort();
      rf.readShort();
      rf.readShort();
      rf.readShort();
      rf.readShort();
      rf.readShort();
      rf.readShort();
      rf.readShort();
      rf.readFully(panose);
      // Skips 16 bytes so that the next four bytes land in unicodeRange.
      rf.skipBytes(16);
      rf.readFully(unicodeRange);
      rf.readUnsignedShort();
      rf.readUnsignedShort();
      rf.readUnsignedShort();
      rf.readShort();
      rf.readShort();
      rf.readShort();
      rf.readUnsignedShort();
      rf.readUnsignedShort();

      // Version 0.
      if (this.version > 0) {
        rf.readInt();
        rf.readInt();
      }

      // Version 1.
      if (this.version > 1) {
        rf.skipBytes(2);
        sCapHeight = rf.readShort();
      } else {
        // With no stored cap height, this estimates it as 70% of whatever unitsPerEm holds; for
        // example, 2048 gives 1433, and an unset 0 gives 0.
        sCapHeight = (int)(0.7 * unitsPerEm);
      }
    } catch (IOException e) {
      throw e;
    }
  }
}
