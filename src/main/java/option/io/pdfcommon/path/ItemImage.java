/*
 * Image item that copies its pixels and size into a PathImage taken from its attribute, fits it to
 * the output box keeping the aspect ratio, and draws through it.
 */
package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * Image Item
 */
public class ItemImage extends Item {

	protected String mFile;
	protected int[] mImage;
	protected int mWidth, mHeight;

	protected PathImage mAttr;

	public ItemImage(String formatName, String itemName, String file, int[] image, int width, int height) {
		super(formatName, itemName);
		mFile = file;
		mImage = image;
		mWidth = width;
		mHeight = height;
	}
	/**
	 * 이미지의 비율을 유지하도록 출력 크기를 줄이고 남는 여백만큼 가운데로 옮긴다
	 * @param attribute PathImage
	*/
	@Override
	public void setAttribute(ItemAttribute attribute) {
		Object attr = attribute != null ? attribute.getAttribute() : null;
		if (attribute != null && attr instanceof PathImage) {
			mAttr = (PathImage) attr;
			
			mAttr.mImage = mImage;
			mAttr.mWidth = mWidth;
			mAttr.mHeight = mHeight;

			float w = mAttr.mOutputWidth;
			float h = mAttr.mOutputHeight;

			// For output 200x100 and image 400x100, r1 is 0.5 and r2 is 1.0, so height becomes 50
			// and y shifts by 25; equal ratios leave the box unchanged.
			float r1 = mAttr.mOutputWidth / mAttr.mWidth;
			float r2 = mAttr.mOutputHeight / mAttr.mHeight;

			if (r1 > r2) {
				mAttr.mOutputWidth = mAttr.mWidth * r2;
				mAttr.mX += (w - mAttr.mOutputWidth) / 2;
			} else if (r1 < r2) {
				mAttr.mOutputHeight = mAttr.mHeight * r1;
				mAttr.mY += (h - mAttr.mOutputHeight) / 2;
			}
		}
	}

	public boolean draw(Contents contents) {
		// Without a PathImage attribute nothing is drawn, still reporting success.
		if (mAttr == null)
			return true;
		return mAttr.draw(contents);
	}
	public void setPattern(String patternName) {
	}
	public void setShading(String patternName) {
	}

}
