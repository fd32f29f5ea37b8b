package option.io.pdfcommon.font;

import java.io.IOException;

/**
 * The Naming table table is required to be present in a TrueType or OpenType
 * font file.
 */
public class NameTable extends TTFTable {
  private int format; // Format selector (=0).
  private int count; // Number of name records.
  private int stringOffset; // Offset to start of string storage.
  private int platformIds[]; // Platform ID.
  private int encodingIds[]; // Platform-specific encoding ID.
  private int languageIds[]; // Language ID.
  private int nameIds[]; // Name ID.
  private int lengths[]; // String length (in bytes).
  private int offsets[]; // String offset from start of string storage.
  private String names[];
  // ----------
  // addition.
  // ----------
  public String copyRightNotice; // nameID 0.
  public String familyName; // nameID 1.
  public String subFamilyName; // nameID 2.
  public String fullName; // nameID 4.
  public String fontName; // nameID 6.

  /**
   * Reads the header and every name record, then each record's string. Only Macintosh (platform 1)
   * and Microsoft (platform 3) strings are decoded. For other platforms names[i] stays null, and
   * that null is still copied into the matching field below.
   */
  public void loadFontData(TrueTypeFontFileReader rf) throws IOException {
    try {
      rf.seekTable(this);

      // Load header.
      format = rf.readUInt16();
      count = rf.readUInt16();
      stringOffset = rf.readUInt16();
      platformIds = new int[count];
      encodingIds = new int[count];
      languageIds = new int[count];
      nameIds = new int[count];
      lengths = new int[count];
      offsets = new int[count];
      names = new String[count];
      // Start of the record array. It is kept because reading each string moves the file pointer
      // into string storage.
      long startPoint = rf.getFilePointer();

      // The Naming table has a header,
      // followed by a variable number of Name records.
      for (int i = 0; i < count; i++) {
        // seek start position of next name record.
        long recordPoint = startPoint + i * 12;
        // Each record is six uint16 values, 12 bytes, so record 2 begins at startPoint + 24.
        rf.seek(recordPoint);

        // Load name record.
        platformIds[i] = rf.readUInt16();
        encodingIds[i] = rf.readUInt16();
        languageIds[i] = rf.readUInt16();
        nameIds[i] = rf.readUInt16();
        lengths[i] = rf.readUInt16();
        offsets[i] = rf.readUInt16();

        // Load name.
        rf.seek(offset + stringOffset + offsets[i]);
        // Microsoft strings use two bytes per character, so a length of 20 bytes gives 10 chars.
        if (platformIds[i] == 1) // Macintosh
          names[i] = rf.readByteString(lengths[i]);
        else if (platformIds[i] == 3) // Microsoft
          names[i] = rf.readChars(lengths[i] / 2);

        // set each member variable.
        switch (nameIds[i]) {
          // When several records share a name ID, the last one read wins.
          case 0:
            this.copyRightNotice = names[i];
            break;
          case 1:
            this.familyName = names[i];
            break;
          case 2:
            this.subFamilyName = names[i];
            break;
          case 4:
            this.fullName = names[i];
            break;
          case 6:
            this.fontName = names[i];
        }
      }
    } catch (IOException e) {
      throw e;
    }
  }

  public final String toString() {
    String s;
    s = "[  copyRightNotice: " + copyRightNotice + "\n";
    s += "  familyName: " + familyName + "\n";
    s += "  subFamilyName: " + subFamilyName + "\n";
    s += "  fullName: " + fullName + "\n";
    s += "  fontName: " + fontName + "  ]";
    return s;
  }

  public String getCopyRightNotice() {
    return copyRightNotice;
  }

  public String getFamilyName() {
    return familyName;
  }

  public String getFontName() {
    return fontName;
  }

  public int getFormat() {
    return format;
  }

  public String getFullName() {
    return fullName;
  }

  public String getSubFamilyName() {
    return subFamilyName;
  }

}
