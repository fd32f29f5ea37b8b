/*
 * Text item that puts its own text into a PathText taken from its attribute and draws through it.
 */
package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * 텍스트 Item
 */
public class ItemText extends Item {

	protected String mText;

	protected PathText mAttr;

	public ItemText(String formatName, String itemName, String text) {
		super(formatName, itemName);
		mText = text;
	}

	/**
	 * @param attribute PathText
	 */
	@Override
	public void setAttribute(ItemAttribute attribute) {
		// An attribute that yields no PathText leaves any earlier one in place.
		Object attr = attribute != null ? attribute.getAttribute() : null;
		if (attribute != null && attr instanceof PathText) {
			mAttr = (PathText) attr;

			mAttr.mText = mText;
		}
	}

	public boolean draw(Contents contents) {
		
		// Before a valid attribute, nothing is drawn.
		if (mAttr == null)
			return true;
		return mAttr.draw(contents);
	}

	public void setPattern(String patternName) {
	}

	public void setShading(String patternName) {
	}

}
