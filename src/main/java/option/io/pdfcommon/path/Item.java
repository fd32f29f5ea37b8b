package option.io.pdfcommon.path;

/**
 * 주로 기본의 폴리곤들 및 이미지 글씨 등 실제적인 아이템들을 가지게 된다 
 */
public abstract class Item implements Path {

	/**
	 * Both names are stored as given, and subclasses read the fields directly.
	 */
	protected String mFormatName, mItemName;

	public Item(String formatName, String itemName) {
		mFormatName = formatName;
		mItemName = itemName;
	}

	/** 
	 * 아이템안의 Attribute를 설정 한다.  각 Item의 형태에 따라 구현이 필요하다
	 *  @param attribute 아이템 Attribute
	*/
	public abstract void setAttribute(ItemAttribute attribute);

	/** Format Name을 가져온다 
	 * @return Format name
	*/
	public String getFormatName() {
		return mFormatName;
	}

	/** Format Item Name을 가져온다
	 * @return Format Item Name 
	*/
	public String getItemName() {
		return mItemName;
	}
}
