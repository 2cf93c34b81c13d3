/*
 * Tile-based collision tests against the visible layer named "main" of one shared TiledMap, plus a
 * point-sampling hit test for Banana actors. setMap must run first: it stores the map, the tile
 * size read from the map properties and the right-hand world limit in static fields that every
 * other method reads. World coordinates become tile indices by dividing by the tile size, with a
 * 15-unit margin pulled in from the sides.
 */
package com.beldenia.jungle.monkey.saga;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.beldenia.jungle.monkey.saga.actors.Banana;

import java.util.ArrayList;

public final class TileCollision {
	private static TiledMap map;
	private static int tileWidth;
	private static int tileHeight;
	private static int limitX;
	// 角色到参数map两边墙的最小距离
	private static int margin = 15;

	// 透过setMap来取得地图对象，与右边界位置
	public static void setMap(final TiledMap map, int limitX) {
		TileCollision.map = map;
		MapProperties mapProperties = map.getProperties();
		// The map must define tilewidth and tileheight as Integer values; a missing one makes this
		// unboxing throw.
		TileCollision.tileWidth = (Integer) mapProperties.get("tilewidth");
		TileCollision.tileHeight = (Integer) mapProperties.get("tileheight");
		TileCollision.limitX = limitX;
	}

	// 两旁墙壁碰撞测试
	public static boolean touchesDeadlyTile(boolean isPlayerL, boolean isPlayerR, boolean isPlayerD,
									   float oldX, float oldY, float width, float height) {
		boolean currentTileRet = false;

		// Only the first true flag counts, in the order left, right, down. Example: oldY 40,
		// height 64 and tileHeight 32 probe rows 1, 2 and 3 of a single column.
		if (isPlayerL) {
			int leftTile = (int) (oldX + margin) / tileWidth;

			int topTile = (int) oldY / tileHeight;
			int midTile = (int) (oldY + height / 2) / tileHeight;
			int bottomTile = (int) (oldY + height) / tileHeight;

			currentTileRet = hasBlockingTile(leftTile, topTile, leftTile,
					midTile, leftTile, bottomTile);
		}

		else if (isPlayerR) {
			int rightTile =  (int)(oldX+width - margin) / tileWidth;
			int topTile = (int) oldY / tileHeight;
			int midTile = (int) (oldY + height / 2) / tileHeight;
			int bottomTile = (int) (oldY + height) / tileHeight;
			currentTileRet = hasBlockingTile(rightTile, topTile, rightTile, midTile, rightTile, bottomTile);
		}

		else if (isPlayerD) {
			// Probes one row, at oldY, across three columns: the inset left edge, the centre and
			// the inset right edge.
			int leftTile = (int) (oldX + margin) / tileWidth;
			int topTile = (int) oldY / tileHeight;
			int midTile = (int) ((oldX + oldX + width) / 2) / tileWidth;
			int bottomTile = (int)(oldX + width - margin) / tileWidth;

			currentTileRet = hasBlockingTile(leftTile, topTile, midTile, topTile, bottomTile, topTile);
		}

		return currentTileRet;
	}

	// 获得指定区域名称为main的属性cell是否为100
	private static boolean hasBlockingTile(int tile1X, int tile1Y, int tile2X,
			int tile2Y, int tile3X, int tile3Y) {

		// Every visible layer is cast to a tile layer before its name is checked, so visible
		// layers must all be tile layers.
		for (MapLayer layer : map.getLayers()) {
			if (!layer.isVisible()) {
				continue;
			}
			TiledMapTileLayer tileLayer = (TiledMapTileLayer) layer;
			if (!(tileLayer.getName().equals("main"))) {
				continue;
			}
			Cell cell1 = tileLayer.getCell(tile1X, tile1Y);
			Cell cell2 = tileLayer.getCell(tile2X, tile2Y);
			Cell cell3 = tileLayer.getCell(tile3X, tile3Y);
			// Returns true on the first main layer holding a probed tile of id 100. Probes outside
			// the layer give null cells, which count as empty.
			if (cell1 != null && cell1.getTile().getId() == 100
					|| cell2 != null && cell2.getTile().getId() == 100
					|| cell3 != null && cell3.getTile().getId() == 100) {
				return true;
			}
		}
		return false;
	}

	// 是否达到右边世界尽头
	public static boolean isBeyondLimit(float x, float width) {
		// Example: limitX 3200, x 3150 and width 80 give 3150+80-15 = 3215, which is at least
		// 3200, so true.
		if (x + width - margin >= limitX) {
			return true;
		} else
			return false;
	}

	// 两物碰撞测试，主要针对不等大小的物体
	private static boolean containsPoint(float x, float y, Banana a) {
		if (x >= a.getX() && x <= (a.getX() + a.getWidth())
				&& y >= a.getY() && y <= (a.getY() + a.getHeight())) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * x1 and y1 act as the width and height of the probing box. Its four corners and four edge
	 * midpoints are tested against each actor's bounds, edges included. The first actor in list
	 * order that contains any of them is returned; a null or empty list gives null.
	 */
	public static Banana findHitActor(float x, float y, float x1, float y1, ArrayList<Banana> array) {
		Banana actor;
		if (array == null || array.size() == 0) {
			return null;
		}
		for (int i = 0; i < array.size(); i++) {
			actor = array.get(i);

			boolean l = containsPoint(x, y, actor);
			boolean m = containsPoint(x, y + y1 / 2, actor);
			boolean ld = containsPoint(x, y + y1, actor);
			boolean bm = containsPoint(x + x1 / 2, y + y1, actor);
			boolean rd = containsPoint(x + x1, y + y1, actor);
			boolean rm = containsPoint(x + x1, y + y1 / 2, actor);
			boolean mall = containsPoint(x + x1 / 2, y, actor);
			boolean r = containsPoint(x + x1, y, actor);
			// 八个检测点之一在物体内即视为碰撞
			if (l || m || ld || bm || rd || rm || mall || r) {
				return actor;
			}
		}
		return null;
	}

	// 支撑墙判定
	public static boolean isClearAbove(float oldX, float oldY, float width, float height,
										   float offset) {
		// Samples the row at the box top plus offset, at the inset left and right columns and
		// their midpoint column. Only the top y value reaches isCellClearAt, since all three y
		// arguments are top.
		int leftTile = (int) (oldX + margin) / tileWidth;
		int leftTopTile = (int) ((oldY + height + offset) / tileHeight);
		int rightTile = (int) ((oldX - margin + width) / tileWidth);
		int rightTopTile = (int) ((oldY + height + offset) / tileHeight);
		int midTile = (leftTile + rightTile) / 2;
		int left = (int) (oldX);
		int right = (int) (oldX + width);
		int middle = (left + right) / 2;
		int top = (int) (oldY + height + offset);
		return allCellsClear(leftTile, leftTopTile, rightTile, rightTopTile,
				midTile, rightTopTile, left, top, right, top, middle, top);
	}

	// 支撑墙判定
	public static boolean isClearBelow(float oldX, float oldY, float width, float height) {
		// Like isClearAbove but probes row (oldY-height)/tileHeight; for example, oldY 100, height
		// 64 and tileHeight 32 give row 1.
		int leftTile = (int) (oldX + margin) / tileWidth;
		int leftTopTile = (int) (oldY - height) / tileHeight;
		int rightTile = (int) ((oldX - margin + width) / tileWidth);
		int rightTopTile = (int) (oldY - height) / tileHeight;
		int midTile = (leftTile + rightTile) / 2;
		int left = (int) (oldX);
		int right = (int) (oldX + width);
		int middle = (left + right) / 2;
		int top = (int) (oldY - height);

		return allCellsClear(leftTile, leftTopTile, rightTile, rightTopTile,
				midTile, rightTopTile, left, top, right, top, middle, top);
	}

	// 两边墙壁碰撞测试
	public static boolean isClearBeside(boolean isPlayerLeft, boolean isPlayerRight,
										   float oldX, float oldY, float width, float height, float offset) {

		// Probes the column 3 units outside the chosen side, at the top row, the bottom row and
		// their average row, sampling the top, bottom and middle y pixels. With neither flag set
		// the result is false.
		if (isPlayerLeft) {
			int leftTileL = (int) (oldX - 3) / tileWidth;
			int leftTileTopL = (int) ((oldY + height) / tileHeight);
			int leftTileR = (int) (oldX - 3) / tileWidth;
			int leftTileBottomR = (int) (oldY) / tileHeight;
			int leftTileML = (leftTileTopL + leftTileBottomR) / 2;
			int left1 = (int) (oldX - 3);
			int top1 = (int) (oldY + height);
			int left = (int) (oldX - 3);
			int bottom = (int) (oldY);
			int middle = (top1 + bottom) / 2;

			return allCellsClear(leftTileL, leftTileTopL, leftTileR, leftTileBottomR,
					leftTileL, leftTileML, left1, top1, left, bottom, left1, middle);
		} else if (isPlayerRight) {

			int rightTileR = (int) ((oldX + width + 3) / tileWidth);
			int rightTileTopR = (int) ((oldY + height) / tileHeight);
			int rightTileL = (int) ((oldX + width + 3) / tileWidth);
			int rightTileBottomL = (int) (oldY) / tileHeight;
			int rightTileMR = (rightTileTopR + rightTileBottomL) / 2;
			int daright1 = (int) (oldX + width + 3);
			int datop1 = (int) (oldY + height);
			int daright = (int) (3 + (oldX + width));
			int dabottom = (int) (oldY);
			int damiddle = (datop1 + dabottom) / 2;

			return allCellsClear(rightTileR, rightTileTopR, rightTileL,
					rightTileBottomL, rightTileR, rightTileMR, daright1, datop1,
					daright, dabottom, daright1, damiddle);
		}
		return false;
	}

	// 多角点测试
	private static boolean allCellsClear(int leftTileL, int leftTileTopL,
										 int leftTileR, int leftTileBottomR, int leftTileML, int leftTileMR,
										 int left1, int top1, int left, int bottom, int left0, int middle) {
		// Only the first visible main layer with a non-null probed cell decides the result. Layers
		// whose three cells are all null are skipped, and if no layer decides, the space counts as
		// clear.
		for (MapLayer layer : map.getLayers()) {
			if (!layer.isVisible()) {
				continue;
			}
			TiledMapTileLayer tileLayer = (TiledMapTileLayer) layer;
			if (!(tileLayer.getName().equals("main"))) {
				continue;
			}
			Cell cell1 = tileLayer.getCell(leftTileL, leftTileTopL);
			Cell cell2 = tileLayer.getCell(leftTileR, leftTileBottomR);
			Cell cell3 = tileLayer.getCell(leftTileML, leftTileMR);
			if (cell1 == null && cell2 == null && cell3 == null) {
				continue;
			}

			int topLeftTileId = -1;
			int bottomLeftTileId = -1;
			int middleLeftTileId = -1;
			int topleft_clear = 0, bottomleft_clear = 0, topright_clear = 0;

			if (cell1 != null)
				topLeftTileId = cell1.getTile().getId();
			if (cell2 != null)
				bottomLeftTileId = cell2.getTile().getId();
			if (cell3 != null)
				middleLeftTileId = cell3.getTile().getId();

			// Each cell must be clear at all three y samples; a null cell counts as clear.
			topleft_clear = isCellClearAt(leftTileL, leftTileTopL, cell1, top1) && isCellClearAt(leftTileL, leftTileTopL, cell1, bottom) && isCellClearAt(leftTileL, leftTileTopL, cell1, middle) ? 1 : 0;
			bottomleft_clear = isCellClearAt(leftTileR, leftTileBottomR, cell2, top1) && isCellClearAt(leftTileR, leftTileBottomR, cell2, bottom) && isCellClearAt(leftTileR, leftTileBottomR, cell2, middle) ? 1 : 0;
			topright_clear = isCellClearAt(leftTileML, leftTileMR, cell3, top1) && isCellClearAt(leftTileML, leftTileMR, cell3, bottom) && isCellClearAt(leftTileML, leftTileMR, cell3, middle) ? 1 : 0;

			return topleft_clear!=0 &&
					bottomleft_clear!=0 &&
					topright_clear!=0 ;
		}
		return true;
	}

	// 单角点测试
	private static boolean isCellClearAt(int leftTile, int leftTopTile, Cell tilecell, int outpoint) {
		// Ids 25 to 28 are clear only when the y sample lies below top+30 or above top+40, where
		// top is row times tileHeight. Example: row 3 with tileHeight 32 gives top 96, so y 100 is
		// clear and y 130 is blocked. Id 100 counts as clear here, and any other id blocks.
		if (tilecell != null) {
			int top = leftTopTile * tileHeight;
			int topLeftTileId = tilecell.getTile().getId();
			switch (topLeftTileId) {
				case 25:
				case 26:
				case 27:
				case 28 :
					if (outpoint < top + 30)
						return true;
					if (outpoint > top + 40)
						return true;
					return false;
				case 100:
					return true;
				default:
					return false;
			}
		}
		return true;
	}
}
