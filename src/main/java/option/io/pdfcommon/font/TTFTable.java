package option.io.pdfcommon.font;

import java.io.IOException;

/**
 * Abstract for each table of TTF file.
 */
abstract public class TTFTable {

  public String tableName;
  /** check sum. */
  public long checkSum;
  /** file pointer. */
  public long offset;
  /** table length. */
  public int length;

  /**
   * TTFの各テーブルのデータのロード.
   *
   * @param rf  対象TTF.
   * @see TrueTypeFontFileReader
   */
  abstract public void loadFontData(TrueTypeFontFileReader rf) throws IOException;

  /**
   * TTFの単位eunitsPerEmで定義された値ttSizeを、PDFで使用している単位1000に変換する.
   *
   * @param ttSize TTF単位の値.
   * @param eunitsPerEm unitsPerEm.
   * @return PDF単位の値.
   */

  public int changeTTF2PdfUnit(int ttSize, int eunitsPerEm) {
    // eunitsPerEm must not be zero. Non-negative input is split into whole units and a remainder,
    // so 1536 at 2048 gives 0 + 1536000/2048 = 750.
    if (ttSize < 0) {
      // 負数の場合は、マイナスをつけて、+の時と同様に計算し、また-をつけて戻す.
      // 1) TTFUnit->ある程度の精度まで下げる。(1000/unitsPerEmで割り、少数点以下は切り捨て）
      // 2) 向こうとの兼ね合いで-をつけてintにしてしまうので、精度をあげる為に次の桁の数値を保留.
      long temp = ttSize % eunitsPerEm;
      long keep = temp == 0 ? 0 : temp / (1000 * temp);

      // The value is scaled while positive and then negated back, so -1024 at 2048 gives -500.
      ttSize *= -1;
      ttSize *= 1000;
      ttSize = ttSize / eunitsPerEm;

      ttSize -= keep;
      ttSize *= -1;
    } else {
      // 1)
      ttSize = (ttSize / eunitsPerEm) * 1000 + (ttSize % eunitsPerEm) * 1000 / eunitsPerEm;
    }

    return ttSize;

  }

}
