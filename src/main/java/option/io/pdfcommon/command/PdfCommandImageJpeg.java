/*
 * Holds raw JPEG bytes with the width and height that PdfUtil.readJpegFrame takes from the frame
 * header. Callers either set a path and call the no-argument createImageInfo, or pass bytes
 * directly, before using the getters.
 */
package option.io.pdfcommon.command;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import option.io.pdfcommon.util.PdfUtil;

/**
 * JPEGのデータと、そのフレームヘッダの幅と高さです。
 */
public class PdfCommandImageJpeg {

	private String	mFile;
	private byte[]	mData;
	private int		mWidth;
	private int		mHeight;

	/**
	 * @param file JPEGファイルのパス
	 */
	public void setFile(String file) {
		mFile = file;
	}

	/**
	 * 設定したファイルから読みます。
	 * @throws IOException 読めない場合、JPEGでない場合
	 */
	public void createImageInfo() throws IOException {
		// Reads the whole file at once, so mFile must be set first.
		createImageInfo(Files.readAllBytes(Paths.get(mFile)));
	}

	/**
	 * バイト列から読みます。
	 * @param data JPEGのデータ
	 * @throws IOException JPEGでない場合
	 */
	public void createImageInfo(byte[] data) throws IOException {
		int[] frame = PdfUtil.readJpegFrame(data);
		// The fields are assigned only after the frame check passes, so rejected input leaves
		// earlier data, width and height untouched.
		if (frame == null) throw new IOException("not a JPEG image");
		mData = data;
		mWidth = frame[0];
		mHeight = frame[1];
	}

	public byte[] getData() {
		return mData;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
