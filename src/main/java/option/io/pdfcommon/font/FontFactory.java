/*
 * Turns a font name from a text command into a Type0 font with MS932 encoding, a CIDFont, a
 * descriptor and an empty ToUnicode CMap. The static directory, extension list and font table are
 * shared by all calls and must be set before createFont. When the name is in the table and its
 * file is found, the descriptor comes from the file's tables; with embedding, the file bytes and
 * glyph map are added too. Otherwise the given name and the default metrics are used.
 */
package option.io.pdfcommon.font;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import option.io.pdfcommon.object.PdfDictionary;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.util.PdfRect;

/**
 * テキストコマンドのフォント名からフォントファイルを探し、PdfFont を作る.
 */
public class FontFactory {

  private static String fontDirectory;
  private static Vector<String> extensions = new Vector<String>();
  /**
   * The table starts empty, so until setUseFonts is called every font falls back to its own name.
   */
  private static String[][] useFonts = new String[0][];

  /**
   * @param directory フォントファイルのディレクトリ.
   */
  public static void setFontDirectory(String directory) {
    fontDirectory = directory;
  }

  /**
   * 探すフォントファイルの拡張子を加える（加えた順に探す）.
   *
   * @param extension 拡張子（ttf, ttc など）.
   */
  public static void addExtension(String extension) {
    extensions.addElement(extension);
  }

  /**
   * 使うフォントの表を設定する.
   *
   * @param fonts 行ごとに { テキストコマンドのフォント名, ファイルのベース名, .ttc のフェイス番号 }.
   */
  public static void setUseFonts(String[][] fonts) {
    useFonts = fonts;
  }

  /**
   * フォント名の Type0 フォント（MS932, Adobe-Japan1）を作る. 表にありファイルが見つかれば
   * その表から Font Descriptor を埋め、embed なら埋め込む. そうでなければフォント名のまま埋め込まない.
   *
   * @param name テキストコマンドのフォント名.
   * @param embed 埋め込むかどうか.
   * @return フォント.
   */
  public static PdfFont createFont(String name, boolean embed) {
    PdfFont font = new PdfFont();
    font.setSubtype(new PdfName("Type0"));
    font.setEncoding(new Encoding("MS932"));
    FontDescriptor fontDescriptor = new FontDescriptor(new PdfName(name));
    char[] glyphIds = null;
    // Only the first row with a matching name is tried; the break below ends the search even when
    // that row's file is missing.
    for (String[] row : useFonts) {
      if (!row[0].equals(name)) {
        continue;
      }
      File file = findFontFile(row[1]);
      if (file != null) {
        // row[2] is the face index. For example, the row {gothic, msgothic, 0} opens the first
        // msgothic file found in extension order and reads face 0 if it is a collection.
        try (TrueTypeFontFileReader rf = new TrueTypeFontFileReader(file, Integer.parseInt(row[2]))) {
          fontDescriptor = createFontDescriptor(rf);
          if (embed) {
            font.setEmbedFontFile(new EmbedFontFile(rf.getFontData()));
            glyphIds = rf.readGlyphIds();
          }
        } catch (IOException e) {
          // A failure is only printed, and whatever was already set stays, so a descriptor read
          // before the error is kept even when nothing is embedded.
          e.printStackTrace();
        }
      }
      break;
    }
    // The descriptor's name is the one read from the file, or else the command's font name.
    font.setBaseFont(fontDescriptor.getFontName());
    font.setFontDescriptor(fontDescriptor);
    CIDFont cidFont = new CIDFont(fontDescriptor.getFontName(), fontDescriptor);
    if (glyphIds != null) {
      try {
        cidFont.setGlyphIds(glyphIds, font.getEncoding());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    font.setDescendantFont(cidFont);
    font.setCmapStream(new CmapStream());
    return font;
  }

  /**
   * フォントディレクトリで ベース名.拡張子 を拡張子の順に探す.
   */
  private static File findFontFile(String baseName) {
    for (String extension : extensions) {
      File file = new File(fontDirectory, baseName + "." + extension);
      if (file.isFile()) {
        return file;
      }
    }
    return null;
  }

  /**
   * フォントの表（name, post, OS/2, head, hhea）から Font Descriptor を作る.
   */
  private static FontDescriptor createFontDescriptor(TrueTypeFontFileReader rf) throws IOException {
    NameTable name = rf.loadTable("name", new NameTable());
    PostTable post = rf.loadTable("post", new PostTable());
    // unitsPerEm is the unsigned 16-bit value at offset 18 of head. It is set on the OS/2 table
    // before loadTable runs that table's loading.
    int unitsPerEm = rf.readShort("head", 18) & 0xFFFF;
    OS2Table os2 = new OS2Table();
    os2.unitsPerEm = unitsPerEm;
    rf.loadTable("OS/2", os2);

    FontDescriptor fontDescriptor = new FontDescriptor(new PdfName(name.getFontName()));
    PdfDictionary dict = fontDescriptor.getDictionary();
    int xMin = name.changeTTF2PdfUnit(rf.readShort("head", 36), unitsPerEm);
    int yMin = name.changeTTF2PdfUnit(rf.readShort("head", 38), unitsPerEm);
    int xMax = name.changeTTF2PdfUnit(rf.readShort("head", 40), unitsPerEm);
    int yMax = name.changeTTF2PdfUnit(rf.readShort("head", 42), unitsPerEm);
    // head holds xMin, yMin, xMax and yMax at offsets 36 to 42, and the rectangle takes a width
    // and a height. For example, -100, -200, 1100 and 900 after conversion give 1200 by 1100.
    dict.put(FontDescriptor.FONTBBOX, new PdfRect(xMin, yMin, xMax - xMin, yMax - yMin));
    dict.put(FontDescriptor.ITALICANGLE, post.ItalicAngle);
    dict.put(FontDescriptor.ASCENT, name.changeTTF2PdfUnit(rf.readShort("hhea", 4), unitsPerEm));
    dict.put(FontDescriptor.DESCENT, name.changeTTF2PdfUnit(rf.readShort("hhea", 6), unitsPerEm));
    dict.put(FontDescriptor.CAPHEIGHT, name.changeTTF2PdfUnit(os2.sCapHeight, unitsPerEm));
    Style style = new Style();
    style.setPanose(new Panose(os2.panose));
    dict.put(FontDescriptor.STYLE, style);
    return fontDescriptor;
  }
}
