/*
 * Draws one texture region as a scene2d actor sized to the region and tinted by the actor color.
 * press darkens the tint to 0.8 gray, and release restores white and then notifies the listener,
 * so the click fires on release. The name given at construction is what getName returns to
 * listeners.
 */
package com.beldenia.jungle.monkey.saga.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class TextureButton extends Actor implements Pressable {
    private TextureRegion region;
    private ButtonListener listener;
    private String name;
    
    public TextureButton(TextureRegion region, String name) {
        this.name = name;
        setRegion(region);
    }

    public final void setRegion(TextureRegion region) {
        this.region = region;
        float width = region.getRegionWidth();
        float height = region.getRegionHeight();
        // Actor size follows the region's pixel size as absolute values, so a later setRegion also
        // resizes the button.
        super.setSize(width >= 0 ? width : -width,
                height >= 0 ? height : -height);
    }
    
    @Override
    public final String getName() {
    	return name;
    }

    @Override
    public final void press() {
        Color clr = getColor();
        clr.r = 0.8f;
        clr.g = 0.8f;
        clr.b = 0.8f;
    }

    @Override
    public final void release() {
        Color clr = getColor();
        clr.r = 1;
        clr.g = 1;
        clr.b = 1;
        // Without a listener, release only restores the tint.
        if (listener != null) {
            listener.onClick(this);
        }
    }

    public final void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        Color color = getColor();
        Color oldColor = batch.getColor();
        // Multiplying alpha by parentAlpha lets a fading parent fade the button; the saved batch
        // color is put back at the end.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        float x = getX();
        float y = getY();
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        if (region != null) {
            float rotation = getRotation();
            // The plain draw skips the transform when the actor is unscaled and unrotated;
            // otherwise scale and rotation apply around the actor origin.
            if (scaleX == 1 && scaleY == 1 && rotation == 0) {
                batch.draw(region, x, y, getWidth(), getHeight());
            } else {
                batch.draw(region, x, y, getOriginX(), getOriginY(),
                        getWidth(), getHeight(), scaleX, scaleY, rotation);
            }
        }
        batch.setColor(oldColor);
    }
}
