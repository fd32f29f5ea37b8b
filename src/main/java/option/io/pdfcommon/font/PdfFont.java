package option.io.pdfcommon.font;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Vector;

import option.io.pdfcommon.io.PdfOutFile;
import option.io.pdfcommon.object.DefinedName;
import option.io.pdfcommon.object.PdfArray;
import option.io.pdfcommon.object.PdfDictionary;
import option.io.pdfcommon.object.PdfIndirectObject;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.util.PdfRect;

/**
 * PDF文書に埋め込むフォントを表すクラス(PDFリファレンスでのFont Dictionaryに相当).
 */
public class PdfFont extends PdfIndirectObject implements DefinedName {

  /** 文字サイズ(size)の初期値(12). */
  public static final float DEFAULT_FONT_SIZE = 12.0f;

  /** CIDフォントの文字幅の初期値(600). */
  public static final int DEFAULT_CID_WIDTH = 600;

  /** Font共通. */
  protected PdfDictionary dict; // Font Dictionaryに当たる.

  /** SimpleFont/Type0Font共通. */
  private FontDescriptor fontDescriptor; // FontDescriptor.
  private Encoding encoding; // PdfFontEncoding.
  private float size; // 文字サイズ.

  // --------------------
  // Type0Font用変数
  // --------------------

  /** DescendantFonts. */
  private Vector descendantFonts;

  CmapStream cmapStream; // ToUnicode.
  EmbedFontFile embedFontFile; // EmbedFontFile

  private Font awtFont;
  private FontMetrics fontMetrics;

  /**
   * コンストラクタ.
   */
  public PdfFont() {
    dict = new PdfDictionary();
    fontDescriptor = null;
    // MS932 is the default encoding, and setEncoding(null) falls back to the same one.
    encoding = new Encoding("MS932");
    descendantFonts = new Vector();
    size = DEFAULT_FONT_SIZE;

    cmapStream = null;
    embedFontFile = null;

    dict.put(TYPE, FONT);
  }

  /**
   * Font Dictionary の Subtype(フォントの種類)を設定する.
   *
   * @param subtype Name Object.
   */
  public void setSubtype(PdfName subtype) {
    dict.put(SUBTYPE, subtype);
  }

  /**
   * Font Dictionary の Name(フォントに割り当てられた名前)を設定する（このフィールドは廃止されている）.
   *
   * @param name Name Object.
   */
  public void setName(PdfName name) {
    dict.put(FONTNAME, name);
  }

  /**
   * Font Dictionary の BaseFont(Adobe Font Metricsに定義されているフォント名）を設定する.
   *
   * @param baseFont フォント名.
   */
  public void setBaseFont(PdfName baseFont) {
    dict.put(BASEFONT, baseFont);
  }

  /**
   * Font Dictionary の FontBBox(フォント設定に関するデータ)をセットする.
   *
   * @param fontBBox フォント設定に関するデータ.
   */
  public void setFontBBox(PdfRect fontBBox) {
    dict.put(FONTBBOX, fontBBox);
  }

  /**
   * Type3Font Dictionary FontMatrix(グリフ書体に座標系を持たせるデータ）をセットする.
   *
   * @param fontMatrix グリフ書体に座標系を持たせるデータ.
   */
  public void setFontMatrix(PdfArray fontMatrix) {
    dict.put(FONTMATRIX, fontMatrix);
  }

  /**
   * Font Dictionary の Encoding(エンコード）についての情報を設定する.
   *
   * @param encoding Encoding.
   */
  public void setEncoding(Encoding encoding) {
    this.encoding = encoding;
    if (this.encoding == null) {
      this.encoding = new Encoding("MS932");
    }

    // Type 2 encodings also supply CharProcs and Widths, replacing any Widths set earlier. Every
    // other type writes only the encoding name.
    switch (this.encoding.getEncodingDataType()) {
      case 1:
        dict.put(ENCODING, this.encoding.getEncodingPdfName());
        break;
      case 2:
        dict.put(ENCODING, this.encoding.getEncodingDict());
        dict.put(CHARPROCS, this.encoding.getCharProcs());
        this.setWidths(this.encoding.getWidths()); // Widthsをセットする.
        break;
      default:
        dict.put(ENCODING, this.encoding.getEncodingPdfName());
        break;
    }
  }

  /**
   * Font Dictionary の FirstChar(フォントに利用されている文字コードの最初のコード)をセットする.
   *
   * @param firstChar 文字コードの最初のコード.
   */
  public void setFirstChar(int firstChar) {
    dict.put(FIRSTCHAR, new Integer(firstChar));
  }

  /**
   * Font Dictionary の LastChar(フォントに利用されている文字コードの最後のコード）をセットする.
   *
   * @param lastChar 文字コードの最後のコード.
   */
  public void setLastChar(int lastChar) {
    dict.put(LASTCHAR, new Integer(lastChar));
  }

  /**
   * Font Dictionary の Widths(FirstChar,LastCharコードの幅)をセットする.
   *
   * @param widths FirstChar,LastCharコードの幅.
   */
  public void setWidths(PdfArray widths) {
    dict.put(WIDTHS, widths);
  }

  /**
   * Font Dictionary の FontDescriptor をセットする.
   *
   * @param fontDescriptor the <code>FontDescriptor</code> object to set
   */
  public void setFontDescriptor(FontDescriptor fontDescriptor) {
    this.fontDescriptor = fontDescriptor;
  }

  /**
   * Font Dictionary の size(フォントサイズ)を設定する.
   *
   * @param size フォントサイズ.
   */
  public void setSize(float size) {
    this.size = size;
  }

  // *******************************
  // Type0Fontにのみ存在するメソッド.
  // *******************************

  /**
   * Descendant Fontを設定する.
   *
   * @param descendantFont DescendantFont.
   */
  public void setDescendantFont(CIDFont descendantFont) {
    // Fonts are appended, never replaced. Duplicate references are removed only when the array is
    // built for output.
    descendantFonts.addElement(descendantFont);
  }

  // --------
  // Getter.
  // --------

  /**
   * Font Dictionary の Subtypeを獲得する.
   *
   * @return Name type.
   */
  public PdfName getSubtype() {
    return (PdfName) dict.get(SUBTYPE);
  }

  /**
   * Font Dictionary の Name を獲得する.
   *
   * @return フォント名.
   */
  public PdfName getName() {
    return (PdfName) dict.get(FONTNAME);
  }

  /**
   * Font Dictionaryの "BaseFont" を獲得する.
   *
   * @return the <code>PdfName</code> object representing the base font
   */
  public PdfName getBaseFont() {
    return (PdfName) dict.get(BASEFONT);
  }

  /**
   * Font Dictionary の FirstChar(フォントに利用されている文字コードの最初のコード）を獲得する.
   *
   * @return FirstChar文字コード.
   */
  public int getFirstChar() {
    // FirstChar must have been set first, because the stored value is cast to Integer.
    return ((Integer) dict.get(FIRSTCHAR)).intValue();
  }

  /**
   * Font Dictionary の LastChar(フォントに利用されている文字コードの最後のコード）を獲得する.
   *
   * @return LastChar文字コード.
   */
  public int getLastChar() {
    return ((Integer) dict.get(LASTCHAR)).intValue();
  }

  /**
   * Font Dictionary の Widths（FirstCharからLastChar文字コードの幅の配列）を獲得する.
   *
   * @return Widths文字コードの幅.
   */
  public PdfArray getWidths() {
    return (PdfArray) dict.get(WIDTHS);
  }

  /**
   * Font Dictionary の FontDescriptor Dictionaryを獲得する.
   *
   * @return FontDescriptor.
   */
  public FontDescriptor getFontDescriptor() {
    return fontDescriptor;
  }

  /**
   * Font Dictionary の Encoding(エンコード)についての情報を獲得する.
   *
   * @return name of encoding.
   */
  public PdfName getEncodingName() {
    return (PdfName) dict.get(ENCODING);
  }

  /**
   * Encodingオブジェクトを返す.
   *
   * @return Encoding Object.
   */
  public Encoding getEncoding() {
    return encoding;
  }

  /**
   * Font Dictionary の size(フォントサイズ)を獲得する.
   *
   * @return size フォントサイズ.
   */
  public float getSize() {
    return size;
  }

  // *******************************
  // Type0Fontにのみ存在するメソッド.
  // *******************************

  /**
   * Descendant Fontの一覧を獲得する.
   *
   * @return DescendantFonts.
   */
  public Vector getDescendantFonts() {
    return descendantFonts;
  }

  // ******* CmapStream 設定/取得 *******
  public void setCmapStream(CmapStream cmapStream) {
    this.cmapStream = cmapStream;
  }

  public CmapStream getCmapStream() {
    return cmapStream;
  }

  // ******* embedFontFile 設定/取得 *******
  public void setEmbedFontFile(EmbedFontFile embedFontFile) {
    this.embedFontFile = embedFontFile;
  }

  public EmbedFontFile getEmbedFontFile() {
    return embedFontFile;
  }

  // ************************************
  // toString() & write.
  // ************************************

  /**
   * FontオブジェクトをPDFファイル形式で出力する.
   *
   * @return PDFファイル形式の文字列.
   */
  public final String toString() {
    // Puts the same entries that write() adds, except FontFile2 and ToUnicode. They go into dict
    // itself, so calling this changes later output.
    if (fontDescriptor != null) {
      dict.put(FONTDESCRIPTOR, fontDescriptor.getReference());
    }
    if (hasDescendantFonts()) {
      dict.put(DESCENDANTFONTS, buildDescendantFontArray());
    }

    StringWriter sw = new StringWriter();
    PrintWriter writer = new PrintWriter(sw);
    writer.println(super.getObjectNumber()
        + " " + super.getGenerationNumber() + " " + "obj");
    writer.println(dict);
    writer.println("endobj");

    return sw.toString();
  }

  /**
   * 同一オブジェクトチェック用(Nameが等しければ同一とみなす).
   */
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    // An exact class match keeps equals symmetric with subclasses. Equality and hashCode rest on
    // Name alone, so Name must be set before either is used. It must not change while the font
    // sits in a hash-based collection.
    if (obj != null && this.getClass() == obj.getClass()) {
      PdfFont font = (PdfFont) obj;
      return this.getName().equals(font.getName());
    }

    return false;
  }

  public final int hashCode() {
    return this.getName().hashCode();
  }

  /**
   * 文字幅を算出する（文字幅として1000単位系の値を返す）.
   */
  public int stringWidth(String string) {
    // Sum of the quantized character widths. An empty string gives 0, and "ab" with narrow glyphs
    // gives 1200.
    int stringWidth = 0;
    char[] chars = string.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      stringWidth += charWidth(chars[i]);
    }
    return stringWidth;
  }

  /**
   * 1文字の文字幅を算出する（文字幅として1000単位系の値を返す）.
   */
  public int charWidth(char c) {
    // BaseFont must be set, because its name serves as both the AWT font name and the cache key.
    String fontName = getBaseFont().getName();

    // The AWT font and its metrics are rebuilt only when BaseFont names a different font than the
    // cached one.
    if (awtFont == null || !awtFont.getName().equals(fontName)) {
      // AWT Fontは固定ポイントpoint=1000で生成する.
      int point = 1000;
      // At 1000 points the AWT widths are already on the PDF 1000-unit scale.
      awtFont = new Font(fontName, Font.PLAIN, point);
      fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(awtFont);
    }

    // 幅が800を超える文字は1000、それ以外は600とする.
    int charStringWidth = fontMetrics.charWidth(c);
    // Widths are quantized to two values: a glyph 950 units wide counts as 1000, and one 500 wide
    // counts as 600.
    return charStringWidth > 800 ? 1000 : DEFAULT_CID_WIDTH;
  }

  /**
   * フォントの Ascent(bounding boxの上部に含まれる最も高いグリフのy-座標値）を獲得する.
   */
  public int getAscent() {
    return 0;
  }

  /**
   * フォントの Descent(bounding boxに含まれる最も低いグリフのy-座標値）を獲得する.
   *
   * ゼロまたは負の値
   */
  public int getDescent() {
    return 0;
  }

  /**
   * Type0Fontに、Descendant Fontが登録されているか確認する.
   *
   * @return 登録されていればtrue、されていなければfalse.
   */
  private boolean hasDescendantFonts() {
    if (descendantFonts.size() > 0) {
      return true;
    }

    return false;
  }

  /**
   * DescendantFontの参照を、重複を除いて配列に格納する.
   *
   * @return DescendantFontの参照の配列.
   */
  private PdfArray buildDescendantFontArray() {
    // Used as a set of references already seen, while the array keeps first-occurrence order.
    HashMap descendantFontRef = new HashMap();
    PdfArray descendantFontArray = new PdfArray();
    String ref = null;
    int l = descendantFonts.size();
    for (int i = 0; i < l; i++) {
      ref = ((CIDFont) descendantFonts.elementAt(i)).getReference();
      if (descendantFontRef.get(ref) == null) {
        descendantFontRef.put(ref, "");
        descendantFontArray.addElement(ref);
      }
    }

    return descendantFontArray;
  }

  /**
   * PDFファイル出力.
   */
  public void write(PdfOutFile outFile) {
    // All entries must be in dict before dict.write. FontFile2 is attached to the descriptor only
    // when both a descriptor and an embedded file exist, so an embedded file without a descriptor
    // is not referenced.
    if (fontDescriptor != null) {
      dict.put(FONTDESCRIPTOR, fontDescriptor.getReference());

      if (embedFontFile != null) {
        // FontFileをセットする.
        fontDescriptor.setFontfile2(this.embedFontFile.getReference());
      }
    }
    if (hasDescendantFonts()) {
      dict.put(DESCENDANTFONTS, buildDescendantFontArray());
    }

    // ToUnicode is written only when a CMap stream was set.
    if (cmapStream != null) {
      dict.put(TOUNICODE, cmapStream.getReference());
    }

    startObject(outFile);
    dict.write(outFile);
    endObject(outFile);
  }
}
