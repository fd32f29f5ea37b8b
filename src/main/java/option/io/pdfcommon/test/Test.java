/*
 * Builds a PDF by passing the contents of input.txt from the current directory to
 * PdfCommandParser, after registering fonts, with output to the current directory and compression
 * off.
 */
package option.io.pdfcommon.test;

import com.kt.io.AbstFile;
import com.kt.util.UtilDate;

import d.d_2;

import java.io.File;
import java.util.Hashtable;

import option.io.pdfcommon.command.PdfCommandParser;
import option.io.pdfcommon.font.FontFactory;

public class Test {

	/**
	 * Concatenates the current date and time parts from UtilDate; the separators between hour,
	 * minute and second are full-width colons, not ASCII colons.
	 */
	private static String filename =
		"test"
		+ UtilDate.getYear() + "-"
		+ UtilDate.getMonth() + "-"
		+ UtilDate.getDay() + "_"
		+ UtilDate.getHour() + "："
		+ UtilDate.getMin() + "："
		+ UtilDate.getSec()
		+ ".pdf";

	/**
	 * Commands nest as pdfstart, filestart, pagestart, then drawing commands, then pageend,
	 * fileend and pdfend; both file commands carry filename.
	 */
	private static String[] pdftext = {
		"pdfstart",
		"filestart," + filename,
		"pagestart,0",

		"pagesize,A4,0",

		"#rect 96,178,145,161,0,0,255,1,0.0242,0,0",


		"#text #4#147*140*ＭＳ 明朝*4*0*0*0*0*0*0*0*100*spaceX*1",
		"#text #あいうえお#147*140*ＭＳ 明朝*3.0*0*0*0*0*0*0.0*-0.0*15.0*spaceX*0",

		"polygon 255,0,255,0,4,91,273,107.5,273,107.5,280,91,280,0.1515,0,0",
		"polygon 255,0,255,0,4,91,273,107.5,273,107.5,280,91,280,0.1515,0,0",

		"pageend,0",
		"fileend," + filename,

		"pdfend"
	};

	/**
	 * Between the two [multiline] markers lies one path block: path,start, subpaths each opened by
	 * moveto and ended by close, then fill and stroke, then path,end.
	 */
	private static String[] pdfLine = {
			"pdfstart",
			"filestart," + filename,
			"pagestart,0",

			"pagesize,A4,0",

			"polygon 255,0,255,0,4,91,273,107.5,273,107.5,280,91,280,0.1515,0,0",
			"polygon 255,0,255,0,4,91,273,107.5,273,107.5,280,91,280,0.1515,0,0",


			"[multiline]",

			"path,start",

			"moveto,100,100",
			"lineto,120,100",
			"bezier1,135,100,135,120,120,120",
			"lineto,100,120",
			"close",

			"moveto,105,105",
			"lineto,125,105",
			"lineto,125,115",
			"lineto,105,115",
			"close",

			"fill,0,0,0,0",
			"stroke,255,0,0,1,0,0",
			"path,end",


			"[multiline]",
			"pageend,0",
			"fileend," + filename,

			"pdfend"
		};

	public static void main(String[] args) {
		Hashtable dataTable = new Hashtable();

		String inputdir = "./";
		String outputdir = "./";

		/** 入力ファイルバッファ */
		AbstFile fileBuf;

		// 入力ファイルを読み込む
		fileBuf = new AbstFile();
		// The file's data goes into the table under the key DATA, and the table is then handed to
		// the parser.
		fileBuf.InputStreamToBuffer(new File(inputdir, "input.txt"));
		dataTable.put("DATA", fileBuf.getData());

		d_2.d = true;

		 // Font directory, extensions and name mappings are all set before the parser is created
		 // and createPdf runs.
		 FontFactory.setFontDirectory("C:\\WINNT\\Fonts");
		 FontFactory.addExtension("ttf");
		 FontFactory.addExtension("ttc");
		 // Each row maps a font name used in text commands, such as ＭＳ 明朝 above, to a font file
		 // base name and the face number in a .ttc file.
		 FontFactory.setUseFonts(
				 	new String[][] {
				 	{ "ＭＳ ゴシック", "msgothic", "0" },
				 	{ "ＭＳ Ｐゴシック", "msgothic", "1" },
				 	{ "ＭＳ 明朝", "msmincho", "0" },});

		PdfCommandParser parser =
			new PdfCommandParser(
					dataTable,
					inputdir,
					outputdir
			);
		parser.setCompressMode(false);
		parser.createPdf();
	}

}
