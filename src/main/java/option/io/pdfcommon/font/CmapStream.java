/*
 * Collects, for each character written with a font, its encoded byte code and its UTF-16 value,
 * then writes them as an uncompressed ToUnicode CMap stream object. addText must run before write,
 * because write builds the stream from the map as it stands at that moment.
 */
package option.io.pdfcommon.font;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import option.io.pdfcommon.io.PdfOutFile;
import option.io.pdfcommon.object.PdfIndirectObject;
import option.io.pdfcommon.util.PdfUtil;

/**
 * ToUnicode CMap. フォントで書いた文字コードからUnicodeへの対応を持つ.
 */
public class CmapStream extends PdfIndirectObject {

  /**
   * The TreeMap keeps the codes sorted, so the bfchar lines come out in code order; a code added
   * twice keeps the value it was given last.
   */
  private Map<String, String> codes = new TreeMap<String, String>(); // 文字コード -> UTF-16BE（16進）.

  /**
   * 書いた文字列の文字コードを登録する.
   *
   * @param text 文字列.
   * @param encoding フォントのエンコーディング.
   */
  public void addText(String text, Encoding encoding) {
    for (char c : text.toCharArray()) {
      String code = PdfUtil.toHexString(encoding.encode(String.valueOf(c)));
      // エンコーディングに無い文字は ? になるので、? の対応を変えない.
      if (!code.equals("3F") || c == '?') {
        // %04X writes the UTF-16 code unit as four hex digits, e.g. 'A' becomes 0041.
        codes.put(code, String.format("%04X", (int) c));
      }
    }
  }

  /**
   * CMapを作ってPDFファイルに出力する.
   */
  public void write(PdfOutFile outFile) {
    StringBuilder sb = new StringBuilder();
    sb.append("/CIDInit /ProcSet findresource begin\n12 dict begin\nbegincmap\n");
    sb.append("/CIDSystemInfo << /Registry (Adobe) /Ordering (UCS) /Supplement 0 >> def\n");
    sb.append("/CMapName /Adobe-Identity-UCS def\n/CMapType 2 def\n");
    // The two one-byte ranges and the two two-byte ranges tell a reader how many bytes each code
    // in the text takes.
    sb.append("4 begincodespacerange\n<00> <80>\n<8140> <9FFC>\n<A0> <DF>\n<E040> <FCFC>\nendcodespacerange\n");
    int n = 0;
    for (Map.Entry<String, String> e : codes.entrySet()) {
      // bfchar は1ブロック100個まで.
      if (n % 100 == 0) {
        if (n > 0) sb.append("endbfchar\n");
        sb.append(Math.min(100, codes.size() - n)).append(" beginbfchar\n");
      }
      sb.append('<').append(e.getKey()).append("> <").append(e.getValue()).append(">\n");
      n++;
    }
    if (n > 0) sb.append("endbfchar\n");
    sb.append("endcmap\nCMapName currentdict /CMap defineresource pop\nend\nend\n");
    setStream(sb.toString().getBytes(StandardCharsets.ISO_8859_1), false);
    super.write(outFile);
  }
}
