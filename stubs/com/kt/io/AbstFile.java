package com.kt.io;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;

/**
 * Stand-in for the outside com.kt.io.AbstFile: a byte buffer read line by line in a given
 * encoding. Only the members that this project calls.
 */
public class AbstFile {

	private byte[] mData;
	private BufferedReader mReader;

	/**
	 * Sets the bytes to read.
	 * @param data the bytes
	 */
	public void setData(byte[] data) {
		mData = data;
	}

	/**
	 * @return the bytes held
	 */
	public byte[] getData() {
		return mData;
	}

	/**
	 * Opens the bytes for reading.
	 * @param encoding the encoding of the text
	 * @return the reader, or null when the bytes cannot be read in that encoding
	 */
	public BufferedReader openReadFileFromBuffer(String encoding) {
		try {
			mReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(mData), encoding));
		} catch (Exception e) {
			mReader = null;
		}
		return mReader;
	}

	/**
	 * @return the next line, or null at the end
	 */
	public String readLineFromBuffer() {
		try {
			return mReader.readLine();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Ends the reading.
	 */
	public void closeReadFileFromBuffer() {
		mReader = null;
	}

	/**
	 * Reads a whole file into the buffer; the buffer is null when the file cannot be read.
	 * @param file the file
	 */
	public void InputStreamToBuffer(File file) {
		try {
			mData = Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			e.printStackTrace();
			mData = null;
		}
	}
}
