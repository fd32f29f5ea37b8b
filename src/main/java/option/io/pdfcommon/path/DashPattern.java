package option.io.pdfcommon.path;

/**
 * pdf의 pdf operator(그래픽 스테이트) 중 D(대문자이다)연산자에 해당한다
 * <p>
 * 이 연산자는 스트로크의 점선 패턴을 지정
 * 그래픽 스테이트의 끊나는 배열과 위상 파라미터로서 정의
 * @see LineStyle
 * @see DashPattern#DashPattern(float[], float) 
 * @see DashPattern#DashPattern(float[]) 
 * @see DashPattern#DashPattern()
 */

public class DashPattern {

	/**
	 * Shared by every pattern made with the no-argument constructor. Its two zeros are skipped by
	 * toString, so it prints as "[ ] 0.0 d".
	 */
	public static final float[] SOLID_LINE = new float[]{0, 0};
	private float[] mDashArray;
	private float mPhase;
	/**
	 * 기본 생성자로서 실선(SOLID_LINE) 패턴으로 대시 패턴이 결정된다
	 */
	public DashPattern() {
		this(SOLID_LINE);
	}
	/**
	 * 번호의 배열을 매개변수로 값은 {unit, unit, ...}과 같이 표현되
	 * {length, space, length, space, ...}와 같이 입력된 순번으로 스트라이프 간격을 결정한다
	 * @param dashArray 좌표의 주기 
	 */
	public DashPattern(float[] dashArray) {
		this(dashArray, 0);
	}
	
	/**
	 * 번호의 배열과 단위 위치를 다를 매개변수로서 사용 아키텍처 별위 공간의 나눔의 순서를 정할 수 있다
	 * <p>
	 * numbers이 우수에는 단위 스페이스로 나는 순서에 영향을 미치고, 그 배 반복성의 스트라이프 패턴을 만들어 내게 된다
	 * 이때 {unit, unit, ...} 형식으로 반드시 짝수로 입력이 되어야 실제 스트라이프 패턴의 반복 한 주기가 나타나게 된다
	 * @param phase Coordinat 값들에 따른 지역화 오프셋
	 * @param dashArray Coordinat 값들에 따른 선 스타일변경 스트라이프 갯수 
	 */
	public DashPattern(float[] dashArray, float phase) {
		if (dashArray == null)
			throw new NullPointerException();
		// The array is kept as given, not copied, so later changes by the caller change this
		// pattern and its output.
		mDashArray = dashArray;
		mPhase = phase;
	}
	/**
	 * pdf format에서 사용하는 스트링으로 변경한다
	 * <p>
	 * pdf format에서 사용할 수 있는 stroke 값을 생성해 낼 수 있다. 값이 0인 항목은 출력하지 않는다
	 * @return pdf format에서 사용할 수 있는 문자열
	 */
	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer("[");

		for (int i = 0; i < mDashArray.length; i++) {
			// Zero entries are left out. For example, {3, 0, 2} with phase 0 prints "[ 3.0 2.0 ]
			// 0.0 d".
			if (mDashArray[i] != 0) {
				sb.append(" ");
				sb.append(mDashArray[i]);
			}
		}

		sb.append(" ] ");
		sb.append(mPhase);
		sb.append(" d");
		return sb.toString();
	}

	/**
	 * 객체를 비교한다 이때 Dash Pattern 내의 <code>mDashArray</code>의 모든 값과 <code>mPhase</code>가 equals의 판단에 사용된다
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj == this)
			return true;

		if (!(obj instanceof DashPattern))
			return false;

		DashPattern pattern = (DashPattern) obj;

		// Arrays of different length never match, even when the extra entries are zero and print
		// the same.
		if (pattern.mDashArray.length != mDashArray.length)
			return false;

		for (int i = 0; i < pattern.mDashArray.length; i++) {
			if (pattern.mDashArray[i] != mDashArray[i])
				return false;
		}

		if (pattern.mPhase != mPhase)
			return false;

		return true;
	}
}
