/*
 * Builds the CIDFontType2 descendant dictionary for a Japanese Type0 font, with the Adobe-Japan1
 * CIDSystemInfo and widths. For an embedded font, setGlyphIds builds a compressed CIDToGIDMap
 * stream. write adds the font descriptor reference, plus the map's reference when a map was made,
 * just before output.
 */
package option.io.pdfcommon.font;

import java.io.IOException;

import option.io.pdfcommon.io.PdfOutFile;
import option.io.pdfcommon.object.PdfIndirectObject;
import option.io.pdfcommon.object.PdfName;

/**
 * Type0 フォントの Descendant Font（CIDFontType2, Adobe-Japan1）.
 */
public class CIDFont extends PdfIndirectObject {

  private FontDescriptor fontDescriptor;
  private PdfIndirectObject cidToGidMap; // 埋め込んだフォントの CID -> グリフ番号.

  /**
   * @param baseFont フォント名.
   * @param fontDescriptor Font Descriptor.
   */
  public CIDFont(PdfName baseFont, FontDescriptor fontDescriptor) {
    this.fontDescriptor = fontDescriptor;
    mDictionary.put(TYPE, FONT);
    mDictionary.put(SUBTYPE, new PdfName("CIDFontType2"));
    mDictionary.put(BASEFONT, baseFont);
    mDictionary.put(new PdfName("CIDSystemInfo"), "<< /Registry (Adobe) /Ordering (Japan1) /Supplement 2 >>");
    // PdfFont.charWidth に合わせ、全角は1000、半角（CID 231-632）は600.
    mDictionary.put(new PdfName("DW"), 1000);
    // The W entry gives every CID from 231 through 632 the same width; all other CIDs use DW.
    mDictionary.put(new PdfName("W"), "[231 632 " + PdfFont.DEFAULT_CID_WIDTH + "]");
  }

  /**
   * 埋め込んだフォントのグリフ番号から CIDToGIDMap を作る.
   *
   * @param glyphIds Unicode で引くグリフ番号.
   * @param encoding 文字コードのエンコーディング.
   */
  public void setGlyphIds(char[] glyphIds, Encoding encoding) throws IOException {
    char[] map = new char[0x10000];
    int last = 0;
    // Characters 1 through 0xFFFE are checked, so glyphIds must have at least 0xFFFF entries.
    // Characters whose glyph id is 0 are skipped without converting them to a CID.
    for (char c = 1; c < 0xFFFF; c++) {
      int cid = glyphIds[c] == 0 ? 0 : encoding.toCID(c);
      if (cid > 0) {
        map[cid] = glyphIds[c];
        last = Math.max(last, cid);
      }
    }
    // Each CID up to the highest one used gets two big-endian bytes; if the highest is 3, the map
    // is 8 bytes. CIDs never set map to glyph 0.
    byte[] data = new byte[2 * (last + 1)];
    for (int cid = 0; cid <= last; cid++) {
      data[2 * cid] = (byte) (map[cid] >> 8);
      data[2 * cid + 1] = (byte) map[cid];
    }
    cidToGidMap = new PdfIndirectObject();
    cidToGidMap.setStream(data, true);
  }

  /**
   * @return CIDToGIDMap、埋め込まないフォントではnull.
   */
  public PdfIndirectObject getCidToGidMap() {
    return cidToGidMap;
  }

  /**
   * PDFファイル出力（Font Descriptor の番号は登録後に決まるので、ここで参照を入れる）.
   */
  public void write(PdfOutFile outFile) {
    // The references are put in at write time, as the existing comment says, once the objects have
    // been registered.
    mDictionary.put(FONTDESCRIPTOR, fontDescriptor.getReference());
    if (cidToGidMap != null) {
      mDictionary.put(new PdfName("CIDToGIDMap"), cidToGidMap.getReference());
    }
    super.write(outFile);
  }
}
