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
 * Main play scene. Each update spends power, recalculates the level, rebuilds the live entity
 * list, then runs effects, spawns, collisions and HUD in that order. Touch always reports handled.
 */
public final class GameLayer extends TouchableScene {
	private GameHooks inputHandler;
	private ParticleSystem spriteRenderer;
	private StageManager hudRenderer;
	private WeaponController spawner;
	private FishSpawner sceneGraph;
	private GameScreen enemyController;
	private BattleScreen effectsRenderer;
	private StatsCounter entityList;

	private PlayerData moneyCounter;

	private LevelProgress levelProgress;

	private CountdownSprite joystick;

	private ObjectList pendingEntities;

	private ObjectList activeEntities;

	private ObjectList effectList;

	private FrameRateMeter frameTimer;
	private PopupLabel gunController;

	private ActorPool bulletPool;
	private SliderSprite bonusTimer;
	private TaskScene scoreTracker;
	private TouchButton touchController;

	private EffectManager collisionGrid;

	private float[] clearColor;

	private int savedCounts[];

	private int savedTotals[];
	private int savedWeaponState;
	private int savedWeaponLevel;
	private int savedMoneyState;
	private int savedAmmo;
	private long savedTime;
	private int pendingHeal;
	private int[] effectQueue;
	private int effectQueueSize;

	private int gameOverState;

	public GameLayer(ShootingScene activity) {
		super(activity, 0);

		inputHandler = activity.getTipPanel();
		frameTimer = new FrameRateMeter();
		effectsRenderer = new BattleScreen(activity);
		joystick = new CountdownSprite(activity);
		joystick.finish();
		gunController = new PopupLabel((ShootingScene) this.parentScene);
		gunController.finish();

		touchController = new TouchButton(activity);

		this.moneyCounter = activity.getCoins();

		collisionGrid = new EffectManager();
		sceneGraph = new FishSpawner(activity);
		hudRenderer = new StageManager(activity, sceneGraph, collisionGrid, this);
		spriteRenderer = new ParticleSystem(activity, this);
		entityList = new StatsCounter();
		entityList.clear();
		// Active entities are rebuilt from pendingEntities on every update, so this list holds no
		// state between frames.
		activeEntities = new ObjectList(new Actor[256]);
		spawner = new WeaponController(activity, this);
		pendingEntities = new ObjectList(new Actor[128]);
		effectList = new ObjectList(new CollisionResolver[128]);
		clearColor = new float[4];

		levelProgress = activity.getUiState();
		enemyController = new GameScreen(activity, this, levelProgress);
		bulletPool = new ActorPool((ShootingScene) this.parentScene);
		bonusTimer = new SliderSprite(activity);

		// At most 8 queued panel actions; applyEntityEffect drops any more while the queue is
		// full.
		effectQueue = new int[8];
		effectQueueSize = 0;

		savedCounts = new int[3];
		savedTotals = new int[3];

		// Lays out once with the screen size known at construction; later size changes come
		// through onSurfaceSize.
		onSurfaceSize((float) ScreenMetrics.screenHeightPx, (float) ScreenMetrics.designHeight);
	}

	/**
	 * Each pending entity ends up in exactly one state: removed after its effect is applied, alive
	 * and listed for this frame, or kept but not listed.
	 */
	private void updateEntities(ShootingScene ctx) {
		entityList.clear();
		this.activeEntities.clear();
		Iterator<Actor> i = pendingEntities.iterator();
		while (i.hasNext()) {
			Actor s = i.next();
			s.update(ctx);

			boolean needsRemove = false;
			// clearColor is the area given to inBounds; onSurfaceSize fills it with corners (0,0)
			// and (1,1). An entity leaves this way only if it is also not held, in mode -1 and
			// stopped.
			if (!s.inBounds(clearColor) && !s.isHeld()
					&& s.mode == -1 && s.isStopped()) {
				applyEntityEffect(s);
				needsRemove = true;
			} else if (s.isFinished()) {
				applyEntityEffect(s);
				needsRemove = true;
			} else if (s.isAlive()) {
				entityList.record(s);
				this.activeEntities.add(s);
			}
			if (needsRemove) {
				s.cleanup();
				// Removal goes through the iterator so the ongoing walk of pendingEntities stays
				// valid.
				i.remove();
			}
		}
	}

	/**
	 * Only pending entities have an effect. Kinds 9 and 11 queue panel actions 9 and 8. Every
	 * other kind pays its amount as an explosion, heal, power capacity and points.
	 */
	private void applyEntityEffect(Actor s) {
		if (s.isPending()) {
			int kind = s.getConfig().index;
			switch (kind) {
			case 9: {
				if (effectQueueSize < effectQueue.length) {
					effectQueue[effectQueueSize++] = 9;
				}
				break;
			}
			case 11: {
				if (effectQueueSize < effectQueue.length) {
					effectQueue[effectQueueSize++] = 8;
				}
				break;
			}
			default: {
				((ShootingScene) this.parentScene).stopEffect(4);
				int amount = s.getConfig().score;
				float px = s.positionX;
				float py = s.positionY;
				spriteRenderer.spawnExplosion(px, py, amount);
				addHeal(amount);
				this.moneyCounter.increasePowerCapacity(amount);
				this.levelProgress.addPoints(amount);

				break;
			}
			}
			// A final hit of kind 9 also plays effect 2, on top of the action queued above.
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

	private void updateEnemies() {
		for (Iterator<CollisionResolver> iterator = this.effectList.iterator(); iterator.hasNext();) {
			CollisionResolver collider = iterator.next();
			// Resolvers whose resolve returns true are done. They are reset and dropped here.
			if (collider.resolve(this.collisionGrid)) {
				collider.reset();
				iterator.remove();
			}
		}
	}

	private void updateCollisions() {
		for (Iterator<Actor> iterator = this.activeEntities.iterator(); iterator.hasNext();) {
			Actor obj = iterator.next();
			collisionGrid.spawnOnHit(obj);
		}
	}

	private void drawEffects() {
		effectsRenderer.updateEffects(this, (ShootingScene) this.parentScene, this.activeEntities);
	}

	private void drawSpawns() {
		spawner.updateWithTurret((ShootingScene) this.parentScene, this.activeEntities);
	}

	@Override
	public final void onEnter() {
		super.onEnter();
		this.enemyController.updateHud();
		hudRenderer.enter();
	}

	public final void onSurfaceSize(float width, float height) {
		enemyController.layout();
		ShootingScene.drawAnchored(gunController, 0.5F, 1.0F, 0.5F, 1.0F, 0.0F, -8.0F);
		Alignment.placeAt(joystick, 0.5F, 1.0F, 0.0F, height * 0.5F - 93.0F);
		ShootingScene.writeVertex(this.clearColor, 0, 0.0F, 0.0F);
		ShootingScene.writeVertex(this.clearColor, 2, 1.0F, 1.0F);
		ShootingScene.drawAt(effectsRenderer, 1.0F, 0.5F, 1.0F);
		hudRenderer.resize(width, height);
		this.inputHandler.onUpdate();
	}

	public final void addEffect(int slots) {
		effectsRenderer.setSlots(slots);
	}

	@Override
	public final void advance(long millis) {
		super.advance(millis);
		frameTimer.addSample(millis);
	}

	public final void setMenuLayer(MenuLayer activity) {
		hudRenderer.startRound(activity);
	}

	public final void setListener(TaskScene timelineListener) {
		this.scoreTracker = timelineListener;
	}

	/**
	 * Starts every non-null candidate and records the sum of their amounts against the pointer's
	 * pending value. For example, amounts 3 and 5 record 8.
	 */
	public final void layoutEntities(RollingPointer timeline) {
		int sumCount = 0;
		int count = bulletPool.selectCandidates(levelProgress.getLevel(), timeline);
		int elapsed = timeline.pending;
		for (int i = 0; i < count; i++) {
			Actor actor = (Actor) bulletPool.get(i);
			if (actor == null)
				continue;
			onButtonClick(actor);
			sumCount += actor.getConfig().score;
		}
		bulletPool.addSample(elapsed, sumCount);
	}

	public final void setButtonGroup(ButtonGroup buttonGroup) {
		enemyController.onButtonClick(buttonGroup);
	}

	public final void onButtonClick(Actor actor) {
		actor.startAttack();
		// The hit test runs once per pending mode; resetting to -1 stops it repeating on the next
		// click.
		if (actor.pendingMode >= 0) {
			effectsRenderer.onHitTest(actor.pendingMode, actor.positionX, actor.positionY, spriteRenderer);
			actor.pendingMode = -1;
		}
		int kind = actor.getConfig().index;
		((ShootingScene) this.parentScene).onTick(kind);
	}

	public final void placeEntity(Actor actor, RollingPointer t) {
		collisionGrid.applyUpdate(t.positionX, t.positionY, actor);
	}

	public final void onTouchDrag(Widget widget) {
		// zOrder 0 or 1 goes to the enemy controller; anything higher goes to the effects
		// renderer.
		if (widget.zOrder <= 1)
			enemyController.setTargetPoint(widget);
		else
			effectsRenderer.placeWidget(widget);
	}

	@Override
	public final void attach(ShootingScene shootingScene) {
		// Read before any points are added this update, so a level gained anywhere below is caught
		// once at the end.
		int prevLevel = this.levelProgress.getLevel();
		int powerCurrent = this.moneyCounter.getPowerCurrent();
		this.inputHandler.onLowAmmo(powerCurrent);
		int powerRequest = this.spawner.aimAndFire(powerCurrent, this.inputHandler);
		// Power is spent and scored only when the spawner asks for a positive amount.
		if (powerRequest > 0) {
			((ShootingScene) this.parentScene).overlayAction(powerRequest);
			this.moneyCounter.spendPower(powerRequest);
			this.levelProgress.addScore(powerRequest);
		}
		if (this.levelProgress.syncTo(this)) {
			this.levelProgress.recalculateLevel();
			// The game-over flag from recalculation reloads all weapons once and is cleared at
			// once, so the next update does not repeat it.
			if (this.levelProgress.isGameOver()) {
				spawner.syncTurret();
				this.levelProgress.clearGameOver();
			}
		}
		if (this.moneyCounter.syncTo(this)) {
			this.moneyCounter.setLastTime(shootingScene.getTimeMillis());
		}
		// Lets current catch up with caught coins, so they can be spent in this session.
		this.moneyCounter.tick(shootingScene.getTimeScale());
		this.spawner.update(shootingScene);
		this.effectsRenderer.update(shootingScene);
		// Must run before the steps below, which all read the activeEntities it rebuilds.
		updateEntities(shootingScene);
		drawEffects();
		drawSpawns();
		updateEnemies();
		updateCollisions();
		if (this.scoreTracker.advance(this.gunController)) {
			Group group = this.gunController.getListener();
			if (group != null) {
				((ShootingScene) this.parentScene).releaseTextures();
				this.gunController.show((ShootingScene) this.parentScene, (group.isPrimary() ? group.getFirstValue() : group.getSecondValue()),
						group.isPrimary());
			}
		}
		this.gunController.tick(shootingScene);
		if (this.gunController.isExpired()) {
			if (this.gunController.isPositive())
				this.spriteRenderer.spawnExplosion(this.gunController.getX(), this.gunController.getY(), this.gunController.getValue());
			else {
				this.spriteRenderer.spawnSmoke(this.gunController.getLastValue(), this.gunController.getX(),
						this.gunController.getY());
			}
			this.gunController.startFade();
		}
		this.joystick.update(shootingScene);
		// When the countdown ends, the coins pending since onStop are flushed and shown as one
		// explosion.
		if (this.joystick.isExpired()) {
			float px = this.joystick.getAbsoluteX(0.5F);
			float py = this.joystick.getAbsoluteY(0.5F);
			int amount = moneyCounter.getPendingCoins();
			this.moneyCounter.flushPendingCoins();
			spriteRenderer.spawnExplosion(px, py, amount);
			((ShootingScene) this.parentScene).playEffect(13); // treasure_gains
		}
		if (!this.joystick.isWaiting()) {
			this.inputHandler.onStep(shootingScene);
		}
		this.spriteRenderer.update(shootingScene);
		hudRenderer.update(shootingScene, this.entityList, this.pendingEntities, this.effectList);
		this.enemyController.updateLayout();
		// A jump of several levels in one update still gives a single bonus: timer reset and speed
		// capacity +3.
		if (this.levelProgress.getLevel() > prevLevel) {
			ShootingScene.onLevelUp();
			this.bonusTimer.reset();
			this.moneyCounter.increaseSpeedCapacity(3);
		}
		this.bonusTimer.update(shootingScene);
		if (this.bonusTimer.consumeDone()) {
			this.moneyCounter.addSpeedCurrent(this.bonusTimer.getValue());
			this.bonusTimer.finish();
		}
		// Handle one queued panel action per update
		if (this.effectQueueSize > 0) {
			switch (this.effectQueue[0]) {
			case 9:
				((ShootingScene) this.parentScene).getPanel().enterSpin();
				break;
			case 8:
				((ShootingScene) this.parentScene).getPanel().enterLevelSelect();
				break;
			}
			// Shifts the remaining entries down one. For example, with size 3, entries 1 and 2
			// move to 0 and 1, leaving size 2.
			this.effectQueueSize -= 1;
			if (this.effectQueueSize > 0) {
				System.arraycopy(this.effectQueue, 1, this.effectQueue, 0, this.effectQueueSize);
			}
		}

	}

	/**
	 * Update driven by the current menu widget's kind. Kinds outside 0 to 2 skip the weapon step
	 * and the effect and spawn step.
	 */
	public final void updateMode(ShootingScene scene, int mode, Widget step) {
		switch (mode) {
		case 0:
		case 1:
			this.spawner.spawnTargets(step);
			break;
		case 2:
			this.spawner.swapAim();
			break;
		}
		if (this.levelProgress.syncTo(this)) {
			this.levelProgress.recalculateLevel();
			if (this.levelProgress.isGameOver()) {
				this.spawner.syncTurret();
				this.levelProgress.clearGameOver();
			}
		}
		if (this.moneyCounter.syncTo(this)) {
			this.moneyCounter.setLastTime(scene.getTimeMillis());
		}
		this.spawner.update(scene);
		this.effectsRenderer.update(scene);
		updateEntities(scene);
		switch (mode) {
		case 0: {
			// In mode 0 the effects renderer sees an empty list, while projectiles then get the
			// full list back.
			int size = this.activeEntities.size();
			this.activeEntities.setSize(0);
			this.effectsRenderer.updateEffects(this, (ShootingScene) this.parentScene, this.activeEntities);
			this.activeEntities.setSize(size);
			this.spawner.update(scene, this.activeEntities);
			break;
		}
		case 1: {
			drawEffects();
			drawSpawns();
			break;
		}
		case 2: {
			this.effectsRenderer.updateEffects(this, (ShootingScene) this.parentScene, this.activeEntities);
			// In mode 2 the list stays empty after this, so collisions below also see no entities
			// this update.
			this.activeEntities.setSize(0);
			this.spawner.updateWithTurret(scene, this.activeEntities);
			break;
		}
		}
		updateEnemies();
		updateCollisions();
		this.spriteRenderer.update(scene);
		hudRenderer.update(scene, this.entityList, this.pendingEntities, this.effectList);
		this.enemyController.updateLayout();
	}

	@Override
	public final void onButtonClick(SpriteBase sprite) {
		// Tags 0 and 1 cycle weapons, 3 and 4 open panels; other tags are ignored.
		switch (sprite.getIndex()) {
		case 0:
			this.spawner.prevTurret();
			saveWeaponState();
			break;
		case 1:
			this.spawner.nextTurret();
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
		if (touchController.visible) {
			switch (touchController.handleTouch(x, y, event.getAction())) {
			case 0:
				touchController.visible = false;
				((ShootingScene) this.parentScene).playEffect(1); // button
				break;
			case 1:
				// Sound 12 would stop here, but the sound player keeps no stream to stop.
				touchController.visible = false;
				((ShootingScene) this.parentScene).playEffect(1); // button
				break;
			}
		} else {
			if (joystick.isWaiting()) {
				// During the countdown, only a release (MotionEvent.ACTION_UP) starts it; other
				// touches are swallowed.
				if (event.getAction() == 1) {
					joystick.start();
				}
			} else if (!this.inputHandler.handleTouch(event)) {
				if (!this.enemyController.handleTouch(x, y, event)) {
					switch (this.effectsRenderer.handleTouch(x,y,event.getAction())) {
					case 3:
						this.spawner.addAimPoint(x, y, event.getAction());
						break;
					case 4:
						// Result 4 hands the spawner ACTION_DOWN whatever the real action was.
						this.spawner.addAimPoint(x, y, 0);
						break;
					case 0:
						this.spawner.addAimPoint(x, y, event.getAction());
						break;
					}
				}
			}
		}
		return true;
	}

	public final boolean handleTouchMode(float x, float y, MotionEvent event, int mode,
			Widget step) {
		// Modes other than 1, 2 and 3 drop the touch but still report it handled.
		switch (mode) {
		case 2: {
			this.effectsRenderer.onTouchEvent(x, y, event.getAction(), step);
			break;
		}
		case 1: {
			if (!this.enemyController.handleTouch(x, y, event)) {
				this.spawner.addAimPoint(x, y, event.getAction());
			}
			break;
		}
		case 3: {
			this.spawner.addAimPoint(x, y, event.getAction());
			break;
		}
		}
		return true;
	}

	@Override
	public final void onStart() {
		// Snapshots are taken only when the scene reports unsaved state; otherwise the saved
		// fields keep their previous values.
		if (((ShootingScene) this.parentScene).hasUnsaved()) {
			((ShootingScene) this.parentScene).getStore().getGuns(this.savedTotals);
			this.savedWeaponState = this.moneyCounter.getPowerLevel();
			this.savedWeaponLevel = this.moneyCounter.getSpeedLevel();
			ShootingScene.beginTransition();
			this.pendingHeal = 0;
			ShootingScene.endTransition();
			this.savedTime = this.levelProgress.getScore();
			((ShootingScene) this.parentScene).getStore().getGuns(this.savedCounts);
			this.savedMoneyState = this.moneyCounter.getPowerLevel();
			this.savedAmmo = this.moneyCounter.getSpeedLevel();
		}
	}

	public final void addHeal(int amount) {
		pendingHeal += amount;
	}

	public final void recycleBullet(Actor actor) {
		if (actor != null) {
			this.bulletPool.insertSorted(actor, bulletPool);
		}
	}

	@Override
	public final void draw(GL10 gl) {
		hudRenderer.flushLists(gl);
		hudRenderer.drawLayers(gl);
		for (Iterator<Actor> i = this.pendingEntities.iterator(); i.hasNext();) {
			i.next().drawWithChildren(this.effectsRenderer, gl);
		}
		hudRenderer.draw(gl);
		this.spriteRenderer.draw(gl);
		this.enemyController.drawScene(gl);
		this.spawner.draw(gl);
		this.enemyController.drawButtons(gl);
		this.effectsRenderer.draw(gl);
		this.bonusTimer.draw(gl);
		if (!this.gunController.isFinished()) {
			this.gunController.draw(gl);
		}
		// While the coin countdown waits it is drawn instead of the input handler, matching
		// update, which skips onStep then.
		if (joystick.isWaiting()) {
			this.joystick.draw(gl);
		} else {
			this.inputHandler.onDraw(gl);
		}
		if (touchController.visible) {
			touchController.draw(gl);
		}
	}

	@Override
	public final void onStop() {
		this.spawner.returnTurret();
		this.effectsRenderer.refreshSlots();
		this.savedTime = this.levelProgress.getScore();
		((ShootingScene) this.parentScene).getStore().getGuns(this.savedCounts);
		this.savedMoneyState = this.moneyCounter.getPowerLevel();
		this.savedAmmo = this.moneyCounter.getSpeedLevel();
		int amount = this.moneyCounter.getPendingCoins();
		// Pending coins arm the countdown for the next start; with none it is finished, so no
		// countdown shows.
		if (amount > 0) {
			joystick.setFrame(amount);
			joystick.reset();
		} else {
			joystick.finish();
		}
	}

	public final void fireWeapon(int type) {
		spawner.setSelected(type);
	}

	public final void drawStage(GL10 gl) {
		hudRenderer.markRefresh();
		hudRenderer.flushLists(gl);
	}

	public final void onStart2() {
		enemyController.refreshView();
	}

	public final void resetEnemies() {
		this.effectsRenderer.beginSequence();
	}

	public final boolean isGameOver() {
		// The frame-rate verdict is cached once the meter is warmed up: 1 means stable, -1 means
		// unstable. Before warm-up this returns false and checks again on the next call.
		if (gameOverState != 0) {
			return gameOverState < 0;
		}
		if (frameTimer.isWarmedUp()) {
			gameOverState = frameTimer.isStable() ? 1 : -1;
			return gameOverState < 0;
		}
		return false;
	}

	public final void resetBullets() {
		this.bulletPool.clear();
	}

	public final void stopTimers() {
		this.enemyController.checkRefresh();
	}

	public final void resetEffects() {
		this.effectsRenderer.cancelPress();
	}

	public final void saveWeaponState() {
		int gunType = this.spawner.getSelected();
		// Stored under this exact key; renaming it loses the saved weapon choice.
		Prefs.putInt(((ShootingScene) this.parentScene).getContext(), "PREFFER_GUN", gunType);
	}

	public final void clearEffects() {
		effectsRenderer.stopSequence();
	}
}
