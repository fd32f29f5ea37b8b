/*
 * Wraps one TrueType font's bytes as a Flate-compressed stream object. Length1 keeps the
 * uncompressed size, and setStream sets Length to the compressed size.
 */
package option.io.pdfcommon.font;

import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.object.PdfIndirectObject;

/**
 * 埋め込むTrueTypeフォントファイル（FontFile2）.
 */
public class EmbedFontFile extends PdfIndirectObject {

  /**
   * @param data 1つのTrueTypeフォントのバイト列.
   */
  public EmbedFontFile(byte[] data) {
    getDictionary().put(new PdfName("Length1"), data.length);
    setStream(data, true);
  }
}
