package option.io.pdfcommon.font;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import org.apache.fontbox.cmap.CMap;
import org.apache.fontbox.cmap.CMapParser;

import option.io.pdfcommon.object.PdfArray;
import option.io.pdfcommon.object.PdfDictionary;
import option.io.pdfcommon.object.PdfName;

/**
 * フォントのエンコーディング. 文字列をそのエンコーディング（MS932）のバイト列にし、
 * 対応する定義済みCMap（90ms-RKSJ-H）の名前を持つ.
 */
public class Encoding {

  private static CMap cmap; // 90ms-RKSJ-H（文字コード -> Adobe-Japan1 の CID）.

  private String encoding; // Javaのエンコーディング名.
  private CharsetEncoder encoder;

  /**
   * @param encoding Javaのエンコーディング名（MS932）.
   */
  public Encoding(String encoding) {
    this.encoding = encoding;
  }

  /**
   * データの種類: 1 = 定義済みCMapの名前, 2 = Type3 フォントの辞書.
   *
   * @return 常に1（MS932のCMap名）.
   */
  public int getEncodingDataType() {
    return 1;
  }

  /**
   * @return 定義済みCMapの名前.
   */
  public PdfName getEncodingPdfName() {
    return new PdfName("90ms-RKSJ-H");
  }

  /** Type3 フォント用（データの種類2）. この Encoding には無い. */
  public PdfDictionary getEncodingDict() {
    return null;
  }

  /** Type3 フォント用（データの種類2）. この Encoding には無い. */
  public PdfDictionary getCharProcs() {
    return null;
  }

  /** Type3 フォント用（データの種類2）. この Encoding には無い. */
  public PdfArray getWidths() {
    return null;
  }

  /**
   * 文字列をこのエンコーディングのバイト列にする.
   *
   * @param text 文字列.
   * @return バイト列.
   */
  public byte[] encode(String text) {
    return text.getBytes(Charset.forName(encoding));
  }

  /**
   * 文字のCIDを返す（文字コードを90ms-RKSJ-Hで引く）.
   *
   * @param c 文字.
   * @return CID、このエンコーディングに無い文字は0.
   */
  public int toCID(char c) throws IOException {
    if (encoder == null) {
      encoder = Charset.forName(encoding).newEncoder();
    }
    if (!encoder.canEncode(c)) {
      return 0;
    }
    if (cmap == null) {
      cmap = new CMapParser().parsePredefined("90ms-RKSJ-H");
    }
    return cmap.toCID(encode(String.valueOf(c)));
  }
}
