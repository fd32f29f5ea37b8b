/*
 * Collects translation, rotation, scale and skew settings and turns them into a PDF transformation
 * operator string. Each setter stores its values and flags that transform as present. toString()
 * multiplies only the flagged transforms, in the order held by transformOrder, and prints six
 * entries followed by Tm or cm. Matrices use the row-vector layout with translation in row 2, so
 * [a b 0; c d 0; e f 1] prints as a b c d e f.
 */
package option.io.pdfcommon.util;

/**
 * アフィン変換を行うクラス
 */
public class PdfMetrices {

	public static final int TRANSLATE = 1;
	public static final int ROTATE = 2;
	public static final int SCALE = 3;
	public static final int SKEW = 4;

	public static final int TEXT_TYPE = 1;
	public static final int IMAGE_TYPE = 2;
	public static final int FORM_TYPE = 3;

	/**
	 * The default order is translate, rotate, scale, skew; toString ignores unknown codes, and a
	 * repeated code applies that transform again.
	 */
	private int[] transformOrder = new int[4];
	private float[][] matrix = new float[3][3];
	/**
	 * Flags are only ever set, never cleared, so a transform once set appears in every later
	 * toString result.
	 */
	private boolean hasTranslation = false;
	private boolean hasScale = false;
	private boolean hasRotation = false;
	private boolean hasSkew = false;

	private float translateX;
	private float translateY;
	private float scaleX;
	private float scaleY;
	private float rotateTheta;
	private float skewX;
	private float skewY;

	private int type = 0;

	private PdfUtil util = new PdfUtil();

	public PdfMetrices(int type) {
		this.type = type;
		transformOrder[0] = TRANSLATE;
		transformOrder[1] = ROTATE;
		transformOrder[2] = SCALE;
		transformOrder[3] = SKEW;
	}

	public void setTranslation(float x, float y) {
		this.translateX = x;
		this.translateY = y;
		this.hasTranslation = true;
	}

	public float getTranslationX() {
		return this.translateX;
	}

	public float getTranslationY() {
		return this.translateY;
	}

	public void setScale(float x, float y) {
		this.scaleX = x;
		this.scaleY = y;
		this.hasScale = true;
	}

	public float getScaleX() {
		return this.scaleX;
	}

	public float getScaleY() {
		return this.scaleY;
	}

	public void setRotation(float theta) {
		// Takes degrees and stores radians; for example 180 becomes π, which is what
		// getRotateTheta returns.
		this.rotateTheta = (float) Math.PI * theta / 180.0F;
		this.hasRotation = true;
	}

	public float getRotateTheta() {
		return this.rotateTheta;
	}

	public void setSkew(float sx, float sy) {
		this.skewX = (float) Math.PI * sx / 180.0F;
		this.skewY = (float) Math.PI * sy / 180.0F;
		this.hasSkew = true;
	}

	public float getSkewX() {
		return this.skewX;
	}

	public float getSkewY() {
		return this.skewY;
	}

	/*
	 * 変換順に従って各変換行列を左から掛け合わせ、PDFの行列演算子として出力する。
	 */
	public final String toString() {
		// matrix is reset to identity on every call, so repeated calls give the same string; mat
		// is scratch space and is re-initialised before each step because multiply returns a new
		// array.
		setIdentity(matrix);
		float[][] mat = new float[3][3];
			for(int i = 0; i < transformOrder.length; i++) {
				switch(transformOrder[i]) {
				case TRANSLATE:
					if(hasTranslation) {
						setIdentity(mat);
						mat[2][0] = translateX;
						mat[2][1] = translateY;
						// Each step multiplies on the left, so the default order yields
						// Skew·Scale·Rotate·Translate; translation (10,20) plus scale (2,3) gives
						// rows [2 0 0],[0 3 0],[10 20 1], printed as 2 0 0 3 10 20, leaving the
						// offset unscaled.
						matrix = multiply(mat, matrix);
					}
					break;
				case ROTATE:
					if(hasRotation) {
						setIdentity(mat);
						float cosr = (float)Math.cos(rotateTheta);
						float sinr = (float)Math.sin(rotateTheta);
						mat[0][0] = cosr;
						mat[0][1] = sinr;
						mat[1][0] = -sinr;
						mat[1][1] = cosr;
						matrix=multiply(mat, matrix);
					}
					break;
				case SCALE:
					if(hasScale) {
						setIdentity(mat);
						mat[0][0] = scaleX;
						mat[1][1] = scaleY;
						matrix=multiply(mat, matrix);
					}
					break;
				case SKEW:
					if(hasSkew) {
						setIdentity(mat);
						float tanx = (float)Math.tan(skewX);
						float tany = (float)Math.tan(skewY);
						mat[0][0] = 1;
						mat[0][1] = tanx;
						mat[1][0] = tany;
						mat[1][1] = 1;
						matrix=multiply(mat, matrix);
					}
					break;
				default:
					break;
				}
			}

			return toString(matrix[0][0], matrix[0][1], 
					matrix[1][0], matrix[1][1],
					matrix[2][0], matrix[2][1]);
	}

	private static void setIdentity(float[][] mat) {
		if(null==mat) return;
		int w = mat.length;
		int h = mat[0].length;
		for(int i=0;i<w;i++) {
			for(int j=0;j<h;j++) {
				mat[i][j] = i==j?1:0;
			}
		}
	}

	public String toString(float m11, float m12, float m21, float m22, float m31, float m32) {
		StringBuffer buf = new StringBuffer();
		buf.append(util.formatPrint(m11) + " ");
		buf.append(util.formatPrint(m12) + " ");
		buf.append(util.formatPrint(m21) + " ");
		buf.append(util.formatPrint(m22) + " ");
		buf.append(util.formatPrint(m31) + " ");
		buf.append(util.formatPrint(m32) + " ");
		// Only TEXT_TYPE gives Tm; IMAGE_TYPE, FORM_TYPE and any other value give cm. Numbers use
		// PdfUtil's default of four decimal places.
		if(type == TEXT_TYPE) {
			buf.append("Tm\n");
		} else {
			buf.append("cm\n");
		}
		
		return buf.toString();
	}

	/**
	 * @return Returns the type.
	 */
	public int getType() {
		return type;
	}
	/**
	 * @param type The type to set.
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * @return Returns the transformOrder.
	 */
	public int[] getTransformOrder() {
		return transformOrder;
	}
	/**
	 * @param transformOrder The transformOrder to set.
	 */
	public void setTransformOrder(int[] transformOrder) {
		if(null==transformOrder) throw new NullPointerException();
		// The array itself is kept, so later changes made by the caller alter the order toString
		// uses.
		this.transformOrder = transformOrder;
	}

	public float[][] multiply(float[][] m1, float[][] m2) {
		if(null==m1 || null==m2 || m1.length!=m2.length)throw new IllegalArgumentException();
		
		// Only row counts are compared; both inputs are treated as square with m1's row width.
		int a = m1.length;
		int b = m1[0].length;
		float[][] res = new float[a][b];
		for(int k = 0; k < a; k++){
			for(int i = 0; i < b; i++){
				for(int j = 0; j < b; j++){
					res[k][i] += m1[k][j] * m2[j][i];
				}
			}
		}
		return res;
	}
}
