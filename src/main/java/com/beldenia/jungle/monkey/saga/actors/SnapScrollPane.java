/*
 * Horizontal pager built on a ScrollPane: items go into one row of a Table with 50 units of
 * spacing. When a pan, drag or fling ends, act snaps the scroll to the first item whose centre
 * lies past the current scroll and passes the new scroll value to LevelSelectScreen.selectPage.
 * setWidth makes every cell as wide as the pane, so each item fills one page.
 */
package com.beldenia.jungle.monkey.saga.actors;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.beldenia.jungle.monkey.saga.level.LevelSelectScreen;

//Provides pagination with a ScrollPane
public final class SnapScrollPane extends ScrollPane {
	private Table table;
	private LevelSelectScreen scrollListener;
	private boolean wasScrolling = false;

	public SnapScrollPane(LevelSelectScreen scrollListener) {
		super(null);
		table = new Table();
		table.defaults().space(50);
		super.setWidget(table);
		this.scrollListener = scrollListener;
	}

	public void addItem(Actor actor) {
		table.add(actor).expandY().fillY();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (wasScrolling && !isPanning() && !isDragging() && !isFlinging()) {
			wasScrolling = false;
			final float width = getWidth();
			final float scrollX = getScrollX();
			final float maxX = getMaxX();
			// No snap happens at either end, so the pane stays exactly at 0 or at maxX.
			if (scrollX >= maxX || scrollX <= 0)
				return;
			Array<Actor> actors = table.getChildren();
			float pageX = 0, pageWidth = 0;
			if (actors.size > 0) {
				for (Actor actor : actors) {
					pageX = actor.getX();
					pageWidth = actor.getWidth();
					// Picks the first item whose midpoint lies beyond scrollX. With 400-wide items
					// at x 0 and 450 and scrollX 260, the second item wins, and centring it in a
					// 400-wide pane gives scroll 450 - (400 - 400) / 2 = 450.
					if (scrollX < (pageX + pageWidth * 0.5))
						break;
				}
				setScrollX(MathUtils.clamp(pageX - (width - pageWidth) / 2, 0,
						maxX));
				scrollListener.selectPage(getScrollX());
			}
		} else if (isPanning() || isDragging() || isFlinging()) {
			wasScrolling = true;
		}
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		if (table != null) {
			for (com.esotericsoftware.tablelayout.Cell c : table.getCells()) {
				c.width(width);
			}
			table.invalidate();
		}
	}

	public void removeSpacing(float paddingTop) {
		if (table != null) {
			table.defaults().space(0);
			for (com.esotericsoftware.tablelayout.Cell c : table.getCells()) {
				c.space(0);
			}
			table.invalidate();
		}
	}
}
