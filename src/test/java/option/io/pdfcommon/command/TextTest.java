/*
 * Checks text commands through fonts that FontFactory finds by alias. Before each test, a fonts
 * directory in dir gets symbolic links to two system font files. The factory's static settings are
 * then pointed at that directory, with extensions and a table of alias, file name and face index.
 * The tests read fonts back with PDFBox and FontBox to check embedding, glyph mapping and
 * descriptor metrics. They also render the page to check placement, alignment, spread and styles.
 */
package option.io.pdfcommon.command;

import static option.io.pdfcommon.command.Pdfs.assertColor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.RandomAccessReadBufferedFile;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.font.PDCIDFontType2;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import option.io.pdfcommon.font.FontFactory;

class TextTest {

	/**
	 * These absolute font paths must exist where the tests run, since the links point at them.
	 */
	static final String SANS = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
	static final String ZENHEI = "/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc";

	@TempDir
	File dir;

	@BeforeEach
	void fonts() throws Exception {
		File fonts = new File(dir, "fonts");
		fonts.mkdir();
		Files.createSymbolicLink(new File(fonts, "sans.ttf").toPath(), Paths.get(SANS));
		Files.createSymbolicLink(new File(fonts, "zen.ttc").toPath(), Paths.get(ZENHEI));
		// The factory settings are static and persist between tests, so each test sets them again.
		FontFactory.setFontDirectory(fonts.getPath());
		FontFactory.addExtension("otf");
		FontFactory.addExtension("ttf");
		FontFactory.addExtension("ttc");
		// Each row is an alias, a file name without extension and a face index. ZenMono takes face
		// 1 of the same collection, and Gone names a file that is not there.
		FontFactory.setUseFonts(new String[][] { { "Sans", "sans", "0" }, { "Zen", "zen", "0" },
				{ "ZenMono", "zen", "1" }, { "Gone", "nofile", "0" } });
	}

	@Test
	void fontsFoundEmbeddedAndTheirTextKept() throws Exception {
		// After the text, position and font come size, colour, alignment, style, skew, angle,
		// spread width, a field left empty here, and an embed flag. Plain sets the embed flag to
		// 0, and Unlisted gives only position, font and size.
		File pdf = Pdfs.page(dir,
				"text #あいうえお 漢字#10*280*Zen*6*0*0*0*0*0*0*0*0**1",
				"text #ABC あ#10*270*ZenMono*6*0*0*0*0*0*0*0*0**1",
				"text #Sans#10*260*Sans*6*0*0*0*0*0*0*0*0**1",
				"text #Plain#10*250*Sans*6*0*0*0*0*0*0*0*0**0",
				"text #None#10*240*Gone*6*0*0*0*0*0*0*0*0**1",
				"text #Unlisted#10*230*ＭＳ 明朝*6");
		Map<String, PDType0Font> fonts = new HashMap<String, PDType0Font>();
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			PDResources resources = doc.getPage(0).getResources();
			for (COSName name : resources.getFontNames()) {
				PDType0Font font = (PDType0Font) resources.getFont(name);
				// A FontFile2 marks the face as embedded, and the key then gets a +, so one face
				// used both embedded and plain counts twice.
				boolean embedded = font.getDescendantFont().getFontDescriptor().getFontFile2() != null;
				fonts.put(font.getName() + (embedded ? "+" : ""), font);
				if (embedded) {
					// the embedded face is one TrueType font whose glyphs the codes reach
					PDCIDFontType2 cid = (PDCIDFontType2) font.getDescendantFont();
					TrueTypeFont ttf = cid.getTrueTypeFont();
					assertEquals(font.getName(), ttf.getName());
					// The embedded codes must reach the same glyphs as the font's own Unicode
					// cmap; 'A' arrives as its own code.
					assertEquals(ttf.getUnicodeCmapLookup().getGlyphId('A'), cid.codeToGID('A'));
					if (!font.getName().equals("DejaVuSans"))
						assertEquals(ttf.getUnicodeCmapLookup().getGlyphId('あ'), cid.codeToGID(0x82A0));
				}
			}
			// Six distinct fonts: two collection faces, Sans embedded and plain, the alias without
			// a file and the unlisted name.
			assertEquals(6, fonts.size(), fonts.keySet().toString());
			for (String name : new String[] { "WenQuanYiZenHei+", "WenQuanYiZenHeiMono+", "DejaVuSans+", "DejaVuSans",
					"Gone", "ＭＳ 明朝" }) {
				assertNotNull(fonts.get(name), name + " in " + fonts.keySet());
			}
			// A font whose file is absent stays unembedded under its alias, with an MS932 CMap
			// encoding.
			assertEquals("90ms-RKSJ-H", fonts.get("Gone").getCOSObject().getNameAsString(COSName.ENCODING));
			String text = new PDFTextStripper().getText(doc);
			// Extraction returns the Unicode text for embedded and unlisted fonts alike.
			assertTrue(text.contains("あいうえお 漢字") && text.contains("ABC あ") && text.contains("Unlisted"), text);
		}
	}

	@Test
	void descriptorFromTheFontTables() throws Exception {
		File pdf = Pdfs.page(dir, "text #Sans#10*260*Sans*6*0*0*0*0*0*0*0*0**0");
		TrueTypeFont ttf = new TTFParser().parse(new RandomAccessReadBufferedFile(SANS));
		// This divisor turns font units into 1000-unit glyph space: unitsPerEm 2048 gives 2.048,
		// so an ascender of 1901 becomes about 928.
		float em = ttf.getHeader().getUnitsPerEm() / 1000f;
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			PDResources resources = doc.getPage(0).getResources();
			PDType0Font font = (PDType0Font) resources.getFont(resources.getFontNames().iterator().next());
			PDFontDescriptor fd = font.getDescendantFont().getFontDescriptor();
			assertEquals(ttf.getHorizontalHeader().getAscender() / em, fd.getAscent(), 1);
			assertEquals(ttf.getHorizontalHeader().getDescender() / em, fd.getDescent(), 1);
			// OS/2 before version 2 has no cap height: 0.7 em
			assertEquals(ttf.getOS2Windows().getVersion() > 1 ? ttf.getOS2Windows().getCapHeight() / em : 700,
					fd.getCapHeight(), 1);
			assertEquals(ttf.getHeader().getXMin() / em, fd.getFontBoundingBox().getLowerLeftX(), 1);
			assertEquals(ttf.getHeader().getYMax() / em, fd.getFontBoundingBox().getUpperRightY(), 1);
			// The face is upright, so the italic angle is 0.
			assertEquals(0, fd.getItalicAngle());
			// A Style dictionary with a Panose entry is expected.
			assertTrue(fd.getCOSObject().getCOSDictionary(COSName.STYLE).containsKey(COSName.getPDFName("Panose")));
		}
		ttf.close();
	}

	@Test
	void placedAlignedSpreadAndStyled() throws Exception {
		BufferedImage img = Pdfs.render(Pdfs.page(dir,
				"text #Left#100*280*Sans*6*0*0*0*0*0*0*0*0**1",
				"text #Centre#100*270*Sans*6*0*0*0*1*0*0*0*0**1",
				"text #Done#100*260*Sans*6*0*0*0*2*0*0*0*0**1",
				"text #Spread#20*245*Sans*6*0*0*0*0*0*0*0*120*spaceX*1",
				"text #I#20*150*Sans*40*255*0*0*0*0*0*0*0**1",
				"text #I#60*150*Sans*40*0*0*0*0*1*0*0*0**1",
				"text #I#100*150*Sans*40*0*0*0*0*2*0*0*0**1",
				"text #I#140*150*Sans*40*0*0*0*0*0*15*0*0**1",
				"text #I#60*100*Sans*40*0*0*0*0*0*0*90*0**1",
				"text #Four#20*50*Sans*10"), 0);
		// Strips 5 mm high around each baseline collect the ink of one line of text.
		float[] left = Pdfs.ink(img, 60, 279, 190, 284);
		float[] centre = Pdfs.ink(img, 60, 269, 190, 274);
		float[] right = Pdfs.ink(img, 60, 259, 190, 264);
		float[] spread = Pdfs.ink(img, 10, 244, 190, 249);
		// Align 0 starts the text at x, 1 centres it on x and 2 ends it at x.
		assertEquals(100, left[0], 1);
		assertEquals(100, (centre[0] + centre[2]) / 2, 1);
		assertEquals(100, right[2], 1);
		// A spread width of 120 stretches the text from 20 to 140.
		assertEquals(20, spread[0], 1);
		assertEquals(140, spread[2], 1);

		float[] plain = Pdfs.ink(img, 10, 140, 50, 190);
		float[] bold = Pdfs.ink(img, 50, 140, 90, 190);
		float[] italic = Pdfs.ink(img, 90, 140, 130, 190);
		float[] skew = Pdfs.ink(img, 130, 140, 170, 190);
		float[] rotated = Pdfs.ink(img, 10, 90, 70, 120);
		assertColor(Color.RED, img, (plain[0] + plain[2]) / 2, 160);
		// Style 1 adds more than 0.5 mm of width, and style 2 adds over 5 mm at this size.
		assertTrue(bold[2] - bold[0] > plain[2] - plain[0] + 0.5f);
		assertTrue(italic[2] - italic[0] > plain[2] - plain[0] + 5);
		// A skew of 15 is expected to widen the glyph as much as italic does, within 1 mm.
		assertEquals(skew[2] - skew[0], italic[2] - italic[0], 1);
		assertTrue(rotated[2] - rotated[0] > 3 * (rotated[3] - rotated[1]));
		// Four gives only the size after the font and is still drawn, with ink reaching past 20
		// mm.
		assertTrue(Pdfs.ink(img, 15, 45, 60, 60)[2] > 20);
	}
}
