/*
 * Base for modal overlays. It draws a stage-sized shadow at the group's position, then the
 * drawOverlay hook, then the children, so panel art sits above the shadow and buttons above the
 * art. It starts hidden; show moves it to the top of its parent and hides the banner, while hide
 * calls shareApp before making it invisible.
 */
package com.beldenia.jungle.monkey.saga.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.beldenia.jungle.monkey.saga.MonkeyGame;
import com.beldenia.jungle.monkey.saga.TextureManager;

public class ShadowGroup extends Group {
    private  TextureRegion shadow = TextureManager.getInstance().getRegion("shadowbg");

    public ShadowGroup() {
        setZIndex(Integer.MAX_VALUE);
        hide();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        batch.draw(shadow, getX(), getY(),
                getStage().getWidth(),
                getStage().getHeight());
        drawOverlay(batch, parentAlpha);
        super.draw(batch, parentAlpha);
    }

    protected void drawOverlay(SpriteBatch batch, float parentAlpha) {
    }

    // touches that miss every child are swallowed by the group itself
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Actor actor = super.hit(x, y, touchable);
        if (actor == null) {
            return this;
        }
        return actor;
    }

    public void show() {
        // Integer.MAX_VALUE is clamped to the last child slot, so the group draws after its
        // siblings.
        setZIndex(Integer.MAX_VALUE);
        setVisible(true);
        MonkeyGame.instance.hideBanner();
    }

    public void hide() {
        MonkeyGame.instance.shareApp();
        setVisible(false);
    }
}
