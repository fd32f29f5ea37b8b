/*
 * Checks the image and jpeg commands. Files come from the image directory under dir, and map
 * entries named im plus the command's name supply JPEG bytes or an int RGB pixel array. Each image
 * is placed in a box in mm with an optional angle. The first test lists the page's image XObjects
 * and samples the rendering; the second checks JPEG size reading and failures directly. picture
 * draws test images whose black upper left quarter shows where an image landed and which way up it
 * is.
 */
package option.io.pdfcommon.command;

import static option.io.pdfcommon.command.Pdfs.assertColor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageTest {

	@TempDir
	File dir;

	/** An image of one colour with a black upper left quarter. */
	static BufferedImage picture(int w, int h, Color color) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, w / 2, h / 2);
		return img;
	}

	/**
	 * Encodes to JPEG bytes in memory, the form the map entries expect.
	 */
	static byte[] jpeg(BufferedImage img) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", bos);
		return bos.toByteArray();
	}

	@Test
	void imagesFromFilesAndTheMapInTheirBoxes() throws Exception {
		File images = new File(dir, PdfDrawCommandParser.IMAGE_DIRECTORY);
		images.mkdir();
		ImageIO.write(picture(200, 100, Color.RED), "png", new File(images, "red.png"));
		ImageIO.write(picture(120, 80, Color.GREEN), "jpg", new File(images, "green.jpg"));
		ImageIO.write(picture(120, 80, Color.GREEN), "jpg", new File(dir, "outside.jpg"));
		Map<String, Object> map = new HashMap<String, Object>();
		// JPEG bytes for "jpeg,blue", a line that states the 60 by 60 pixel size itself.
		map.put("imblue", jpeg(picture(60, 60, Color.BLUE)));
		// 100 packed RGB ints, row by row; the "image,mem" line supplies the 10 by 10 size that
		// the array lacks.
		map.put("immem", picture(10, 10, Color.YELLOW).getRGB(0, 0, 10, 10, null, 0, 10));

		// Fields are the name, pixel width and height (0 for a file), two corners in mm and an
		// angle. The last three image lines name absent or outside files and must add nothing.
		File pdf = Pdfs.page(dir, map,
				"image,red.png,0,0,20,280,20,280,0",
				"jpeg,green.jpg,120,80,100,280,160,240,0",
				"jpeg,blue,60,60,20,200,60,160,0",
				"image,mem,10,10,100,200,140,160,0",
				"image,red.png,200,100,20,100,80,70,30",
				"image,nosuch.png,0,0,20,50,20,50,0",
				"image,../outside.jpg,0,0,20,50,20,50,0",
				"jpeg,../outside.jpg,120,80,20,50,60,20,0",
				"line,10,10,200,10,0,0,255,2");
		List<String> found = new ArrayList<String>();
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			PDResources resources = doc.getPage(0).getResources();
			for (COSName name : resources.getXObjectNames()) {
				PDImageXObject image = (PDImageXObject) resources.getXObject(name);
				found.add(image.getWidth() + "x" + image.getHeight() + image.getSuffix());
			}
		}
		// Five images appear in command order: the rejected lines add no XObject, JPEGs stay jpg
		// and the rest are stored as png.
		assertEquals("[200x100png, 120x80jpg, 60x60jpg, 10x10png, 200x100png]", found.toString());

		BufferedImage img = Pdfs.render(pdf, 0);
		// a file image without a size takes its pixels at 72 dpi: 200 x 100 px = 70.6 x 35.3 mm, below y
		assertColor(Color.BLACK, img, 25, 275);
		assertColor(Color.RED, img, 85, 250);
		assertColor(Color.WHITE, img, 95, 250);
		assertColor(Color.WHITE, img, 30, 243);
		assertColor(Color.GREEN, img, 150, 245);
		assertColor(Color.BLACK, img, 110, 275);
		// The blue box spans 20..60 by 160..200, so 55,165 is its lower right, outside the black
		// quarter.
		assertColor(Color.BLUE, img, 55, 165);
		// The pixel-array image keeps its rows upright, so 135,165 lies in its yellow lower right.
		assertColor(Color.YELLOW, img, 135, 165);
		// turned by 30 degrees counter-clockwise about its lower left corner
		assertColor(Color.RED, img, 55, 100);
		assertColor(Color.WHITE, img, 75, 72);
		// The line after the rejected images is still drawn.
		assertColor(Color.BLUE, img, 100, 10);
	}

	@Test
	void jpegFrameSizeAndNonJpegData() throws Exception {
		PdfCommandImageJpeg jpeg = new PdfCommandImageJpeg();
		// Width and height are read from the JPEG frame header: 33 by 21.
		jpeg.createImageInfo(jpeg(picture(33, 21, Color.RED)));
		assertArrayEquals(new int[] { 33, 21 }, new int[] { jpeg.getWidth(), jpeg.getHeight() });
		// Bytes that are not JPEG throw IOException.
		assertThrows(IOException.class, () -> new PdfCommandImageJpeg().createImageInfo(new byte[] { 1, 2, 3, 4 }));
		// An absent file gives null pixels, not an exception.
		assertNull(new PdfCommandImage(new File(dir, "none.png").getPath()).getPixels());
	}
}
