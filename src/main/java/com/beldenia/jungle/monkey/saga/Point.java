package com.beldenia.jungle.monkey.saga;

/**
 * A tile position on the map; visible marks an enemy that may fall off ledges.
 */
public final class Point {
	public int x;
	public int y;
	public boolean visible;

	public Point(int x, int y) {
		// Without the flag, the point is visible.
		this(x, y, true);
	}

	public Point(int x, int y, boolean visible) {
		this.x = x;
		this.y = y;
		this.visible = visible;
	}
}
