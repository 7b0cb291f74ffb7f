/*
 * Runs the game's stages one after another as a three-state machine: run the current stage, wait
 * for the primary fish list to empty once the stage reports it is finished, then wipe to a newly
 * chosen pending stage. The update, draw and resize methods all switch on this state, and only
 * during the wipe are both stages stepped, resized and drawn. Texture sheets are never touched
 * from update; stage swaps only queue sheets on toLoad or toUnload, and flushLists, called with a
 * GL10, does the actual loading and unloading. chooseStage decides the stage kind from spawnCount,
 * and createLayer alternates between two scene sheets.
 */
package com.allalia.gkzwxb.scene2;

import android.util.FloatMath;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.actor.FishSpecies;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.effects.EffectManager;
import com.allalia.gkzwxb.widget.Gauge;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.scene.MenuLayer;
import com.allalia.gkzwxb.scene.StatsCounter;
import com.allalia.gkzwxb.scene.chain.ChainNode;
import com.allalia.gkzwxb.scene.chain.ChainScene;
import com.allalia.gkzwxb.scene.chain.SwingChain;
import com.allalia.gkzwxb.text.layout.GlyphBuffer;
import com.allalia.gkzwxb.text.layout.SingleLayout;
import com.allalia.gkzwxb.text.layout.TextBlock;
import com.allalia.gkzwxb.text.layout.ZigzagLayout;
import com.allalia.gkzwxb.sprite.textured.ClippedQuad;
import com.allalia.gkzwxb.texture.Sprite;
import com.allalia.gkzwxb.texture.TextureSheet;
import com.allalia.gkzwxb.util.RandomUtils;

import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public final class StageManager {
	
	private ShootingScene game;
	private FishSpawner fishSpawner;
	private EffectManager effectManager;
	private GameLayer gameLayer;
	
	/**
	 * The wipe renderer is kept here as its own field because update points transition back at it
	 * before every wipe and resize resets its geometry.
	 */
	private StageTransition stageRenderer;
	/**
	 * Both chain nodes are updated every frame in update, drawn by drawLayers and refreshed by
	 * resize, whatever the state is.
	 */
	private ChainNode[] layers;
	private StageBase currentStage;
	private StageBase pendingStage;
	private SceneTransition transition;
	
	/**
	 * 0 runs the current stage, 2 waits for the primary fishes to clear after the stage finishes,
	 * and 1 plays the wipe from the current stage to pendingStage.
	 */
	private int state;
	private int patternId;
	/**
	 * Toggles between 0 and 1 on each createLayer call, so the two scene sheets alternate.
	 */
	private int buildIndex;
	private boolean needsRefresh;
	/**
	 * Set when a wipe ends, together with startTime, so that state 0 posts message 17 once, after
	 * more than 3000 units of getTotalTime have passed.
	 */
	private boolean messagePending;
	private long startTime;
	
	/**
	 * Sheets wait on these two lists until flushLists drains them on the GL side; each list starts
	 * from a four-slot array.
	 */
	private ObjectList toLoad;
	private ObjectList toUnload;

	/**
	 * Starts at 1, so the stages come out as wheel, wheel, spawner, and after that as three wheels
	 * and then a spawner: 1→2, 2→3, 3 resets to 0, 0→1, 1→2, 2→3.
	 */
	private int spawnCount;
	
	public StageManager(ShootingScene game, FishSpawner fishSpawner, EffectManager effectManager, GameLayer gameLayer) {
       
		this.state = 0;
		this.game = game;
		this.fishSpawner = fishSpawner;
		this.effectManager = effectManager;
		this.gameLayer = gameLayer;
		this.toUnload = new ObjectList(new TextureSheet[4]);
	    this.toLoad = new ObjectList(new TextureSheet[4]);
		this.spawnCount = 1;
		this.messagePending = false;
        
		this.layers = new ChainNode[2];
		
	    this.layers[0] = new ChainScene(game);
	    this.layers[1] = new SwingChain(game);
	    
	    // This is the first chooseStage call, so spawnCount moves from 1 to 2 and a WheelScene is
	    // built.
	    StageBase initialStage = chooseStage();
	    // Runs while currentStage is still null, so only a load is queued.
	    this.swapStage(initialStage, false);
	    this.currentStage = initialStage;
	    
	    // At first a single StageTransition serves as both the renderer and the active transition.
	    StageTransition stageTransition = new StageTransition(game);
	    this.stageRenderer = stageTransition;
	    this.transition = stageTransition;
	}

	// Rows are spaced along a circular arc
	private ZigzagLayout buildRing(int radius) {
		ZigzagLayout layout = new ZigzagLayout(7);

		layout.addColumn(radius, this.fishSpawner, 2, 300.0F);

		// cos(asin(0.66)) is about 0.751, so midSpacing is about 0.8 × 112.7 ≈ 90.2; the height
		// 198.00002 equals 0.66 × 300, the 300 used by the column.
		float midCos = FloatMath.cos((float) Math.asin(0.66F));
		float midSpacing = 0.8F * (midCos * 150.0F);
		layout.addRow(radius, this.fishSpawner, 2, 198.00002F, midSpacing);

		// cos(asin(0.33)) is about 0.944, so lowSpacing is about 0.8 × 141.6 ≈ 113.3 at height
		// 99.00001, which equals 0.33 × 300.
		float lowCos = FloatMath.cos((float) Math.asin(0.33F));
		float lowSpacing = 0.8F * (lowCos * 150.0F);
		layout.addRow(radius, this.fishSpawner, 2, 99.00001F, lowSpacing);

		// The last row is a single entry at height 0 with a fixed spacing of 30.
		layout.addRow(radius, this.fishSpawner, 1, 0.0F, 30.0F);

		// lineIndex is reset to 0 once every row is added, as in every layout built in this class.
		layout.lineIndex = 0;
		return layout;
	}
	
	/**
	 * With saveFirst the game is saved first when dirty. The outgoing sheet is queued for unload
	 * (after the wipe when newStage is the pending one) and the incoming one for load. Nothing
	 * touches GL until flushLists.
	 */
	private void swapStage(StageBase newStage, boolean saveFirst) {
	    // Only startRound and the hand-over in state 2 pass true; the constructor passes false
	    // because there is nothing to save yet.
	    if(saveFirst) {
	    	game.saveIfDirty();
	    }
	    
		StageBase oldStage = this.currentStage;
		// When newStage is the pending stage, the outgoing sheet stays loaded here, and state 1
		// queues it for unload only when the wipe finishes.
		if (oldStage != null && newStage != this.pendingStage) {
			this.toUnload.add(oldStage.getTextures());
		}
		
		// The incoming sheet is queued every time, even when currentStage is null.
		this.toLoad.add(newStage.getTextures());

	}
	
	/**
	 * Each call builds a new sheet and a new LayerScene and then flips buildIndex, so consecutive
	 * stages use different scene classes.
	 */
	private LayerScene createLayer() {
		LayerScene scene;
		
		switch (this.buildIndex) {
		case 0:
			TextureSheet sheet = new XuxuScene(this.game.getResources());
			Sprite[] sprites = sheet.getSprites();
			
			// Each sprite of the sheet gets its own ClippedQuad, at the same index, and LayerScene
			// receives the whole array.
			ClippedQuad[] quads = new ClippedQuad[sprites.length];
			for (int j = 0; j < quads.length; j++) {
				quads[j] = new ClippedQuad(sprites[j]);
			}

			scene = new LayerScene(this.game, sheet, quads);
			this.buildIndex = 1;
			break;

		default:
			sheet = new SbXuxuScene(this.game.getResources());
			sprites = sheet.getSprites();
			
			quads = new ClippedQuad[sprites.length];
			for (int i = 0; i < quads.length; i++) {
				quads[i] = new ClippedQuad(sprites[i]);
			}

			scene = new LayerScene(this.game, sheet, quads);
			this.buildIndex = 0;
			break;
		}

		return scene;
	}

	/**
	 * Builds a single ZigzagLayout of capacity 15, wraps it as the only row of a TextBlock, and
	 * gives the same result every time it is called.
	 */
	private TextBlock buildFixedLayout() {
		GlyphBuffer[] rows;
		
		rows = new GlyphBuffer[1];
		ZigzagLayout zigzagLayout = new ZigzagLayout(15);
		
		zigzagLayout.setLine(3, this.fishSpawner);  
		zigzagLayout.addColumn(3, this.fishSpawner, 1, 70.0F);
		zigzagLayout.addZigzag(2, 4, this.fishSpawner, 5, 56.0F, 100.0F);
		zigzagLayout.addZigzag(4, 2, this.fishSpawner, 5, 56.0F, 70.0F);
		zigzagLayout.addZigzag(2, 4, this.fishSpawner, 5, 56.0F, 70.0F);
		zigzagLayout.addZigzag(4, 2, this.fishSpawner, 5, 56.0F, 70.0F);
		zigzagLayout.addZigzag(0, 2, this.fishSpawner, 5, 56.0F, 70.0F);
		
		zigzagLayout.addZigzag(2, 0, this.fishSpawner, 5, 56.0F, 70.0F);
		zigzagLayout.addZigzag(0, 2, this.fishSpawner, 5, 56.0F, 70.0F);
		
		zigzagLayout.addZigzag(2, 8, this.fishSpawner, 5, 56.0F, 70.0F);
		
		zigzagLayout.addZigzag(8, 2, this.fishSpawner, 5, 56.0F, 70.0F);
		zigzagLayout.addZigzag(2, 8, this.fishSpawner, 5, 56.0F, 70.0F);
		
		zigzagLayout.addRow(6, this.fishSpawner, 1, 56.0F, 100.0F);
		zigzagLayout.addRow(6, this.fishSpawner, 1, 56.0F, 70.0F);
		
		zigzagLayout.addRow(6, this.fishSpawner, 2, 200.0F, 35.0F);
		
		zigzagLayout.addRow(6, this.fishSpawner, 1, 50.0F, 35.0F);
		
		zigzagLayout.addRow(6, this.fishSpawner, 1, 56.0F, 70.0F);
		zigzagLayout.addRow(5, this.fishSpawner, 2, 200.0F, 25.0F);
		
		zigzagLayout.lineIndex = 0;
		rows[0] = zigzagLayout;
	    
		return new TextBlock(rows);
	}
	
	private StageBase chooseStage() {
		StageBase scene;

		// Once the count reaches 3 it resets to 0 and a SpawnerStage is built; otherwise a
		// WheelScene is built and the count goes up by one.
		if (this.spawnCount >= 3) {
			this.spawnCount = 0;

			LayerScene main = createLayer();
			GlyphBuffer[] rows;
			TextBlock pattern;

			// Only the switch below reads the random pattern id.
			this.patternId = RandomUtils.randomInt(3);
			switch (this.patternId) {
			case 0:
				pattern = buildFixedLayout();
				break;
			case 1:
				// Four layouts; rows[1] and rows[3] are moved to base X 300, and rows[2] and
				// rows[3] start from lineIndex 2 instead of 0.
				rows = new GlyphBuffer[4];

				ZigzagLayout zigzagLayout = new ZigzagLayout(15);
				zigzagLayout.setLine(4, this.fishSpawner);
				zigzagLayout.addColumn(4, this.fishSpawner, 1, 50.0F);
				zigzagLayout.addRow(4, this.fishSpawner, 2, 50.0F, 50.0F);
				zigzagLayout.addRow(4, this.fishSpawner, 3, 50.0F, 50.0F);
				zigzagLayout.addRow(0, this.fishSpawner, 4, 50.0F, 50.0F);
				zigzagLayout.addRow(0, this.fishSpawner, 5, 50.0F, 50.0F);
				zigzagLayout.lineIndex = 0;
				rows[0] = zigzagLayout;

				zigzagLayout = new ZigzagLayout(25);
				zigzagLayout.setLine(8, this.fishSpawner);
				zigzagLayout.addColumn(8, this.fishSpawner, 1, 50.0F);
				zigzagLayout.addRow(8, this.fishSpawner, 2, 50.0F, 50.0F);
				zigzagLayout.addRow(8, this.fishSpawner, 3, 50.0F, 50.0F);
				zigzagLayout.addRow(8, this.fishSpawner, 4, 50.0F, 50.0F);

				zigzagLayout.addRow(4, this.fishSpawner, 5, 50.0F, 50.0F);
				zigzagLayout.addRow(4, this.fishSpawner, 4, 50.0F, 50.0F);
				zigzagLayout.addRow(0, this.fishSpawner, 3, 50.0F, 50.0F);
				zigzagLayout.addRow(0, this.fishSpawner, 2, 50.0F, 50.0F);
				zigzagLayout.addRow(0, this.fishSpawner, 1, 50.0F, 50.0F);

				zigzagLayout.lineIndex = 0;
				zigzagLayout.setBaseX(300.0F);
				rows[1] = zigzagLayout;

				zigzagLayout = new ZigzagLayout(15);
				zigzagLayout.setLine(1, this.fishSpawner);
				zigzagLayout.addColumn(1, this.fishSpawner, 1, 50.0F);
				zigzagLayout.addRow(1, this.fishSpawner, 2, 50.0F, 50.0F);
				zigzagLayout.addRow(1, this.fishSpawner, 3, 50.0F, 50.0F);
				zigzagLayout.addRow(2, this.fishSpawner, 4, 50.0F, 50.0F);
				zigzagLayout.addRow(2, this.fishSpawner, 5, 50.0F, 50.0F);
				zigzagLayout.lineIndex = 2;
				rows[2] = zigzagLayout;

				zigzagLayout = new ZigzagLayout(15);
				zigzagLayout.setLine(1, this.fishSpawner);
				zigzagLayout.addColumn(1, this.fishSpawner, 1, 50.0F);
				zigzagLayout.addRow(1, this.fishSpawner, 2, 50.0F, 50.0F);
				zigzagLayout.addRow(1, this.fishSpawner, 3, 50.0F, 50.0F);
				zigzagLayout.addRow(2, this.fishSpawner, 4, 50.0F, 50.0F);
				zigzagLayout.addRow(2, this.fishSpawner, 5, 50.0F, 50.0F);
				zigzagLayout.addRow(8, this.fishSpawner, 4, 50.0F, 50.0F);
				zigzagLayout.addRow(8, this.fishSpawner, 3, 50.0F, 50.0F);
				zigzagLayout.addRow(8, this.fishSpawner, 2, 50.0F, 50.0F);
				zigzagLayout.addRow(8, this.fishSpawner, 1, 50.0F, 50.0F);
				zigzagLayout.lineIndex = 2;
				zigzagLayout.setBaseX(300.0F);
				rows[3] = zigzagLayout;
				
				pattern = new TextBlock(rows);
				break;
				
			case 2:
				// Six rows: a zigzag, a chain of singles, a column at base X 520, and three ring
				// layouts.
				rows = new GlyphBuffer[6];

				zigzagLayout = new ZigzagLayout(15);
				zigzagLayout.setLine(12, this.fishSpawner);
				zigzagLayout.addColumn(12, this.fishSpawner, 2, 200.0F);
				zigzagLayout.addZigzag(11, 10, this.fishSpawner, 2, 200.0F, 250.0F);
				zigzagLayout.lineIndex = 0;
				rows[0] = zigzagLayout;

				SingleLayout singleLayout = new SingleLayout();
				FishSpecies bigSpecies = this.fishSpawner.getSpecies(0);
				// The first glyph is placed at the layout's current lineX and lineOffset, using
				// the left edge of species 0's rect.
				singleLayout.addGlyph(singleLayout.lineX, singleLayout.lineOffset, 0, bigSpecies.getRectLeft());
				singleLayout.addSingle(1, this.fishSpawner, 90.0F);
				singleLayout.addSingle(0, this.fishSpawner, 90.0F);
				singleLayout.addSingle(2, this.fishSpawner, 90.0F);
				singleLayout.addSingle(2, this.fishSpawner, 90.0F);
				singleLayout.addSingle(9, this.fishSpawner, 150.0F);
				singleLayout.lineIndex = 0;
				rows[1] = singleLayout;

				zigzagLayout = new ZigzagLayout(15);
				zigzagLayout.addColumn(8, this.fishSpawner, 2, 160.0F);
				zigzagLayout.setBaseX(520.0F);
				rows[2] = zigzagLayout;

				// The three rings sit 95 apart, at base X 600, 695 and 790; only the last passes 1
				// instead of 0 into its rows.
				zigzagLayout = buildRing(0);
				zigzagLayout.setBaseX(600.0F);
				rows[3] = zigzagLayout;

				zigzagLayout = buildRing(0);
				zigzagLayout.setBaseX(695.0F);
				rows[4] = zigzagLayout;

				zigzagLayout = buildRing(1);
				zigzagLayout.setBaseX(790.0F);
				rows[5] = zigzagLayout;
				
				pattern = new TextBlock(rows);
				break;
				
			case 3:
				pattern = buildFixedLayout();
				break;
			case 4:
				pattern = buildFixedLayout();
				break;
			default:
				pattern = null;
				break;
			}

			// Like every stage built in this class, it shares the layer's texture set, and
			// exit(gameLayer) is called on it before it is handed back.
			SpawnerStage stage = new SpawnerStage(this.game, main.getTextureSet(), this.fishSpawner, main, pattern);
			stage.exit(this.gameLayer);
			scene = stage;
		} else {
			LayerScene main = createLayer();
			WheelScene stage = new WheelScene(this.game, this.gameLayer, main.getTextureSet(), this.fishSpawner, main);
			stage.exit(this.gameLayer);
			// The count only goes up on the wheel path; startRound builds a Gauge without touching
			// it.
			this.spawnCount += 1;
			scene = stage;
		}

		return scene;
	}

	/**
	 * Delegates to exit(gameLayer) on the current stage, which is the same call every stage
	 * receives when it is created.
	 */
	public final void enter() {
		this.currentStage.exit(this.gameLayer);
	}

	/**
	 * pendingStage is non-null only during a transition, between state 2 handing over and the wipe
	 * finishing.
	 */
	public final void resize(float width, float height) {
		// During a wipe the pending stage is resized too, so both halves of the wipe match the new
		// size.
		this.currentStage.resize(width, height);
		StageBase pending = this.pendingStage;
		if (pending != null) {
			pending.resize(width, height);
		}
		// Only the screen metrics are refreshed; the wipe's tween bounds are recomputed by
		// resetLayout before the next wipe.
		this.stageRenderer.reset();

		int count = this.layers.length;
		for (int i = 0; i < count; i++) {
			this.layers[i].update();
		}
	}
	
	/**
	 * Replaces the current stage at once, with no wipe and no state change; because the Gauge is
	 * never pendingStage, swapStage queues the old sheet for unload right away.
	 */
	public final void startRound(MenuLayer menuLayer) {
		LayerScene scene = createLayer();
	    Gauge gauge = new Gauge(this.game, scene.getTextureSet(), this.fishSpawner, scene, menuLayer);
	    gauge.exit(this.gameLayer);
	    swapStage(gauge, true);
	    this.currentStage = gauge;
	}

	public final void update(ShootingScene game, StatsCounter stats,
			ObjectList primaryFishes, ObjectList secondaryFishes) {

		// The chain layers advance before the state switch, so they keep moving during the drain
		// and during the wipe.
		int count = this.layers.length;
		for (int i = 0; i < count; i++) {
			this.layers[i].update(game);
		}

		switch (this.state) {
		
		case 0:
			if (this.messagePending) {
				long now = this.game.getTotalTime();
				// For example, with startTime 10000 the message goes out on the first frame where
				// getTotalTime exceeds 13000.
				if (now - this.startTime > 3000L) {
					this.messagePending = false;
					this.game.postMessage(17);
				}
			}

			// Every stage receives the manager state, and a stage stepped in state 1 can tell from
			// it that a wipe is still running.
			this.currentStage.step(game, this.fishSpawner, this.effectManager, stats,
					primaryFishes, secondaryFishes, this.state);

			// Every remaining primary fish is marked stopped before entering state 2, and state 2
			// waits until that list is empty.
			if (this.currentStage.isFinished()) {
				Iterator iter = primaryFishes.iterator();
				while (iter.hasNext()) {
					Actor actor = (Actor) iter.next();
					actor.markStopped();
				}
				this.state = 2;
			}
			break;
			
		case 1:
			this.currentStage.step(game, this.fishSpawner, this.effectManager, stats,
					primaryFishes, secondaryFishes, this.state);

			this.pendingStage.step(game, this.fishSpawner, this.effectManager, stats,
					primaryFishes, secondaryFishes, this.state);

			// finished advances the wipe's tween, so it is called exactly once per frame, and only
			// in this state.
			if (this.transition.finished(game)) {
				// The outgoing sheet is queued for unload only now, after the wipe has drawn it
				// for the last time.
				this.toUnload.add(this.currentStage.getTextures());
			    this.currentStage = this.pendingStage;
				this.pendingStage = null;
				
				this.messagePending = true;
				this.startTime = this.game.getTotalTime();
				
	            this.state = 0;
				
			}
			break;
			
		case 2:
			this.currentStage.step(game, this.fishSpawner, this.effectManager, stats,
					primaryFishes, secondaryFishes, this.state);
			// The hand-over only starts once the primary fish list is empty; until then the
			// finished stage keeps being stepped.
			if (primaryFishes.size() == 0) {
				// resetLayout must run before the wipe is played, because it sets the tween fishSpawner
				// for the current screen size.
				this.state = 1;
				// Message 18 is posted when the wipe starts, and message 17 is posted later in
				// state 0 after the wipe ends.
				this.game.postMessage(18);
				this.stageRenderer.resetLayout();
				
	            this.transition = this.stageRenderer;
				
	        	// Must precede swapStage, which keeps the outgoing sheet loaded while the wipe draws it.
	        	this.pendingStage = chooseStage();
	            this.swapStage(this.pendingStage, true);
			}
			break;
		}
	}

	/**
	 * While the game layer reports a low frame rate, the chain layers are skipped for the frame
	 * but are still updated.
	 */
	public final void drawLayers(GL10 gl) {
		if (!this.gameLayer.isFrameRateLow()) {
			int count = this.layers.length;
			for (int i = 0; i < count; i++) {
				this.layers[i].draw(gl);
			}
		}
	}

	public final void draw(GL10 gl) {
		// While the fishes drain, the finished stage is still drawn alone; only state 1 draws both
		// stages, through the transition.
		switch (this.state) {
		case 0:
		case 2:
			this.currentStage.draw(gl);
			break;
		case 1:
			this.transition.drawPair(gl, this.currentStage, this.pendingStage);
			break;
		}
	}

	/**
	 * On a new GL context: the next flushLists reloads the current and pending sheets.
	 */
	public final void markRefresh() {
		this.needsRefresh = true;
	}

	/**
	 * Must run where GL10 is valid; each entry is reloadAll'd and then loadAll'd, null entries are
	 * skipped, and both lists are emptied afterwards.
	 */
	public final void flushLists(GL10 gl) {
		StageBase pending;
		
		// After markRefresh, the live sheets are queued again so that they are uploaded into the
		// new context.
		if (this.needsRefresh) {
			if (this.currentStage != null) {
				TextureSheet sheet = this.currentStage.getTextures();
				this.toLoad.add(sheet);
			}

			pending = this.pendingStage;
			if (pending != null) {
				TextureSheet sheet = pending.getTextures();
				this.toLoad.add(sheet);
			}
			this.needsRefresh = false;
		}

		if (this.toLoad.size() > 0) {
			int count = this.toLoad.size();

			for (int i = 0; i < count; i++) {
				TextureSheet sheet = (TextureSheet) this.toLoad.get(i);
				if (sheet != null) {
					sheet.reloadAll(gl);
					sheet.loadAll(gl);
				}
			}
			this.toLoad.clear();
		}

		// Unloads are processed after loads, so a sheet queued on both lists ends up unloaded.
		if (this.toUnload.size() > 0) {

			int count = this.toUnload.size();
			for (int i = 0; i < count; i++) {
				TextureSheet sheet = (TextureSheet) this.toUnload.get(i);
				if (sheet != null) {
					sheet.unloadAll(gl);
				}
			}
			this.toUnload.clear();
		}
	}
}
