/*
 * Renders one page of line, rect, polygon, arc and grouppolygon commands and samples colours in mm
 * to check place, colour, line width, dash, fill and holes. The second test feeds single lines to
 * parseDrawCommand and expects null for unknown, commented, short or empty ones.
 */
package option.io.pdfcommon.command;

import static option.io.pdfcommon.command.Pdfs.assertColor;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShapesTest {

	@TempDir
	File dir;

	@Test
	void shapesInTheirPlacesColoursAndWidths() throws Exception {
		BufferedImage img = Pdfs.render(Pdfs.page(dir,
				"line,10,280,100,280,255,0,0,4",
				"line,10,270,100,270,0,0,255,1",
				"line,10,260,100,260,0,128,0,1,4,4",
				"rect,10,200,50,240,0,0,255,1,0.3",
				"rect,60,200,100,240,255,0,0,0,1",
				"polygon,255,0,255,1,3,110,200,150,200,130,240,0.2",
				"arc,10,120,60,60,0,90,0,128,0,1,0.2",
				"arc,100,120,60,60,0,180,255,0,0,0,1",
				"grouppolygon,0,0,0,1,2,4,10,10,70,10,70,70,10,70,4,30,30,50,30,50,50,30,50,0.2",
				"#rect,10,80,200,100,0,0,0,1,1"), 0);
		// line width in mm: 4 covers 1.5 off the line, 1 does not
		assertColor(Color.RED, img, 55, 281.5f);
		assertColor(Color.BLUE, img, 55, 270);
		// Width 1 reaches only 0.5 mm to either side, so 1.5 mm above the line is white.
		assertColor(Color.WHITE, img, 55, 271.5f);
		// dash 4 on, 4 off
		assertColor(new Color(0, 128, 0), img, 12, 260);
		// The dash from x 10 is on to 14 and off to 18.
		assertColor(Color.WHITE, img, 16, 260);
		// filled and empty rect
		assertColor(Color.BLUE, img, 30, 220);
		assertColor(Color.WHITE, img, 80, 220);
		// The empty rect's left edge at 60 carries its red stroke.
		assertColor(Color.RED, img, 60, 220);
		assertColor(Color.MAGENTA, img, 130, 210);
		// The triangle 110,200 150,200 130,240 covers 130,210 but not 112,235.
		assertColor(Color.WHITE, img, 112, 235);
		// a filled quarter from 0 to 90 degrees (upper right), an open half arc
		assertColor(new Color(0, 128, 0), img, 50, 160);
		assertColor(Color.WHITE, img, 30, 160);
		assertColor(Color.WHITE, img, 50, 140);
		// The half arc's top at 130,180 is stroked; the lower half at 130,120 is not.
		assertColor(Color.RED, img, 130, 180);
		assertColor(Color.WHITE, img, 130, 120);
		// the inner polygon of the group is a hole
		assertColor(Color.BLACK, img, 20, 20);
		assertColor(Color.WHITE, img, 40, 40);
		// the commented rect is not drawn
		assertColor(Color.WHITE, img, 100, 90);
	}

	@Test
	void unknownAndShortCommandsGiveNothing() {
		// Parsing single lines needs no output directory.
		PdfCommandParser parser = new PdfCommandParser(new java.util.HashMap<String, Object>(), dir.getPath(), null);
		// circle is not a known command.
		assertNull(parser.parseDrawCommand("circle,1,2,3"));
		assertNull(parser.parseDrawCommand("#line,1,2,3,4,0,0,0,1"));
		// Three fields after the text are too few; with the size added, the line parses.
		assertNull(parser.parseDrawCommand("text #abc#1*2*font"));
		assertNull(parser.parseDrawCommand(""));
		assertTrue(parser.parseDrawCommand("text #abc#1*2*font*3") != null);
	}
}
