package d;

/**
 * Stand-in for the outside class d.d_2: holds the debug flag d.
 */
public class d_2 {
	/** When true, the parser also writes the command data to testout.txt. */
	public static boolean d;
}
