/*
 * Formats values for PDF output: numbers with fixed decimal places, D: date strings, literal and
 * hex strings. It also reads a JPEG frame header. formatPrint reuses one formatter and
 * reconfigures it only when the place count changes.
 */
package option.io.pdfcommon.util;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * PDFで利用するユーティリティｸﾗｽ
 */
public class PdfUtil {

	private SimpleDateFormat dateFormat = new SimpleDateFormat("'D:'yyyyMMddHHmmss");
	private GregorianCalendar calendar = new GregorianCalendar();

	private DecimalFormat numberFormat = new DecimalFormat();

	private FieldPosition fieldPosition = new FieldPosition(0);

	/**
	 * -1 matches no place count, so the first formatPrint call always sets the fraction digits.
	 */
	private int currentDigits = -1;

	private int userDigits;

	protected void finalize() throws Throwable {
		dateFormat = null;
		calendar = null;
		numberFormat = null;
		fieldPosition = null;
		super.finalize();
	}

	public PdfUtil() {
		this(4);
	}

	public PdfUtil(int digits) {
		this.userDigits = digits;
	}

	public String toTextString(String text) {
		StringBuffer buf = new StringBuffer();
		buf
			.append("(")
			.append(text)
			.append(")");
		return buf.toString();
	}

	public String toDateString(Date date) {
		return dateFormat.format(date);
	}


    public String formatPrint(float digit) {
    	return formatPrint(digit, userDigits);
    }

	/**
	 * 数値を小数点以下の桁数を揃えて文字列に出力する。
	 *
	 * @param digit 数値
	 * @param place 小数点以下の桁数
	 *
	 * @return 処理後文字列
	 */
	public String formatPrint(float digit, int place) {
		StringBuffer buf = new StringBuffer();

		// With grouping off and four places, 1234.5 prints as 1234.5000 with no grouping
		// separator.
		numberFormat.setGroupingUsed(false);


    	if(place != currentDigits) {
		    numberFormat.setMinimumFractionDigits(place);
		    numberFormat.setMaximumFractionDigits(place);
		    currentDigits = place;
    	}

		buf = numberFormat.format(digit, buf, fieldPosition);
		return buf.toString();
	}

	/**
	 * @return Returns the userDigits.
	 */
	public int getUserDigits() {
		return userDigits;
	}

	/**
	 * @param displayDigits The userDigits to set.
	 */
	public void setUserDigits(int displayDigits) {
		this.userDigits = displayDigits;
	}


	/**
	 * バイト列を16進の文字列にします（PDFの16進文字列の中身）。
	 */
	public static String toHexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		// Masking gives 0..255, so byte -1 becomes FF and 10 becomes 0A.
		for (byte b : data) sb.append(String.format("%02X", b & 0xFF));
		return sb.toString();
	}

	/**
	 * JPEGのフレームヘッダ（SOF）を読みます。
	 * @return { 幅, 高さ, 色成分数 }、JPEGでなければnull
	 */
	public static int[] readJpegFrame(byte[] data) {
		if (data.length < 4 || (data[0] & 0xFF) != 0xFF || (data[1] & 0xFF) != 0xD8) return null;
		int i = 2;
		// Each pass expects a marker at i; the i+9 bound keeps the SOF fields read below inside
		// the array, and a non-marker byte ends the walk with null.
		while (i + 9 < data.length && (data[i] & 0xFF) == 0xFF) {
			int marker = data[i + 1] & 0xFF;
			if (marker == 0xFF) {		// 埋め草
				i++;
				continue;
			}
			// SOF0..SOF15（DHT, JPG, DAC を除く）
			if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
				// In an SOF segment, i+5..i+6 hold the height, i+7..i+8 the width and i+9 the
				// component count, so width is returned first.
				return new int[] { ((data[i + 7] & 0xFF) << 8) | (data[i + 8] & 0xFF),
						((data[i + 5] & 0xFF) << 8) | (data[i + 6] & 0xFF), data[i + 9] & 0xFF };
			}
			// Skips the two marker bytes plus the segment length, which includes its own two
			// length bytes; a length of 16 moves i forward 18.
			i += 2 + (((data[i + 2] & 0xFF) << 8) | (data[i + 3] & 0xFF));
		}
		return null;
	}
}
