/*
 * Checks format files, which live as name.fmt under a format directory in dir and hold fixed
 * drawing lines plus named item slots. A page's "format name" line draws the format, and itemtext
 * and itemimage lines fill its slots as name*item. The first test renders the three-page result
 * and extracts its text. The second test reads a format directly through PdfFormatFactory.
 */
package option.io.pdfcommon.command;

import static option.io.pdfcommon.command.Pdfs.assertColor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import option.io.pdfcommon.path.Format;

class FormatTest {

	@TempDir
	File dir;

	@Test
	void formatsDrawnAndTheirItemsFilled() throws Exception {
		new File(dir, "format").mkdir();
		new File(dir, "image").mkdir();
		// itemtext declares a slot name with its position, font, size and colour; itemimage
		// declares photo with the box 120,200 to 180,240.
		Files.write(new File(dir, "format/form1.fmt").toPath(), String.join("\n",
				"pagesize,A4,0",
				"rect,10,10,200,287,0,0,0,0,1",
				"text #固定の見出し#20*270*Gothic*8",
				"itemtext #name#20*240*Gothic*6*0*0*255",
				"itemtext #city#20*220*Gothic*4*255*0*0",
				"itemimage,photo,0,0,120,200,180,240,0").getBytes("MS932"));
		// A format outside the format directory, reached below only through ../.
		Files.write(new File(dir, "outside.fmt").toPath(), "rect,100,100,150,150,0,0,0,1,1".getBytes());
		// A 3:1 picture in the image directory, later fitted into the photo slot.
		ImageIO.write(ImageTest.picture(300, 100, Color.GREEN), "png", new File(dir, "image/wide.png"));
		String data = "pdfstart\nfilestart,f.pdf\n"
				+ "pagestart\npagesize,A4,0\nformat form1\nitemtext #山田 太郎#form1*name\nitemtext #Tokyo#form1*city\n"
				+ "itemtext #Lost#form1*nosuch\nitemimage,wide.png,form1,photo\npageend\n"
				+ "pagestart\npagesize,A4,0\nformat form1\nitemtext #Suzuki#form1*name\npageend\n"
				+ "pagestart\npagesize,A4,0\nformat missing\nformat ../outside\nitemtext #Alone#missing*name\nline,10,10,100,10,0,0,0,1\n"
				+ "pageend\nfileend\npdfend\n";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("DATA", data.getBytes("MS932"));
		assertEquals("f.pdf", new PdfCommandParser(map, dir.getPath(), dir.getPath()).createPdf());

		File pdf = new File(dir, "f.pdf");
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			assertEquals(3, doc.getNumberOfPages());
			PDFTextStripper stripper = new PDFTextStripper();
			stripper.setEndPage(1);
			// The fixed heading plus the two filled slots; #Lost# for an unknown item adds
			// nothing.
			assertEquals("固定の見出し\n山田 太郎\nTokyo", stripper.getText(doc).trim());
			stripper.setStartPage(2);
			stripper.setEndPage(2);
			// Page two fills only name, so city and photo stay empty.
			assertEquals("固定の見出し\nSuzuki", stripper.getText(doc).trim());
			stripper.setStartPage(3);
			stripper.setEndPage(3);
			// Neither the missing format nor ../outside draws text, and an item of the missing
			// format is dropped.
			assertEquals("", stripper.getText(doc).trim());
		}
		BufferedImage first = Pdfs.render(pdf, 0);
		assertColor(Color.BLACK, first, 10, 150);
		// The name slot's ink starts near its x of 20 mm.
		assertTrue(Pdfs.ink(first, 19, 239, 60, 246)[0] < 22);
		// the 3:1 image is fitted into the 60 x 40 box at its proportions, centred
		assertColor(Color.GREEN, first, 170, 215);
		// The fitted height is 60 / 3 = 20 mm, centred in 40, so the image spans y 210 to 230.
		// Point 225 is in its black upper left quarter, while 205 and 235 lie outside the image.
		assertColor(Color.BLACK, first, 125, 225);
		assertColor(Color.WHITE, first, 150, 205);
		assertColor(Color.WHITE, first, 150, 235);
		BufferedImage second = Pdfs.render(pdf, 1);
		assertColor(Color.BLACK, second, 10, 150);
		// The unfilled photo slot on page two stays white.
		assertColor(Color.WHITE, second, 150, 220);
		BufferedImage third = Pdfs.render(pdf, 2);
		// The plain line after the failed format lines is still drawn, while the outside format's
		// rect at 125,125 is not.
		assertColor(Color.BLACK, third, 50, 10);
		assertColor(Color.WHITE, third, 125, 125);
	}

	@Test
	void formatFileReadLineByLine() throws Exception {
		new File(dir, "format").mkdir();
		File file = new File(dir, "format/f2.fmt");
		// A lowercase size, an itemimage line too short to make a slot, and an unknown command
		// line.
		Files.write(file.toPath(), "pagesize,b5,1\nitemimage,pic,0,0,10,10\nunknown,1\nline,1,1,2,2,0,0,0,1\n".getBytes());
		Format format = PdfFormatFactory.getInstance().getFormat(file.getPath(), "MS932");
		// The format name is the file name without .fmt.
		assertEquals("f2", format.getFormatName());
		// The size name is stored in upper case.
		assertEquals("B5", format.getAttribute().getSize());
		assertEquals(1, format.getAttribute().getDirection());
		// The short itemimage line registers no item.
		assertNull(format.getItemAttribute("pic"));
		// A file that does not exist gives null rather than an exception.
		assertNull(PdfFormatFactory.getInstance().getFormat(new File(dir, "none.fmt").getPath(), "MS932"));
	}
}
