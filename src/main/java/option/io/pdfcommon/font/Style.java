/*
 * A font style dictionary; setPanose stores a Panose under the PANOSE key.
 */
package option.io.pdfcommon.font;

import option.io.pdfcommon.object.DefinedName;
import option.io.pdfcommon.object.PdfDictionary;

/**
 * PdfFont Styleに当たるクラス.
 */
public class Style extends PdfDictionary implements DefinedName {

  public void setPanose(Panose panose) {
    put(PANOSE, panose);
  }
}
