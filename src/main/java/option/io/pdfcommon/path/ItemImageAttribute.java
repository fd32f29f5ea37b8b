/*
 * Holds a template PathImage and hands out a fresh copy on each request.
 */
package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * 이미지 아이템의 어트리뷰트
 * @see PathImage
 */
public class ItemImageAttribute extends ItemAttribute {

	private PathImage mPathImage;

	public ItemImageAttribute(String itemName, PathImage pathImage) {
		super(itemName);
		mPathImage = pathImage;
	}

	@Override
	public Object getAttribute() {
		// Each call builds a new PathImage with a copied pixel array, so ItemImage can resize and
		// move it without changing the template; null or empty pixels give null.
		int[] image = null;
		if (mPathImage.mImage != null && mPathImage.mImage.length > 0) {
			image = new int[mPathImage.mImage.length];
			System.arraycopy(mPathImage.mImage, 0, image, 0, mPathImage.mImage.length);
		}

		return new PathImage(image, mPathImage.mWidth, mPathImage.mHeight, mPathImage.mX, mPathImage.mY,
					mPathImage.mOutputWidth, mPathImage.mOutputHeight, mPathImage.mAngle);

	}
	/**
	 * 이미지를 그린다 현재는 아무 작용을 하지 않는다.
	 */
	public boolean draw(Contents contents) {
		return true;
	}
}
