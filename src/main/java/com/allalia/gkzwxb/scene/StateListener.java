/*
 * Callback a scene uses to report that it has finished.
 */
package com.allalia.gkzwxb.scene;

import com.mitevik.shooter.BaseScene;

public interface StateListener {
    void onStateFinished(BaseScene baseScene);
}
