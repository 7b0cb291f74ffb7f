/*
 * Each navigation method runs the leaving and entering calls for one scene, stores it in current
 * and ends in applyState, which sets music and posts a message for that layer and raises dirty.
 * Later, updateTextures rebuilds 44 keep flags from StateFlagTable for the current layer and loads
 * or unloads the texture sheet in runs of equal flags. onTouch and onBack act on whatever scene is
 * current. onSurfaceCreated reloads textures and puts loadingScreen in front, storing the scene to
 * return to as its child. onStateFinished restores that scene when the layer-3 scene finishes.
 */
package com.allalia.gkzwxb.scene;

import android.view.MotionEvent;

import com.stats.analytics.AnalyticsTracker;
import com.mitevik.shooter.BaseScene;
import com.mitevik.shooter.GameStats;
import com.mitevik.shooter.Prefs;
import com.mitevik.shooter.ScreenMetrics;
import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.texture.TextureSheet;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/**
 * Owns one instance of each scene and moves current between them. Each switch ends in applyState,
 * which sets mode and sound for the new layer and marks texture flags dirty for updateTextures.
 */
public final class GameStateManager implements StateListener {
    private ShootingScene game;
    /**
     * Volatile, and each reader copies it into a local before the null check, so a switch made
     * between the check and the use cannot swap the scene under it.
     */
    protected volatile BaseScene current = null;
    protected GameLayer gameLayer;
    protected MenuLayer tutorial;
    private LoadingScreen loadingScreen;
    protected MainScene mainMenu;
    private DialScreen dialScreen;
    private LevelSelectState prizeWheel;
    private SpinSelectState shellGame;
    private ShopScreen shopScreen;
    private ShareScene diary;
    private TaskScene taskScene;
    private volatile boolean hasFocus = false;
    /**
     * Carries one pending texture update: applyState sets it and updateTextures clears it before
     * acting.
     */
    private volatile boolean dirty = false;
    /**
     * Scratch array refilled by updateTextures: 1 keeps the sheet index loaded, 0 unloads it.
     */
    private int[] flags;
    private GameStats stats;

    public GameStateManager(ShootingScene parent) {
        this.game = parent;
        this.game.setPanel(this);
        this.stats = new GameStats(parent.getContext());
        // 44 entries, one per index StateFlagTable can set (0 to 43); updateTextures walks exactly
        // this range.
        this.flags = new int[44];
        this.mainMenu = new MainScene(this.game);
        this.gameLayer = new GameLayer(this.game);
        this.tutorial = new MenuLayer(parent, this.gameLayer);
        this.loadingScreen = new LoadingScreen(this.game, this);
        this.dialScreen = new DialScreen(this.game, this);
        // The dial, wheel, spin and task scenes get gameLayer as child, so a scene that calls
        // drawChild draws the game beneath itself, as the wheel and spin scenes do.
        this.dialScreen.setChild(this.gameLayer);
        this.prizeWheel = new LevelSelectState(this.game, this);
        this.prizeWheel.setChild(this.gameLayer);
        this.shellGame = new SpinSelectState(this.game, this);
        this.shellGame.setChild(this.gameLayer);
        this.shopScreen = new ShopScreen(this.game, this, this.gameLayer);
        this.diary = new ShareScene(this.game);
        this.taskScene = new TaskScene(this.game, this);
        this.taskScene.setChild(this.gameLayer);
        this.gameLayer.setTaskScene(this.taskScene);
        this.game.setOverlay(this.taskScene);
    }

    /**
     * gameLayer.onLeave runs before the next scene's onEnter and onShow, and current changes only
     * after both, so applyState sees the new scene.
     */
    private void switchTo(BaseScene next) {
        this.gameLayer.onLeave();
        next.onEnter();
        next.onShow();
        this.current = next;
        applyState();
    }

    /**
     * Goes straight to gameLayer only once help has been shown; otherwise the tutorial layer is
     * shown first.
     */
    private void enterPlay() {
        if (this.game.isHelpShown()) {
            this.mainMenu.pause();
            this.gameLayer.onEnter();
            this.gameLayer.resume();
            this.current = this.gameLayer;
        } else {
            this.tutorial.onEnter();
            this.tutorial.resume();
            this.current = this.tutorial;
        }
        applyState();
    }

    /**
     * dirty is raised even when no scene is current; updateTextures clears it in that case without
     * touching textures.
     */
    private void applyState() {
        this.dirty = true;
        BaseScene state = this.current;
        if (state != null) {
            // Music per layer: 0, 8, 9, 12 and 13 pause and then resume only with focus, then post
            // 17; 1, 2 and 3 pause and post 16; 6 and 11 pause, resume with focus and post 16; any
            // other layer posts 17 and leaves music alone. For example, the loading screen (layer
            // 3) pauses music and posts 16.
            switch (state.layerId) {
                case 0:
                case 8:
                case 9:
                case 12:
                case 13:
                    this.game.pauseMusic();
                    if (this.game.isFocused()) {
                        this.game.resumeMusic();
                    }
                    this.game.postMessage(17);
                    return;
                case 1:
                case 2:
                case 3:
                    this.game.pauseMusic();
                    this.game.postMessage(16);
                    return;
                case 6:
                case 11:
                    this.game.pauseMusic();
                    if (this.game.isFocused()) {
                        this.game.resumeMusic();
                    }
                    this.game.postMessage(16);
                    return;
                default:
                    this.game.postMessage(17);
                    return;
            }
        }
    }

    /**
     * Shows dialScreen over the game, then pauses tracking and saves only after the switch is
     * applied.
     */
    private void enterPause() {
        this.gameLayer.onLeave();
        this.dialScreen.onEnter();
        this.dialScreen.onShow();
        this.current = this.dialScreen;
        applyState();
        AnalyticsTracker.pauseTracking();
        this.game.saveIfDirty();
    }

    /**
     * Leaves the tutorial and resumes gameLayer without calling its onEnter.
     */
    public final void onResume() {
        this.tutorial.onLeave();
        this.gameLayer.resume();
        this.current = this.gameLayer;
        applyState();
    }

    public final void onTouch(float x, float y, MotionEvent event) {
        BaseScene state = this.current;
        if (state != null) {
            state.onTouch(x, y, event);
        }
    }

    public final void onMessage(int type, int action) {
        // Messages of type 6 act only on action 8; for every other type only the action is read.
        if (type == 6) {
            if (action == 8) {
                enterPlayFromMenu();
            }
            return;
        }
        switch (action) {
            case 0:
                enterPause();
                return;
            case 10:
                // Skipped when already showing, so diary's onEnter does not run twice.
                if (this.current != this.diary) {
                    switchTo(this.diary);
                    return;
                }
                return;
            case 11:
                // With help already shown, gameLayer is entered, resumed and left again before the
                // shop opens; otherwise the player goes to play or to the tutorial.
                if (this.game.isHelpShown()) {
                    this.mainMenu.pause();
                    this.gameLayer.onEnter();
                    this.gameLayer.resume();
                    this.gameLayer.onLeave();
                    this.shopScreen.onEnter();
                    this.shopScreen.onShow();
                    this.current = this.shopScreen;
                    applyState();
                    return;
                }
                enterPlay();
                return;
            case 2:
                // Pauses the game and saves before the menu is entered.
                this.gameLayer.pause();
                this.game.saveIfDirty();
                enterMenu();
                return;
            case 3:
                enterPlayFromMenu();
                return;
            case 4:
                enterPlay();
                return;
            case 5:
                // resetStates runs before onEnter, so the tutorial starts again from the
                // beginning.
                this.tutorial.resetStates();
                this.tutorial.onEnter();
                this.tutorial.resume();
                this.current = this.tutorial;
                applyState();
                return;
            default:
                return;
        }
    }

    public final void onSurfaceCreated(GL10 gl) {
        // Textures are reloaded before current is touched, since a new surface arrives without
        // them.
        this.game.atlas.reloadAll(gl);
        this.gameLayer.reloadStageTextures(gl);
        // current is read and replaced under the manager's lock. This replaces current with
        // loadingScreen and reapplies state on every call.
        synchronized (this) {
            BaseScene nextState = this.current;
            if (nextState == null) {
                nextState = this.mainMenu;
            }
            // The loading screen is never stored as its own child, so a second call while it is
            // current keeps the scene stored earlier. Example: current gameLayer, then two calls
            // in a row: the first stores gameLayer, the second sees layer 3 and leaves gameLayer
            // stored.
            if (nextState.layerId != 3) {
                this.loadingScreen.setChild(nextState);
            }
            this.loadingScreen.startLoading(gl);
            this.current = this.loadingScreen;
            applyState();
        }
    }

    /**
     * True when the window's focus comes back (effects and state resume), false when it is lost
     * (all sound pauses).
     */
    public final void onWindowFocusChanged(boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (this.hasFocus) {
            this.game.resumeSoundThread();
            applyState();
        } else {
            this.game.pauseAllSound();
        }
    }

    public final boolean isCurrent(BaseScene scene) {
        return this.current == scene;
    }

    /**
     * Returns true only when it applied flags; it returns false with nothing to do and also while
     * the loading screen (layer 3) is current, where dirty is cleared without loading.
     * onStateFinished raises dirty again when loading ends.
     */
    public final boolean updateTextures(GL10 gl, TextureSheet sheet) {
        if (this.dirty) {
            this.dirty = false;
            BaseScene state = this.current;
            if (state != null && state.layerId != 3) {
                Arrays.fill(this.flags, 0);
                StateFlagTable.setFlagsFor(state.layerId, this.flags);
                // Run-length walk over flags: each time the value changes, the run [start, i) just
                // closed is unloaded if it held 0 or loaded if it held 1. For layer 12 the first
                // runs are load 0 to 3, unload 3 to 4, load 4 to 7, unload 7 to 9 and load 9 to
                // 11.
                int start = 0;
                int prev = this.flags[0];
                for (int i = 1; i < 44; i++) {
                    if (this.flags[i] != prev) {
                        if (prev == 0) {
                            sheet.unloadIfLoaded(gl, start, i);
                        } else {
                            sheet.loadRangeIfNeeded(gl, start, i);
                        }
                        prev = this.flags[i];
                        start = i;
                    }
                }
                // The last run is still open after the loop and closes at 44.
                if (prev == 0) {
                    sheet.unloadIfLoaded(gl, start, 44);
                } else {
                    sheet.loadRangeIfNeeded(gl, start, 44);
                }
                return true;
            }
        }
        return false;
    }

    public final BaseScene currentState() {
        return this.current;
    }

    /**
     * Only a finishing layer-3 scene is handled. It returns to the remembered scene, or to
     * gameLayer if none was stored.
     */
    @Override
    public final void onStateFinished(BaseScene state) {
        switch (state.layerId) {
            case 3:
                BaseScene prev = this.loadingScreen.getChild();
                if (prev == null) {
                    prev = this.gameLayer;
                }
                // Resumes the stored scene rather than entering it again.
                prev.resume();
                this.current = prev;
                applyState();
                return;
            default:
                return;
        }
    }

    public final GameStats getStats() {
        return this.stats;
    }

    public final GameLayer getGameLayer() {
        return this.gameLayer;
    }

    /**
     * Returns true when the back press is consumed, and false when no scene is current or the
     * layer is not listed, such as 3.
     */
    public final boolean onBack() {
        BaseScene state = this.current;
        if (state != null) {
            switch (state.layerId) {
                case 0:
                    enterPause();
                    return true;
                case 1:
                    // Layer 1 only resumes tracking and stays where it is.
                    AnalyticsTracker.resumeTracking();
                    return true;
                case 2:
                case 8:
                case 9:
                case 12:
                    // These layers swallow back without any change.
                    return true;
                case 6:
                    // In the shop, back first leaves the detail view; a second back leaves the
                    // shop for play.
                    if (this.shopScreen.isDetailMode()) {
                        this.shopScreen.backToList();
                    } else {
                        this.shopScreen.onLeave();
                        enterPlayFromMenu();
                    }
                    return true;
                case 13:
                    enterPlayFromMenu();
                    return true;
                case 10:
                    enterMenu();
                    return true;
                case 11:
                    enterPlayFromMenu();
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    public final void onLayoutChanged() {
        this.mainMenu.layout(ScreenMetrics.designWidth);
        this.gameLayer.onSurfaceSize(ScreenMetrics.designWidth, ScreenMetrics.designHeight);
        this.diary.layoutElements();
        this.tutorial.onSurfaceSize(ScreenMetrics.designWidth, ScreenMetrics.designHeight);
    }

    public final void refreshHud() {
        this.gameLayer.refreshHud();
    }

    public final void loadPreferredGun() {
        // Uses the stored gun preference, with 0 passed as the default when none was saved.
        this.gameLayer.selectGun(Prefs.getInt(this.game.getContext(), "PREFFER_GUN", 0));
    }

    public final void enterPlayFromMenu() {
        // Calls only onShow on gameLayer, not onEnter, and switches even when gameLayer is already
        // current.
        this.gameLayer.onShow();
        this.current = this.gameLayer;
        applyState();
    }

    public final void enterSpin() {
        // The guard keeps a repeated request from restarting a round that is already running.
        if (this.current != this.shellGame) {
            this.gameLayer.onLeave();
            // requestRestart must come before onShow, which consumes the flag and resets the
            // round.
            this.shellGame.requestRestart();
            this.shellGame.onEnter();
            this.shellGame.onShow();
            this.current = this.shellGame;
            applyState();
        }
    }

    public final void enterLevelSelect() {
        if (this.current != this.prizeWheel) {
            this.gameLayer.onLeave();
            // Same order as enterSpin: the flag is set before onShow consumes it.
            this.prizeWheel.requestRestart();
            this.prizeWheel.onEnter();
            this.prizeWheel.onShow();
            this.current = this.prizeWheel;
            applyState();
        }
    }

    public final void enterMenu() {
        // Calls onEnter and resume only when the menu is not already current.
        if (this.current != this.mainMenu) {
            this.mainMenu.onEnter();
            this.mainMenu.resume();
            this.current = this.mainMenu;
            applyState();
        }
    }

    /**
     * Unlike enterSpin, this re-enters even when shopScreen is already current.
     */
    public final void enterRevive() {
        this.gameLayer.onLeave();
        this.shopScreen.onEnter();
        this.shopScreen.onShow();
        this.current = this.shopScreen;
        applyState();
    }

    public final void enterOver() {
        if (this.current != this.taskScene) {
            // Goes through switchTo, so gameLayer.onLeave runs before the task scene is entered.
            switchTo(this.taskScene);
        }
    }
}
