/*
 * Turns left-button touches into press and release calls on whichever Pressable actor the stage
 * hit test finds under the pointer. touchDown remembers that actor, and touchUp releases it only
 * when the touch ends on the same actor. A touch up elsewhere leaves it recorded until a later
 * matching touch up or a new press. Both methods return InputAdapter's false, so events still
 * reach other input processors.
 */
package com.beldenia.jungle.monkey.saga.ui;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public final class StageTouchListener extends InputAdapter {
    private Vector2 tmp = new Vector2();
    private Pressable pressed = null;
    private Stage stage;

    public StageTouchListener(Stage stage) {
        this.stage = stage;
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (button == Buttons.LEFT) {
            // The same vector is reused for every touch; the conversion happens in place and flips
            // y from screen space to stage space.
            tmp.set(stage.screenToStageCoordinates(tmp.set(screenX, screenY)));
            Actor actor = stage.hit(tmp.x, tmp.y, true);
            if (actor instanceof Pressable) {
                Pressable pressable = (Pressable) actor;
                pressable.press();
                pressed = pressable;
            }
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (button == Buttons.LEFT) {
            tmp.set(stage.screenToStageCoordinates(tmp.set(screenX, screenY)));
            Actor actor = stage.hit(tmp.x, tmp.y, true);
            if (actor instanceof Pressable) {
                Pressable pressable = (Pressable) actor;
                // only release when the touch ends on the actor it started on
                if (pressable == pressed) {
                    pressable.release();
                    pressed = null;
                }
            }
        }
        return super.touchUp(screenX, screenY, pointer, button);
    }
}
