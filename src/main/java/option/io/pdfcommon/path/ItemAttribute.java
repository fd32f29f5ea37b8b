package option.io.pdfcommon.path;

/**
 * Item의 Attribute 기본 구현체
 * 각 Item의 Attribtue 구현체는 getAttribute() 메소드를 구현해야 한다.
 */
public abstract class ItemAttribute implements Path {
	/**
	 * Format.getItemAttribute calls equals on this name when searching, so it must not be null
	 * there.
	 */
	protected String mItemName;

	public ItemAttribute(String itemName) {
		mItemName = itemName;
	}

	/** Item 이름 가져온다 
	 * @return Item name
	 * **/
	public String getItemName() {
		return mItemName;
	}
	/**
	 * Attriubte를 가져온다 각 Attribute 구현체는 값을 구현해야 한다.
	 *@return Attribute
	*/
	public abstract Object getAttribute();

	/**
	 * Pattern을 설정한다. 현재는 아무 작용을 하지 않는다
	 * @param name Pattern 이름
	*/
	public void setPattern(String name) { }
	
	/**
	 * Shading을 설정한다. 현재는 아무 작용을 하지 않는다
	 * @param name Pattern 이름
	 */
	public void setShading(String name) { }
}
