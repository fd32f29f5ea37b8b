package com.kt.util;

import java.util.Vector;

/**
 * Stand-in for the outside com.kt.util.RefList: a list of references (addElement, size,
 * elementAt), served here by Vector.
 */
public class RefList extends Vector<Object> {
}
