/*
 * Keeps a template PathText for text items and gives out a fresh copy of it on each request.
 */
package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * 텍스트 아이템의 어트리뷰트
 * @see PathText
 */
public class ItemTextAttribute extends ItemAttribute {

	private PathText mPathText;

	public ItemTextAttribute(PathText pathText) {
		// The template's text becomes the item name and is then emptied, so copies carry no text
		// until ItemText fills it in.
		super(pathText.mText);
		mPathText = pathText;
		mPathText.mText = "";
	}

	@Override
	public Object getAttribute() {
		PathText pathText = new PathText(mPathText.mText, mPathText.mX, mPathText.mY, mPathText.mFontName, mPathText.mFontSize,
				mPathText.mColor, mPathText.mCenter, mPathText.mStyle, mPathText.mSkew, mPathText.mRotate, mPathText.mWidth,
				mPathText.mType, mPathText.mEmbed);
		pathText.mParamCount = mPathText.mParamCount;
		return pathText;
	}
	/**
	 * 현재 값들을 이용하여 그린다. 현재는 아무 작용을 하지 않는다
	 */
	public boolean draw(Contents contents) {
		return true;
	}
}
