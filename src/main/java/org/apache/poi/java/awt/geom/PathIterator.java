/*
 * Declares segment-type and winding-rule constants plus a cursor over path segments: callers check
 * isDone, read the current segment's type and coordinates, then call next.
 */
package org.apache.poi.java.awt.geom;

public interface PathIterator {
	public static final int SEG_CUBICTO = 3;
	public static final int SEG_QUADTO = 2;
	public static final int SEG_LINETO = 1;
	public static final int SEG_MOVETO = 0;
	public static final int SEG_CLOSE = 4;
	public static final int WIND_EVEN_ODD = 0;
	public static final int WIND_NON_ZERO = 1;
	
	void next();
	int currentSegment(float[] coords);
	int currentSegment(double[] coords);
	int getWindingRule();
	boolean isDone();
}
