/*
 * Holds a PANOSE id as a string. The byte-array form turns each byte into two lowercase hex
 * digits.
 */
package option.io.pdfcommon.font;

/**
 * PANOSE classification of a font.
 */
public class Panose {
  private String id;

  public Panose(String id) {
    this.setId(id);
  }

  public Panose(byte[] idBytes) {
    this.setId(idBytes);
  }

  // Set 10byte (20 hex characters).
  public void setId(String id) {
    this.id = id;
  }

  // Set 10byte (20 hex characters).
  public void setId(byte[] idBytes) {
    StringBuffer idString = new StringBuffer();
    int l = idBytes.length;
    for (int i = 0; i < l; i++) {
      // The mask keeps negative bytes in the range 0 to 255, so -1 becomes 255 and gives "ff".
      int b = 0xFF & idBytes[i];
      String hexString = Integer.toHexString(b);
      // Pads values below 16 to two digits; for example, 10 gives "a", which becomes "0a".
      if (hexString.length() < 2) {
        idString.append('0');
      }
      idString.append(hexString);
    }

    this.setId(idString.toString());
  }

  public final String toString() {
    return "< " + id + " >";
  }
}
