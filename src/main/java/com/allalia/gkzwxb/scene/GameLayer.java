/*
 * Runs the main shooting scene as a pipeline over shared entity lists. pendingEntities holds every
 * entity, updateEntities rebuilds activeEntities from it each update, and the slot bar, weapons
 * and collision effects then read activeEntities. Departing entities pay out through
 * applyEntityEffect into the coin, level and heal counters, and into a small queue of panel
 * actions that tick drains one per update. MenuLayer drives updateMode and handleTouchMode, which
 * are cut-down forms of tick and onTouch, while a tutorial step is active. onShow records the
 * score, gun and level baselines and arms the coin countdown.
 */
package com.allalia.gkzwxb.scene;

import android.view.MotionEvent;

import com.galvilin.scene.BattleScreen;
import com.mitevik.shooter.FrameRateMeter;
import com.mitevik.shooter.GameHooks;
import com.mitevik.shooter.Prefs;
import com.mitevik.shooter.ScreenMetrics;
import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.CollisionResolver;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.button.ButtonGroup;
import com.allalia.gkzwxb.board.Group;
import com.allalia.gkzwxb.effects.EffectManager;
import com.allalia.gkzwxb.effects2.GameScreen;
import com.allalia.gkzwxb.effects2.SpriteBase;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.widget.Widget;
import com.game.shooter.combat.ParticleSystem;
import com.game.shooter.combat.WeaponController;
import com.allalia.gkzwxb.scene2.StageManager;
import com.allalia.gkzwxb.sprite.PlayerData;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.wheel.CountdownSprite;
import com.allalia.gkzwxb.wheel.PopupLabel;
import com.allalia.gkzwxb.wheel.RollingPointer;
import com.allalia.gkzwxb.wheel.SliderSprite;

import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Main play scene. Each update spends coins, recalculates the level, rebuilds the live entity
 * list, then runs effects, spawns, collisions and HUD in that order. Touch always reports handled.
 */
public final class GameLayer extends TouchableScene {
	/**
	 * Supplied by the parent. It is stepped and drawn only while the coin countdown is not
	 * waiting, and after that it gets the first chance at each touch.
	 */
	private GameHooks tipPanel;
	private ParticleSystem particles;
	private StageManager stageManager;
	private WeaponController weapons;
	private FishSpawner fishSpawner;
	private GameScreen hud;
	private BattleScreen battleScreen;
	private StatsCounter stats;

	private PlayerData coins;

	private LevelProgress levelProgress;

	/**
	 * Finished at construction and armed by onShow only when coins are pending. While it is
	 * waiting it is drawn in place of the tip panel and takes every touch, starting on ACTION_UP.
	 */
	private CountdownSprite coinCountdown;

	/**
	 * Owns every entity in play: draw renders all of it, and stageManager.update receives it each
	 * update. Only updateEntities removes entries, and only after cleanup.
	 */
	private ObjectList pendingEntities;

	/**
	 * Rebuilt from scratch on each update with just the alive pending entities, so it is valid
	 * only for the rest of that update; mode 2 of updateMode empties it early.
	 */
	private ObjectList activeEntities;

	/**
	 * Collision resolvers handed to stageManager.update; updateResolvers resets and drops each one
	 * once resolve returns true.
	 */
	private ObjectList resolvers;

	private FrameRateMeter frameRateMeter;
	private PopupLabel rewardPopup;

	/**
	 * Hit candidates, inserted in sorted order by addHit and read by catchHits; clearHits empties
	 * it.
	 */
	private ActorPool hitActors;
	private SliderSprite levelUpBonus;
	private TaskScene taskScene;
	private TouchButton touchButton;

	private EffectManager effectManager;

	/**
	 * Four floats holding two corners, written by onSurfaceSize and passed to inBounds for every
	 * pending entity.
	 */
	private float[] screenCorners;

	/**
	 * Gun slot counts read from the store in onShow and onLeave; savedGuns and the saved fields
	 * below are filled only in onLeave.
	 */
	private int lastGuns[];

	private int savedGuns[];
	private int savedPowerLevel;
	private int savedSpeedLevel;
	private int lastPowerLevel;
	private int lastSpeedLevel;
	private long savedScore;
	/**
	 * Sum of the amounts given to addHeal; onLeave sets it back to zero.
	 */
	private int pendingHeal;
	/**
	 * Queue of panel action codes with the oldest at index 0, holding bonusRoundCount live
	 * entries.
	 */
	private int[] bonusRounds;
	private int bonusRoundCount;

	/**
	 * 0 while undecided, 1 for a stable rate and -1 for a low one; isFrameRateLow sets it once and
	 * nothing here clears it.
	 */
	private int frameRateVerdict;

	public GameLayer(ShootingScene game) {
		super(game, 0);

		tipPanel = game.getTipPanel();
		frameRateMeter = new FrameRateMeter();
		battleScreen = new BattleScreen(game);
		coinCountdown = new CountdownSprite(game);
		// Both overlays start finished, so nothing shows or expires until they are armed later.
		coinCountdown.finish();
		rewardPopup = new PopupLabel(game);
		rewardPopup.finish();

		touchButton = new TouchButton(game);

		this.coins = game.getCoins();

		effectManager = new EffectManager();
		fishSpawner = new FishSpawner(game);
		stageManager = new StageManager(game, fishSpawner, effectManager, this);
		particles = new ParticleSystem(game, this);
		stats = new StatsCounter();
		stats.clear();
		activeEntities = new ObjectList(new Actor[256]);
		weapons = new WeaponController(game, this);
		pendingEntities = new ObjectList(new Actor[128]);
		resolvers = new ObjectList(new CollisionResolver[128]);
		screenCorners = new float[4];

		levelProgress = game.getLevelProgress();
		hud = new GameScreen(game, this, levelProgress);
		hitActors = new ActorPool(game);
		levelUpBonus = new SliderSprite(game);

		// At most 8 queued bonus rounds; applyEntityEffect drops any more while the queue is
		// full.
		bonusRounds = new int[8];
		bonusRoundCount = 0;

		lastGuns = new int[3];
		savedGuns = new int[3];

		// Lays out every overlay at the design size during construction.
		onSurfaceSize(ScreenMetrics.designWidth, ScreenMetrics.designHeight);
	}

	/**
	 * Each pending entity is updated once. It is then either removed after paying its effect, or,
	 * if alive, copied to activeEntities and counted in stats. Entities that are neither removed
	 * nor alive stay pending, so they are still drawn but are left out of activeEntities.
	 */
	private void updateEntities(ShootingScene ctx) {
		stats.clear();
		this.activeEntities.clear();
		Iterator<Actor> i = pendingEntities.iterator();
		while (i.hasNext()) {
			Actor s = i.next();
			// The update runs before the checks, so they see this update's position and state.
			s.update(ctx);

			boolean needsRemove = false;
			// screenCorners is the area given to inBounds; onSurfaceSize fills it with corners (0,0)
			// and (1,1). An entity leaves this way only if it is also not held, in mode -1 and
			// stopped.
			if (!s.inBounds(screenCorners) && !s.isHeld()
					&& s.mode == -1 && s.isStopped()) {
				applyEntityEffect(s);
				needsRemove = true;
			} else if (s.isFinished()) {
				applyEntityEffect(s);
				needsRemove = true;
			} else if (s.isAlive()) {
				stats.record(s);
				this.activeEntities.add(s);
			}
			if (needsRemove) {
				// cleanup runs before the iterator removes the entity, while it is still listed.
				s.cleanup();
				i.remove();
			}
		}
	}

	/**
	 * Only pending entities have an effect. Kinds 9 and 11 queue panel actions 9 and 8. Every
	 * other kind pays its amount as an explosion, heal, coin capacity and points.
	 */
	private void applyEntityEffect(Actor s) {
		// Non-pending entities leave without any payout.
		if (s.isPending()) {
			int kind = s.getConfig().index;
			switch (kind) {
			case 9: {
				if (bonusRoundCount < bonusRounds.length) {
					bonusRounds[bonusRoundCount++] = 9;
				}
				break;
			}
			case 11: {
				if (bonusRoundCount < bonusRounds.length) {
					bonusRounds[bonusRoundCount++] = 8;
				}
				break;
			}
			// Example: a config score of 50 plays sound 4, spawns an explosion worth 50 at the
			// entity, and adds 50 to pendingHeal, coin capacity and points. addPoints only marks
			// the level dirty, so the level changes at the next recalculation.
			default: {
				((ShootingScene) this.parentScene).playEffectAsync(4);
				int amount = s.getConfig().score;
				particles.spawnExplosion(s.positionX, s.positionY, amount);
				addHeal(amount);
				this.coins.increaseCoinCapacity(amount);
				this.levelProgress.addPoints(amount);

				break;
			}
			}
			// Only bonus entities of index 9 play sound 2; the bonus flag has no other effect
			// here.
			if (s.getConfig().bonus) {
				switch (s.getConfig().index) {
				case 9: {
					((ShootingScene) this.parentScene).playEffect(2);
					break;
				}
				}
			}
		}
	}

	private void updateResolvers() {
		for (Iterator<CollisionResolver> iterator = this.resolvers.iterator(); iterator.hasNext();) {
			CollisionResolver collider = iterator.next();
			// Resolvers whose resolve returns true are done. They are reset and dropped here.
			if (collider.resolve(this.effectManager)) {
				collider.reset();
				iterator.remove();
			}
		}
	}

	private void updateCollisions() {
		for (Iterator<Actor> iterator = this.activeEntities.iterator(); iterator.hasNext();) {
			Actor obj = iterator.next();
			// Each active entity is handed to effectManager.spawnOnHit once per update, after the
			// resolvers have run.
			effectManager.spawnOnHit(obj);
		}
	}

	private void updateSlotEffects() {
		// battleScreen gets this scene and the active list; mode 0 of updateMode calls it with the
		// list shrunk to size 0.
		battleScreen.updateEffects(this, (ShootingScene) this.parentScene, this.activeEntities);
	}

	private void updateShots() {
		weapons.updateWithTurret((ShootingScene) this.parentScene, this.activeEntities);
	}

	@Override
	public final void onEnter() {
		super.onEnter();
		this.hud.updateHud();
		stageManager.enter();
	}

	/**
	 * Places the overlays from the given size. For a height of 480, the coin countdown's last
	 * offset is 480 × 0.5 − 93 = 147.
	 */
	public final void onSurfaceSize(float width, float height) {
		hud.layout();
		ShootingScene.drawAnchored(rewardPopup, 0.5F, 1.0F, 0.5F, 1.0F, 0.0F, -8.0F);
		Alignment.placeAt(coinCountdown, 0.5F, 1.0F, 0.0F, height * 0.5F - 93.0F);
		ShootingScene.writeVertex(this.screenCorners, 0, 0.0F, 0.0F);
		ShootingScene.writeVertex(this.screenCorners, 2, 1.0F, 1.0F);
		ShootingScene.drawAt(battleScreen, 1.0F, 0.5F, 1.0F);
		stageManager.resize(width, height);
		this.tipPanel.onUpdate();
	}

	public final void addSlotItem(int slot) {
		battleScreen.addSlotItem(slot);
	}

	@Override
	public final void advance(long millis) {
		super.advance(millis);
		// Each frame time becomes a sample for isFrameRateLow.
		frameRateMeter.addSample(millis);
	}

	public final void setMenuLayer(MenuLayer tutorial) {
		stageManager.startRound(tutorial);
	}

	public final void setTaskScene(TaskScene taskScene) {
		this.taskScene = taskScene;
	}

	/**
	 * Catches each non-null candidate picked for the current level and projectile. It then records
	 * the projectile's pending value against the sum of their config scores; for example, two
	 * catches scoring 20 and 30 record 50.
	 */
	public final void catchHits(RollingPointer projectile) {
		int sumCount = 0;
		int count = hitActors.selectCandidates(levelProgress.getLevel(), projectile);
		int elapsed = projectile.pending;
		for (int i = 0; i < count; i++) {
			Actor actor = (Actor) hitActors.get(i);
			if (actor == null)
				continue;
			catchActor(actor);
			sumCount += actor.getConfig().score;
		}
		hitActors.addSample(elapsed, sumCount);
	}

	public final void setButtonGroup(ButtonGroup buttonGroup) {
		hud.shareButtons(buttonGroup);
	}

	public final void catchActor(Actor actor) {
		actor.startAttack();
		// pendingMode is set to -1 after the flight, so a later catch of the same actor sends
		// nothing to a slot again.
		if (actor.pendingMode >= 0) {
			battleScreen.flyToSlot(actor.pendingMode, actor.positionX, actor.positionY, particles);
			actor.pendingMode = -1;
		}
		int kind = actor.getConfig().index;
		((ShootingScene) this.parentScene).onCatch(kind);
	}

	public final void placeEntity(Actor actor, RollingPointer projectile) {
		effectManager.bounceAndSteer(projectile.positionX, projectile.positionY, actor);
	}

	public final void onTouchDrag(Widget widget) {
		// Widgets with zOrder 1 or below set the HUD target point; higher ones go to the battle
		// screen.
		if (widget.zOrder <= 1)
			hud.setTargetPoint(widget);
		else
			battleScreen.placeWidget(widget);
	}

	@Override
	public final void tick(ShootingScene shootingScene) {
		// Captured before anything runs, so the level-up check at the end has something to compare
		// against.
		int prevLevel = this.levelProgress.getLevel();
		int coinsCurrent = this.coins.getCoinsCurrent();
		this.tipPanel.checkCoins(coinsCurrent);
		// aimAndFire returns the coins to charge for this update.
		int netCost = this.weapons.aimAndFire(coinsCurrent, this.tipPanel);
		// Coins are spent and scored only when the weapons ask for a positive amount.
		if (netCost > 0) {
			((ShootingScene) this.parentScene).overlayAction(netCost);
			this.coins.spendCoins(netCost);
			this.levelProgress.addScore(netCost);
		}
		// The level is recalculated only when syncTo returns true.
		if (this.levelProgress.syncTo(this)) {
			this.levelProgress.recalculateLevel();
			// The threshold flag from recalculation reloads all weapons once and is cleared at
			// once, so the next update does not repeat it.
			if (this.levelProgress.isThresholdReached()) {
				weapons.syncTurret();
				this.levelProgress.clearThresholdReached();
			}
		}
		if (this.coins.syncTo(this)) {
			this.coins.setLastTime(shootingScene.getTimeMillis());
		}
		// Lets current catch up with caught coins, so they can be spent in this session.
		this.coins.tick(shootingScene.getTimeScale());
		this.weapons.update(shootingScene);
		this.battleScreen.update(shootingScene);
		// The list rebuild must come before slot effects, shots and collisions, because all three
		// read activeEntities.
		updateEntities(shootingScene);
		updateSlotEffects();
		updateShots();
		updateResolvers();
		updateCollisions();
		// taskScene is dereferenced without a check, so setTaskScene must have been called before
		// the first tick.
		if (this.taskScene.advance(this.rewardPopup)) {
			Group group = this.rewardPopup.getGroup();
			if (group != null) {
				((ShootingScene) this.parentScene).releaseTextures();
				// A group that pays coins shows its coin reward, any other shows its shell reward,
				// and the flag tells the popup which one it is.
				this.rewardPopup.show((ShootingScene) this.parentScene, (group.paysCoins() ? group.getCoinReward() : group.getShellReward()),
						group.paysCoins());
			}
		}
		this.rewardPopup.tick(shootingScene);
		// An expired popup spawns an explosion worth its value when positive, or otherwise smoke
		// from its last value, and then starts fading.
		if (this.rewardPopup.isExpired()) {
			if (this.rewardPopup.isPositive())
				this.particles.spawnExplosion(this.rewardPopup.getX(), this.rewardPopup.getY(), this.rewardPopup.getValue());
			else {
				this.particles.spawnSmoke(this.rewardPopup.getLastValue(), this.rewardPopup.getX(),
						this.rewardPopup.getY());
			}
			this.rewardPopup.startFade();
		}
		this.coinCountdown.update(shootingScene);
		// When the countdown ends, the coins pending since onShow are flushed and shown as one
		// explosion.
		if (this.coinCountdown.isExpired()) {
			float px = this.coinCountdown.getAbsoluteX(0.5F);
			float py = this.coinCountdown.getAbsoluteY(0.5F);
			int amount = coins.getPendingCoins();
			this.coins.flushPendingCoins();
			particles.spawnExplosion(px, py, amount);
			((ShootingScene) this.parentScene).playEffect(13); // treasure_gains
		}
		// The tip panel is stepped only while the countdown is not waiting, so it stays paused
		// while the countdown is on screen.
		if (!this.coinCountdown.isWaiting()) {
			this.tipPanel.onStep(shootingScene);
		}
		this.particles.update(shootingScene);
		stageManager.update(shootingScene, this.stats, this.pendingEntities, this.resolvers);
		this.hud.updateLayout();
		// Several levels gained in one update still give a single bonus: one slider restart and +3
		// shell capacity.
		if (this.levelProgress.getLevel() > prevLevel) {
			ShootingScene.onLevelUp();
			this.levelUpBonus.reset();
			this.coins.increaseShellCapacity(3);
		}
		this.levelUpBonus.update(shootingScene);
		// When consumeDone returns true, the slider value is added to current shells and the
		// slider is finished.
		if (this.levelUpBonus.consumeDone()) {
			this.coins.addShellsCurrent(this.levelUpBonus.getValue());
			this.levelUpBonus.finish();
		}
		// Handle one queued panel action per update
		if (this.bonusRoundCount > 0) {
			switch (this.bonusRounds[0]) {
			case 9:
				((ShootingScene) this.parentScene).getPanel().enterSpin();
				break;
			case 8:
				((ShootingScene) this.parentScene).getPanel().enterLevelSelect();
				break;
			}
			// Example: a queue of 9 then 8 with count 2 enters spin, drops the count to 1 and
			// shifts 8 to index 0, so level select runs on the next update. Codes other than 9 and
			// 8 are still dequeued.
			this.bonusRoundCount -= 1;
			if (this.bonusRoundCount > 0) {
				System.arraycopy(this.bonusRounds, 1, this.bonusRounds, 0, this.bonusRoundCount);
			}
		}

	}

	/**
	 * Tutorial form of tick. It performs the step action for the given mode, syncs level and
	 * coins, rebuilds the entity list and runs one of three variants. It spends no coins and skips
	 * the reward popup, coin countdown, tip panel and level-up bonus.
	 */
	public final void updateMode(ShootingScene scene, int mode, Widget step) {
		switch (mode) {
		case 0:
		case 1:
			this.weapons.spawnTargets(step);
			break;
		case 2:
			this.weapons.swapAim();
			break;
		}
		if (this.levelProgress.syncTo(this)) {
			this.levelProgress.recalculateLevel();
			if (this.levelProgress.isThresholdReached()) {
				this.weapons.syncTurret();
				this.levelProgress.clearThresholdReached();
			}
		}
		if (this.coins.syncTo(this)) {
			this.coins.setLastTime(scene.getTimeMillis());
		}
		this.weapons.update(scene);
		this.battleScreen.update(scene);
		updateEntities(scene);
		switch (mode) {
		case 0: {
			// Mode 0 shrinks the list to size 0 only for battleScreen, so slot effects see no
			// entities. It then restores the size so the weapons get the full list.
			int size = this.activeEntities.size();
			this.activeEntities.setSize(0);
			this.battleScreen.updateEffects(this, (ShootingScene) this.parentScene, this.activeEntities);
			this.activeEntities.setSize(size);
			this.weapons.update(scene, this.activeEntities);
			break;
		}
		case 1: {
			updateSlotEffects();
			updateShots();
			break;
		}
		case 2: {
			this.battleScreen.updateEffects(this, (ShootingScene) this.parentScene, this.activeEntities);
			// Mode 2 lets the slot bar see the entities, then empties the list for the turret
			// update. The list stays empty, so updateCollisions below spawns no hit effects in
			// this mode.
			this.activeEntities.setSize(0);
			this.weapons.updateWithTurret(scene, this.activeEntities);
			break;
		}
		}
		updateResolvers();
		updateCollisions();
		this.particles.update(scene);
		stageManager.update(scene, this.stats, this.pendingEntities, this.resolvers);
		this.hud.updateLayout();
	}

	@Override
	public final void onButtonClick(SpriteBase sprite) {
		// Buttons 0 and 1 step the turret and store the choice in preferences; buttons 3 and 4
		// open the revive and over panels; other indices are ignored.
		switch (sprite.getIndex()) {
		case 0:
			this.weapons.prevTurret();
			saveWeaponState();
			break;
		case 1:
			this.weapons.nextTurret();
			saveWeaponState();
			break;
		case 3:
			((ShootingScene) this.parentScene).getPanel().enterRevive();
			break;
		case 4:
			((ShootingScene) this.parentScene).getPanel().enterOver();
			break;
		}
	}

	@Override
	public final boolean onTouch(float x, float y, MotionEvent event) {
		// While the touch button is pressed it takes every touch until handleTouch returns 0 or 1.
		if (touchButton.visible) {
			switch (touchButton.handleTouch(x, y, event.getAction())) {
			case 0:
				touchButton.visible = false;
				((ShootingScene) this.parentScene).playEffect(1); // button
				break;
			case 1:
				// Sound 12 would stop here, but the sound player keeps no stream to stop.
				touchButton.visible = false;
				((ShootingScene) this.parentScene).playEffect(1); // button
				break;
			}
		} else {
			// While the countdown waits, no touch reaches the tip panel, HUD or weapons; only
			// action 1 (ACTION_UP) starts it.
			if (coinCountdown.isWaiting()) {
				if (event.getAction() == 1) {
					coinCountdown.start();
				}
			} else if (!this.tipPanel.handleTouch(event)) {
				// Handlers are tried in the order tip panel, HUD, slot bar. The slot bar's result
				// decides whether the touch becomes an aim point, and results other than 0, 3 and
				// 4 drop it.
				if (!this.hud.handleTouch(x, y, event)) {
					switch (this.battleScreen.handleTouch(x,y,event.getAction())) {
					case 3:
						this.weapons.addAimPoint(x, y, event.getAction());
						break;
					case 4:
						// Result 4 hands the weapons ACTION_DOWN whatever the real action was.
						this.weapons.addAimPoint(x, y, 0);
						break;
					case 0:
						this.weapons.addAimPoint(x, y, event.getAction());
						break;
					}
				}
			}
		}
		return true;
	}

	public final boolean handleTouchMode(float x, float y, MotionEvent event, int mode,
			Widget step) {
		// Mode 2 goes to the slot bar with the step widget, mode 1 goes to the HUD and then to the
		// weapons if unhandled, and mode 3 goes straight to the weapons. Other modes do nothing
		// but still report handled.
		switch (mode) {
		case 2: {
			this.battleScreen.onTouchEvent(x, y, event.getAction(), step);
			break;
		}
		case 1: {
			if (!this.hud.handleTouch(x, y, event)) {
				this.weapons.addAimPoint(x, y, event.getAction());
			}
			break;
		}
		case 3: {
			this.weapons.addAimPoint(x, y, event.getAction());
			break;
		}
		}
		return true;
	}

	@Override
	public final void onLeave() {
		// Nothing is stored unless the parent reports unsaved state; savedGuns and lastGuns are
		// both read from the store in this same call.
		if (((ShootingScene) this.parentScene).hasUnsaved()) {
			((ShootingScene) this.parentScene).getStore().getSlotCounts(this.savedGuns);
			this.savedPowerLevel = this.coins.getCoinLevel();
			this.savedSpeedLevel = this.coins.getShellLevel();
			// pendingHeal is cleared between beginTransition and endTransition.
			ShootingScene.beginTransition();
			this.pendingHeal = 0;
			ShootingScene.endTransition();
			this.savedScore = this.levelProgress.getScore();
			((ShootingScene) this.parentScene).getStore().getSlotCounts(this.lastGuns);
			this.lastPowerLevel = this.coins.getCoinLevel();
			this.lastSpeedLevel = this.coins.getShellLevel();
		}
	}

	public final void addHeal(int amount) {
		pendingHeal += amount;
	}

	/**
	 * Null actors are ignored.
	 */
	public final void addHit(Actor actor) {
		if (actor != null) {
			this.hitActors.insertSorted(actor, hitActors);
		}
	}

	@Override
	public final void draw(GL10 gl) {
		// Stage lists are flushed and stage layers drawn first. Entities are drawn from
		// pendingEntities, so those that are not alive still appear. The touch button is drawn
		// last.
		stageManager.flushLists(gl);
		stageManager.drawLayers(gl);
		for (Iterator<Actor> i = this.pendingEntities.iterator(); i.hasNext();) {
			i.next().drawWithChildren(this.battleScreen, gl);
		}
		stageManager.draw(gl);
		this.particles.draw(gl);
		this.hud.drawScene(gl);
		this.weapons.draw(gl);
		this.hud.drawButtons(gl);
		this.battleScreen.draw(gl);
		this.levelUpBonus.draw(gl);
		if (!this.rewardPopup.isFinished()) {
			this.rewardPopup.draw(gl);
		}
		// The countdown and the tip panel take turns on screen, matching the checks in tick and
		// onTouch.
		if (coinCountdown.isWaiting()) {
			this.coinCountdown.draw(gl);
		} else {
			this.tipPanel.onDraw(gl);
		}
		if (touchButton.visible) {
			touchButton.draw(gl);
		}
	}

	@Override
	public final void onShow() {
		// Records the score, gun and level baselines on every show. The countdown is armed only
		// when coins are pending; with none it is finished, so tick, draw and onTouch skip it.
		this.weapons.returnTurret();
		this.battleScreen.refreshSlots();
		this.savedScore = this.levelProgress.getScore();
		((ShootingScene) this.parentScene).getStore().getSlotCounts(this.lastGuns);
		this.lastPowerLevel = this.coins.getCoinLevel();
		this.lastSpeedLevel = this.coins.getShellLevel();
		int amount = this.coins.getPendingCoins();
		if (amount > 0) {
			coinCountdown.setAmount(amount);
			coinCountdown.reset();
		} else {
			coinCountdown.finish();
		}
	}

	public final void selectGun(int type) {
		weapons.setSelected(type);
	}

	public final void reloadStageTextures(GL10 gl) {
		stageManager.markRefresh();
		stageManager.flushLists(gl);
	}

	public final void refreshHud() {
		hud.refreshView();
	}

	public final void hideSlotBar() {
		this.battleScreen.startHiding();
	}

	public final boolean isFrameRateLow() {
		// Once decided, the verdict is cached; before warm-up the answer is false and nothing is
		// cached.
		if (frameRateVerdict != 0) {
			return frameRateVerdict < 0;
		}
		if (frameRateMeter.isWarmedUp()) {
			frameRateVerdict = frameRateMeter.isStable() ? 1 : -1;
			return frameRateVerdict < 0;
		}
		return false;
	}

	public final void clearHits() {
		this.hitActors.clear();
	}

	public final void checkHudRefresh() {
		this.hud.checkRefresh();
	}

	public final void releaseDrag() {
		this.battleScreen.cancelPress();
	}

	public final void saveWeaponState() {
		int gunType = this.weapons.getSelected();
		// The selected gun is stored under the key "PREFFER_GUN", spelled as it stands.
		Prefs.putInt(((ShootingScene) this.parentScene).getContext(), "PREFFER_GUN", gunType);
	}

	public final void showSlotBar() {
		battleScreen.startReturning();
	}
}
