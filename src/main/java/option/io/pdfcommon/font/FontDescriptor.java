/*
 * Builds a FontDescriptor dictionary with fixed default metrics. FontFactory keeps these defaults
 * when no font file is found, and otherwise overwrites them key by key from the font's tables.
 * Keys it does not overwrite, such as Flags and StemV, keep the values set here.
 */
package option.io.pdfcommon.font;

import option.io.pdfcommon.object.PdfIndirectObject;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.util.PdfRect;

/**
 * Font Descriptor. フォントファイルが無い場合の値で始まり、FontFactory がフォントの表から埋める.
 */
public class FontDescriptor extends PdfIndirectObject {

  /**
   * These keys are package-visible so FontFactory can put under the same keys. Because PdfName
   * equality goes by name, that later put replaces the default value.
   */
  static final PdfName FLAGS = new PdfName("Flags");
  static final PdfName ITALICANGLE = new PdfName("ItalicAngle");
  static final PdfName ASCENT = new PdfName("Ascent");
  static final PdfName DESCENT = new PdfName("Descent");
  static final PdfName CAPHEIGHT = new PdfName("CapHeight");
  static final PdfName STEMV = new PdfName("StemV");
  static final PdfName STYLE = new PdfName("Style");

  private PdfName fontName;

  /**
   * @param fontName フォント名（PostScript名）.
   */
  public FontDescriptor(PdfName fontName) {
    this.fontName = fontName;
    mDictionary.put(TYPE, new PdfName("FontDescriptor"));
    mDictionary.put(new PdfName("FontName"), fontName);
    mDictionary.put(FLAGS, 4); // Symbolic.
    mDictionary.put(FONTBBOX, new PdfRect(0, -141, 1000, 1000));
    mDictionary.put(ITALICANGLE, 0);
    mDictionary.put(ASCENT, 859);
    mDictionary.put(DESCENT, -141);
    mDictionary.put(CAPHEIGHT, 700);
    mDictionary.put(STEMV, 80);
  }

  public PdfName getFontName() {
    return fontName;
  }

  /**
   * 埋め込んだフォントファイルの参照を設定する.
   *
   * @param reference FontFile2 の参照.
   */
  public void setFontfile2(String reference) {
    // The reference string is stored as is and copied into the dictionary text, so it must already
    // be in n g R form.
    mDictionary.put(new PdfName("FontFile2"), reference);
  }
}
