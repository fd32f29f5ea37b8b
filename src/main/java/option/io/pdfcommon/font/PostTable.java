package option.io.pdfcommon.font;

import java.io.IOException;

/**
 * This table is required to be present in a TrueType or OpenType font file.
 */
public class PostTable extends TTFTable {
  public float ItalicAngle; // Italic angle (in degrees counterclockwise from vertical,
  // usually 0.0).

  public PostTable() {
    this.tableName = "post";
  }

  public void loadFontData(TrueTypeFontFileReader rf) throws IOException {
    try {
      // Only ItalicAngle is kept. The 4-byte format and the two 2-byte underline fields are
      // skipped by count.
      rf.seek(offset);

      // format
      // Format of this table (=0x00010000).
      rf.skipBytes(4);

      // Italic angle
      // Italic angle (in degrees counterclockwise from vertical.
      // usually 0.0).
      this.ItalicAngle = rf.readFixed();

      // underlinePosition, underlineThickness.
      rf.skipBytes(4);

      // isFixedPitch
      // (=0x00000000)
      rf.readUInt16();
    } catch (IOException e) {
      throw e;
    }
  }
}
