/*
 * Runs the main game scene and owns its persistent state: gun store, coins, level progress, daily
 * catch records, fonts and texture regions. The constructor builds these, and loadAll reads three
 * data files and sets the dirty flag that saveIfDirty and saveCoins require before they write. The
 * panel and overlay come in later through setPanel and setOverlay, and the methods that forward to
 * them need those calls first. Sound calls go to the scene's sound player and are gated by window
 * focus. onCatch rolls the daily record over at each local midnight.
 */
package com.mitevik.shooter;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.allalia.gkzwxb.p.LongSlots;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.fish.DailyRecord;
import com.allalia.gkzwxb.fish.RecordDatabase;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.wheel.ScreenBounds;
import com.allalia.gkzwxb.collision.GjkIntersector;
import com.allalia.gkzwxb.scene.GameStateManager;
import com.allalia.gkzwxb.scene.LevelProgress;
import com.allalia.gkzwxb.scene.TaskScene;
import com.allalia.gkzwxb.sprite.GunManager;
import com.allalia.gkzwxb.sprite.PlayerData;
import com.allalia.gkzwxb.storage.Storage;
import com.allalia.gkzwxb.text.TextFactory;
import com.allalia.gkzwxb.text.TextStyle;
import com.allalia.gkzwxb.text.node.TextLabel;
import com.allalia.gkzwxb.ui.screen.Strings;

import java.util.Calendar;

/**
 * Main game scene. Owns the gun manager, player data, record database
 * and UI state.
 */
public final class ShootingScene extends Scene implements LongSlots
{
	public float baseX;
	public float baseY;
	private TaskScene overlay;
	public float scaleX, scaleY;
	private GameHooks tipPanel;
	private TextFactory textFactory;
	private boolean focused;
	private boolean helpShown;
	private boolean dirty = false;
	private GunManager store;
	/** The player's coins. */
	private PlayerData coins;
	private GameStateManager panel;
	/**
	 * These initializers run after the superclass constructor returns and before the constructor
	 * body below, so the record database is opened before anything else in the body.
	 */
	private RecordDatabase records = new RecordDatabase(context);
	private DailyRecord dailyTask = records.loadTomorrow();
	private LevelProgress levelProgress;
	public GjkIntersector intersector;
	public TexturedQuad[] gunImages, gunIcons, itemIcons;
	private int upgradeLevel, gunType;
	protected long[] timestamps;

	public ShootingScene(FShootingActivity context, Handler handler, GameSettings texAtlas, ScreenBounds layerMap)
	{
		super(context, handler, layerMap, texAtlas);
		refreshSound();

		this.atlas = texAtlas;
		store = new GunManager(this);
		coins = new PlayerData();
		levelProgress = new LevelProgress();
		Context ctxt = this.getContext();

		GameHooks hooks;
		// The tip key defaults to true, so tips stay on until the preference is set to false;
		// otherwise a plain GameHooks takes their place.
		if (Prefs.getBoolean(ctxt, "TIP_KEY", true))
		{
			TipController tipController = new TipController(this);
			hooks = tipController;
			tipController.loadTipState(ctxt);
		}
		else
		{
			hooks = new GameHooks();
		}
		tipPanel = hooks;
		helpShown = Prefs.getBoolean(getContext(), "HAS_HELP_SHOWED", false);
		intersector = new GjkIntersector();

		textFactory = Strings.createFont(getTextureInfo(150), this.context.getAssets());

		// This scene has four slots, apart from any other scene's; getAt and setAt index this
		// array, so only slots 0..3 are valid.
		timestamps = new long[4];
		upgradeLevel = 1;
		gunType = 0;
		gunImages = getTextureRegions(220, 18);
		gunIcons = getTextureRegions(220, 18);
		itemIcons = new TexturedQuad[3];
		itemIcons[0] = getRegion(148);
		itemIcons[1] = getRegion(146);
		itemIcons[2] = getRegion(149);
		initScale();
	}

	/**
	 * These static hooks, down to playUnlockSound, have empty bodies, so calling them has no
	 * effect.
	 */
	public static void onCreateHook()
	{
	}

	public static void onStartHook()
	{
	}

	public static void onResumeHook()
	{
	}

	/**
	 * Releases the shared sound engine.
	 */
	public static void releaseSound()
	{
		// After this, the next enabled createSoundPlayer call builds a new engine.
		SoundEngine.releaseEngine();
	}

	public static void onPauseHook()
	{
	}

	public static void onStopHook()
	{
	}

	public static void onDestroyHook()
	{
	}

	public static void onRestartHook()
	{
	}

	public static void onBackHook()
	{
	}

	public static void onMenuHook()
	{
	}

	public static void onExitHook()
	{
	}

	public static void onShowHook()
	{
	}

	public static void onHideHook()
	{
	}

	public static void onLevelUp()
	{
	}

	public static void beginTransition()
	{
	}

	public static void endTransition()
	{
	}

	public static void prepareLayout()
	{
	}

	public static void resetLayout()
	{
	}

	public static void preload()
	{
	}

	public static void loadAssets()
	{
	}

	public static void initLayout()
	{
	}

	public static void initHud()
	{
	}

	public static void playLevelUpSound()
	{
	}

	public static void playPowerSound()
	{
	}

	public static void playSpeedSound()
	{
	}

	public static void playUnlockSound()
	{
	}

	public final RecordDatabase getRecordDatabase()
	{
		return records;
	}

	/**
	 * Reads store, coins and level progress from their files under the scene lock, so no save can
	 * interleave with the reads.
	 */
	public final void loadAll()
	{
		synchronized (this)
		{
			Storage.loadFile(store, getContext(), "store.data");
			Storage.loadFile(coins, getContext(), "coins.data");
			// The store must load first, because the coin limit is read from its level upgrader's
			// cost.
			coins.setLimit(store.getLevelUpgrader().getCost());
			Storage.loadFile(levelProgress, getContext(), "ui.data");
			// This is the only place that sets dirty, so saveIfDirty and saveCoins write nothing
			// until loadAll has run.
			dirty = true;
		}
	}

	/**
	 * The level is taken from the level progress, not passed in; both values are stored in preferences
	 * as well as in fields.
	 */
	public final void saveUpgrade(int idx)
	{
		upgradeLevel = levelProgress.getLevel();
		gunType = idx;
		// The constructor does not read these keys back; it always starts at level 1 and gun 0.
		Prefs.putInt(context, "UPGRADE_LEVEL", upgradeLevel);
		Prefs.putInt(context, "UPGRADE_GUN", gunType);
	}

	public final void markHelpShown()
	{
		helpShown = true;
		// Persisting the flag makes the constructor read HAS_HELP_SHOWED as true on the next
		// launch.
		Prefs.putBoolean(getContext(), "HAS_HELP_SHOWED", true);
	}

	/**
	 * Once dirty is set, panel must already be set through setPanel, or the stats save throws
	 * NullPointerException.
	 */
	public final void saveIfDirty()
	{
		synchronized (this)
		{
			if (dirty)
			{
				// The file names match those in loadAll, so the next load reads exactly what is
				// written here.
				records.save(dailyTask);
				Storage.saveFile(store, getContext(), "store.data");
				Storage.saveFile(coins, getContext(), "coins.data");
				Storage.saveFile(levelProgress, getContext(), "ui.data");
				panel.getStats().save();
			}
		}
	}

	public final void saveCoins()
	{
		synchronized (this)
		{
			if (dirty) Storage.saveFile(coins, getContext(), "coins.data");
		}
	}

	public final void initScale()
	{
		// Maps the unit point and the origin through transformPoint; base is the origin's image
		// and scale is the difference. Example: (0,0) to (-400,-240) and (1,1) to (400,240) give
		// base (-400,-240) and scale (800,480).
		float[] pts = transformPoint(1, 1);
		this.scaleX = pts[0];
		this.scaleY = pts[1];
		pts = transformPoint(0, 0);
		this.baseX = pts[0];
		this.baseY = pts[1];
		this.scaleX -= baseX;
		this.scaleY -= baseY;
	}

	public final TextLabel createLabel(int type, String text)
	{
		TextStyle style = Strings.getLabelStyle(type);
		TextLabel label = textFactory.createText(style, text);
		// Spacing is 30% of the style's text size; a size of 20 gives a spacing of 6.
		label.setSpacing(style.textSize * 0.3F);
		return label;
	}

	public final TextLabel createLabelWithListener(String text, com.allalia.gkzwxb.text.Scroller l)
	{
		// This variant always uses label style 2.
		TextStyle style = Strings.getLabelStyle(2);
		TextLabel label = textFactory.createText(style, text, l);
		label.setSpacing(style.textSize * 0.3F);
		return label;
	}

	public final TextLabel createLabelNoText(int type)
	{
		TextStyle style = Strings.getLabelStyle(type);
		TextLabel labels = textFactory.createText(style, "");
		labels.setSpacing(style.textSize * 0.3F);
		return labels;
	}

	public final void overlayAction(int event)
	{
		// overlay stays null until setOverlay runs, so this method and the two below it need that
		// call first.
		overlay.updateKindOne(event);
	}

	public final void overlayBonus(int bonus)
	{
		overlay.updateKindTwo(bonus);
	}

	public final void resetOverlay()
	{
		overlay.updateKindFive();
	}

	public final void addStat(int value)
	{
		// panel stays null until setPanel runs.
		panel.getStats().add(value);
	}

	/**
	 * Action 5 of the scene manager opens the help layer (12).
	 */
	public final void openPage(int layer)
	{
		panel.onMessage(layer, 5);
	}

	public final long getTimeMillis()
	{
		return System.currentTimeMillis();
	}

	/**
	 * Shows the string resource as a toast on the UI thread.
	 */
	public final void showText(final int resId)
	{
		// resId is final so that the anonymous Runnable can capture it.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Effects are only queued while the window has focus.
	 */
	public final void playEffect(int effectId)
	{
		if (focused) soundPlayer.playEffect(effectId);
	}

	public final void playEffectAsync(int effectId)
	{
		// Gated by focus in the same way, but this uses the queue's unsynchronized entry point.
		if (focused) soundPlayer.playEffectAsync(effectId);
	}

	/**
	 * Stops the sound effect thread and the background music.
	 */
	public final void pauseAllSound()
	{
		// Once the worker thread is stopped, queued effects do not play until startThread runs
		// again.
		soundPlayer.stopThread();
		soundPlayer.pauseMusic();
	}

	/**
	 * Resumes the background music if the window has focus.
	 */
	public final void resumeMusic()
	{
		if (focused) soundPlayer.resumeMusic();
	}

	/**
	 * Stops the background music.
	 */
	public final void pauseMusic()
	{
		soundPlayer.pauseMusic();
	}

	public final boolean hasUnsaved()
	{
		// The non-short-circuit | makes both syncTo calls run, even when the first returns true.
		return levelProgress.syncTo(this) | coins.syncTo(this);
	}

	public final boolean storeDirty()
	{
		return store.syncTo(this);
	}

	public final void releaseTextures()
	{
		textFactory.refresh();
	}

	public final GameStateManager getPanel()
	{
		return panel;
	}

	public final GameHooks getTipPanel()
	{
		return tipPanel;
	}

	public final LevelProgress getLevelProgress()
	{
		return levelProgress;
	}

	public final GunManager getStore()
	{
		return store;
	}

	public final TextFactory getTextFactory()
	{
		return textFactory;
	}

	@Override
	public final SoundBase createSoundPlayer(boolean enabled)
	{
		return SoundEngine.getInstance(context, enabled);
	}

	public final int getUpgradeLevel()
	{
		return upgradeLevel;
	}

	public final void setUpgrade(int level, int id)
	{
		// Unlike saveUpgrade, this writes nothing to preferences.
		upgradeLevel = level;
		gunType = id;
	}

	public final int getGunType()
	{
		return gunType;
	}

	public final boolean isFocused()
	{
		return focused;
	}

	public final void setFocused(boolean focused)
	{
		this.focused = focused;
	}

	public final boolean isHelpShown()
	{
		return helpShown;
	}

	public final PlayerData getCoins()
	{
		return coins;
	}

	public final void setPanel(GameStateManager panel)
	{
		this.panel = panel;
	}

	public final void setOverlay(TaskScene overlay)
	{
		this.overlay = overlay;
	}

	@Override
	public final void setAt(int i, long v)
	{
		timestamps[i] = v;
	}

	@Override
	public final long getAt(int i)
	{
		return timestamps[i];
	}

	/**
	 * Regenerates coins for the time passed until now.
	 */
	public final void regenerateCoins(long now)
	{
		coins.updateRegen(now);
	}

	public final void onCatch(int kind)
	{
		overlay.updateKindZero(kind);
		// The timestamp holds the next midnight; once it is passed, the finished day is saved and
		// the same record object is reused for the new day.
		if (System.currentTimeMillis() > dailyTask.timestamp)
		{
			records.save(dailyTask);
			DailyRecord record = dailyTask;
			long now = System.currentTimeMillis();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(now);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Clearing the calendar and setting only the year, month and day gives local midnight
			// today; adding one day gives the next rollover time.
			calendar.clear();
			calendar.set(year, month, day);
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			// Calendar months are zero-based; the record stores them from 1
			record.setDate(year, month + 1, day, calendar.getTimeInMillis());
		}
		// The increment comes after any rollover, so the catch counts toward the current day.
		RecordDatabase.incrementCount(dailyTask, kind);
	}
}
