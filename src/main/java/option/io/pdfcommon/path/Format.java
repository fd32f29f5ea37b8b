package option.io.pdfcommon.path;

import java.util.Vector;

import option.io.pdfcommon.document.Contents;

/**
 * Format 또는 한장의 페이지를 그랠 수 있는 정보를 가지고 있다
 * Format에는 FormatAtribute와 한개이상의 ItemAttribute 포함이 될 수 있다
 * @see FormatAttribute
 * @see ItemAttribute
 */
public class Format implements Path {

	private String mFormatName;
	private String mAbsolutePath;
	private FormatAttribute mAttribute;
	/**
	 * Holds drawable paths in the order they were added. A FormatAttribute is never stored here.
	 */
	private Vector mPaths;

	public Format(String formatName, String absolutePath) {
		mFormatName = formatName;
		mAbsolutePath = absolutePath;
		mPaths = new Vector();
	}

	/**
	 * ItemAttribute 또는 그밖에 Item Path를 추가한다
	 * FormatAttribute가 들어오면 Format Attribute로 설정한다
	 * @param path ItemAttribute또는 그밖에 Item Path 
	 */
	public void add(Path path) {
		if (path == null)
			throw new NullPointerException();

		// A FormatAttribute replaces any earlier one instead of being appended, so draw never
		// reaches it.
		if (path instanceof FormatAttribute) {
			setAttribute((FormatAttribute) path);
		} else {
			mPaths.addElement(path);
		}
	}

	/**
	 * FormatAttribute을 추가한다
	 * @param attribute Format Attriute
	 */
	public void setAttribute(FormatAttribute attribute) {
		mAttribute = attribute;
	}
	/**
	 * FormatAttribute을 가진다
	 * @return Format Attriute
	 */
	public FormatAttribute getAttribute() {
		return mAttribute;
	}
	/**
	 * Format name을 가진다
	 * @return Format name
	 */
	public String getFormatName() {
		return mFormatName;
	}
	/**
	 * Format path을 가진다
	 * @return Format path
	 */
	public String getAbsolutePath() {
		return mAbsolutePath;
	}

	/**
	 * ItemAttribute을 가진다
	 * @param itemName 가질 ItemAttribute Name
	 * @return ItemAttribute, 없으면 null
	 */
	public ItemAttribute getItemAttribute(String itemName) {
		// Returns the first ItemAttribute whose name matches. A later one with the same name
		// cannot be reached here.
		for (int i = 0; i < mPaths.size(); i++) {
			Path path = (Path) mPaths.elementAt(i);
			if (path instanceof ItemAttribute) {
				ItemAttribute attr = (ItemAttribute) path;
				if (attr.getItemName().equals(itemName)) {
					return attr;
				}
			}
		}
		return null;
	}

	/**
	 * 추가된 Path를 그린다
	 */
	public boolean draw(Contents contents) {
		// Paths are drawn in the order they were added. Their return values are ignored, and this
		// always returns true.
		for (int i = 0; i < mPaths.size(); i++) {
			Path path = (Path) mPaths.elementAt(i);
			path.draw(contents);
		}
		return true;
	}

	/**
	 * Pattern을 설정한다. 현재는 아무 작용을 하지 않는다
	 */
	public void setPattern(String patternName) {
	}
	/**
	 * Shading을 설정한다. 현재는 아무 작용을 하지 않는다
	 */
	public void setShading(String shadingName) {
	}

	/**
	 * 객체를 비교한다 
	 * @param obj index가 비교될 객체<br>
	 * @return true : 		equals된 상태  <br>
	 *			  false : 		equals가 되지 않은 상태
	 **/
	@Override
	public final boolean equals(Object obj) {
		if (obj == this)
			return true;

		if (!(obj instanceof Format))
			return false;

		Format format = (Format) obj;

		// Only the format name is compared. The path, attribute and items do not affect equality.
		return mFormatName.equals(format.mFormatName);
	}
}
