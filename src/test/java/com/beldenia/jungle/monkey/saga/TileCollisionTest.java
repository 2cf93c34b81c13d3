/*
 * Builds a 10x6 map of 40-pixel tiles in a single layer named main, with solid ground (id 1) along
 * row 0, a ledge (id 25), a wall (id 1) and a deadly tile (id 100), then checks TileCollision's
 * answers at chosen pixel positions. TileCollision.setMap is handed the map and 400, which is 10
 * tiles times 40 pixels. The argument pattern of each call follows how LevelScreen and Enemy use
 * it.
 */
package com.beldenia.jungle.monkey.saga;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;

import org.junit.Before;
import org.junit.Test;

/** The level's collision rules on a 10x6 map of 40-pixel tiles, called as LevelScreen and Enemy do. */
public class TileCollisionTest {
    private TiledMapTileLayer main;

    @Before
    public void buildMap() {
        TiledMap map = new TiledMap();
        map.getProperties().put("tilewidth", 40);
        map.getProperties().put("tileheight", 40);
        main = new TiledMapTileLayer(10, 6, 40, 40);
        main.setName("main");
        map.getLayers().add(main);
        for (int x = 0; x < 10; x++) {
            put(x, 0, 1); // solid ground
        }
        put(4, 2, 25);  // ledge
        put(7, 1, 1);   // wall
        put(9, 1, 100); // deadly
        // Called after every cell is placed.
        TileCollision.setMap(map, 400);
    }

    private void put(int x, int y, int id) {
        // An empty region is enough, since these tiles are never drawn.
        StaticTiledMapTile tile = new StaticTiledMapTile(new TextureRegion());
        tile.setId(id);
        TiledMapTileLayer.Cell cell = new TiledMapTileLayer.Cell();
        cell.setTile(tile);
        main.setCell(x, y, cell);
    }

    @Test
    public void solidTileStopsAFall() {
        // The numbers fit feet at y minus the last argument: 60 - 4 = 56 is clear of the ground's
        // 0..40, but 42 - 4 = 38 is inside it.
        assertTrue(TileCollision.isClearBelow(40, 60, 40, 4));
        assertFalse(TileCollision.isClearBelow(40, 42, 40, 4));
    }

    @Test
    public void ledgeHoldsOnlyInItsTopBand() {
        // the ledge tile spans y 80..120; feet reaching 110..120 stand on it
        assertFalse(TileCollision.isClearBelow(160, 122, 40, 4));
        assertTrue(TileCollision.isClearBelow(160, 110, 40, 4));
        assertTrue(TileCollision.isClearBelow(160, 128, 40, 4));
    }

    @Test
    public void deadlyTileKillsBesideAndBelowButNeverHolds() {
        // The deadly tile spans x 360..400 and y 40..80. A 40-wide body at x 340 reaches x 380 and
        // overlaps it, while at x 200 it reaches only x 240.
        assertTrue(TileCollision.touchesDeadlyTile(false, true, false, 340, 40, 40, 50));
        assertFalse(TileCollision.touchesDeadlyTile(false, true, false, 200, 40, 40, 50));
        assertTrue(TileCollision.touchesDeadlyTile(false, false, true, 360, 41, 40, 50));
        assertFalse(TileCollision.touchesDeadlyTile(false, false, true, 200, 41, 40, 50));
        // 82 - 4 = 78 lies inside the deadly tile, yet the fall stays clear.
        assertTrue(TileCollision.isClearBelow(360, 82, 40, 4));
    }

    @Test
    public void wallStopsAWalk() {
        // The wall spans x 280..320. A 40-wide body at x 240 ends at 280 and a step of 3 enters
        // the wall, while the same step from x 160 ends at 203. Facing the other way at x 240, the
        // cells to the left are empty.
        assertFalse(TileCollision.isClearBeside(false, true, 240, 40, 40, 50, 3));
        assertTrue(TileCollision.isClearBeside(false, true, 160, 40, 40, 50, 3));
        assertTrue(TileCollision.isClearBeside(true, false, 240, 40, 40, 50, 3));
    }

    @Test
    public void rightEndIsReachedAtTheMapWidth() {
        assertFalse(TileCollision.isBeyondLimit(370, 40));
        assertTrue(TileCollision.isBeyondLimit(375, 40));
    }
}
