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

/**
 * Owns the current stage and the incoming one. State 0 runs a stage, 2 drains its fish, and 1
 * plays the wipe. Textures are only queued here. flushLists does the GL work.
 */
public final class StageManager {
	
	private ShootingScene game;
	private FishSpawner bounds;
	private EffectManager effectManager;
	private GameLayer gameLayer;
	
	private StageTransition stageRenderer;
	private ChainNode[] layers;
	private StageBase currentScene;
	private StageBase pendingScene;
	private SceneTransition transition;
	
	private int state;
	private int patternId;
	private int buildIndex;
	private boolean needsRefresh;
	private boolean paused;
	private long startTime;
	
	private ObjectList toLoad;
	private ObjectList toUnload;

	private int spawnCount;
	
	public StageManager(ShootingScene game, FishSpawner bounds, EffectManager effectManager, GameLayer gameLayer) {
       
		this.state = 0;
		this.game = game;
		this.bounds = bounds;
		this.effectManager = effectManager;
		this.gameLayer = gameLayer;
		this.toUnload = new ObjectList(new TextureSheet[4]);
	    this.toLoad = new ObjectList(new TextureSheet[4]);
		// Starting at 1 gives two wheel stages, then a spawner stage. After that it cycles three
		// wheel stages, then a spawner.
		this.spawnCount = 1;
		this.paused = false;
        
		this.layers = new ChainNode[2];
		
	    ChainNode chainScene = new ChainScene(game);
	    this.layers[0] = chainScene;
	    
	    chainScene = new SwingChain(game);
	    this.layers[1] = chainScene;
	    
	    StageBase initialScene = chooseScene();
	    // Runs while currentScene is still null, so only a load is queued.
	    this.swapScene(initialScene, false);
	    this.currentScene = initialScene;
	    
	    StageTransition stageTransition = new StageTransition(game);
	    // One object serves both roles. update() resets stageRenderer and then plays it as
	    // transition.
	    this.stageRenderer = stageTransition;
	    this.transition = stageTransition;
	}

	// Rows are spaced along a circular arc
	private ZigzagLayout buildRing(int radius) {
		// Row offsets are 300, 0.66·300 = 198 and 0.33·300 = 99. Spacing is 0.8 of the half-chord
		// at that height for radius 150: 0.8·150·cos(asin 0.66) ≈ 90.2, and 0.8·150·cos(asin 0.33)
		// ≈ 113.3.
		ZigzagLayout layout = new ZigzagLayout(7);

		layout.addColumn(radius, this.bounds, 2, 300.0F);

		float midCos = FloatMath.cos((float) Math.asin(0.66F));
		float midSpacing = 0.8F * (midCos * 150.0F);
		layout.addRow(radius, this.bounds, 2, 198.00002F, midSpacing);

		float lowCos = FloatMath.cos((float) Math.asin(0.33F));
		float lowSpacing = 0.8F * (lowCos * 150.0F);
		layout.addRow(radius, this.bounds, 2, 99.00001F, lowSpacing);

		layout.addRow(radius, this.bounds, 1, 0.0F, 30.0F);

		layout.lineIndex = 0;
		return layout;
	}
	
	/**
	 * flag saves first when dirty. The outgoing sheet is queued for unload (after the wipe when
	 * newScene is the pending one) and the incoming one for load. Nothing touches GL until flushLists.
	 */
	private void swapScene(StageBase newScene, boolean flag) {
	    if(flag) {
	    	game.saveIfDirty();
	    }
	    
		StageBase oldScene = this.currentScene;
		if (oldScene != null && newScene != this.pendingScene) {
			TextureSheet oldSheet = oldScene.getTextures();
			this.toUnload.add(oldSheet);
		}
		
		TextureSheet newSheet = newScene.getTextures();
		this.toLoad.add(newSheet);

	}
	
	/**
	 * Each call alternates between the two sheet types and builds a new sheet with one quad per
	 * sprite.
	 */
	private LayerScene createLayer() {
		LayerScene scene;
		
		switch (this.buildIndex) {
		case 0:
			TextureSheet sheet = new XuxuScene(this.game.getResources());
			Sprite[] sprites = sheet.getSprites();
			
			ClippedQuad[] quads = new ClippedQuad[sprites.length];
			for (int j = 0; j < quads.length; j++) {
				quads[j] = new ClippedQuad(sprites[j]);
			}

			LayerScene layerScene = new LayerScene(this.game, sheet, quads);

			this.buildIndex = 1;
			scene = layerScene;
			break;

		default:
			sheet = new SbXuxuScene(this.game.getResources());
			sprites = sheet.getSprites();
			
			quads = new ClippedQuad[sprites.length];
			for (int i = 0; i < quads.length; i++) {
				quads[i] = new ClippedQuad(sprites[i]);
			}

			layerScene = new LayerScene(this.game, sheet, quads);

			this.buildIndex = 0;
			scene = layerScene;
			break;
		}

		return scene;
	}

	private TextBlock buildFixedLayout() {
		GlyphBuffer[] rows;
		
		rows = new GlyphBuffer[1];
		ZigzagLayout zigzagLayout = new ZigzagLayout(15);
		
		zigzagLayout.setLine(3, this.bounds);  
		zigzagLayout.addColumn(3, this.bounds, 1, 70.0F);
		zigzagLayout.addZigzag(2, 4, this.bounds, 5, 56.0F, 100.0F);
		zigzagLayout.addZigzag(4, 2, this.bounds, 5, 56.0F, 70.0F);
		zigzagLayout.addZigzag(2, 4, this.bounds, 5, 56.0F, 70.0F);
		zigzagLayout.addZigzag(4, 2, this.bounds, 5, 56.0F, 70.0F);
		zigzagLayout.addZigzag(0, 2, this.bounds, 5, 56.0F, 70.0F);
		
		zigzagLayout.addZigzag(2, 0, this.bounds, 5, 56.0F, 70.0F);
		zigzagLayout.addZigzag(0, 2, this.bounds, 5, 56.0F, 70.0F);
		
		zigzagLayout.addZigzag(2, 8, this.bounds, 5, 56.0F, 70.0F);
		
		zigzagLayout.addZigzag(8, 2, this.bounds, 5, 56.0F, 70.0F);
		zigzagLayout.addZigzag(2, 8, this.bounds, 5, 56.0F, 70.0F);
		
		zigzagLayout.addRow(6, this.bounds, 1, 56.0F, 100.0F);
		zigzagLayout.addRow(6, this.bounds, 1, 56.0F, 70.0F);
		
		zigzagLayout.addRow(6, this.bounds, 2, 200.0F, 35.0F);
		
		zigzagLayout.addRow(6, this.bounds, 1, 50.0F, 35.0F);
		
		zigzagLayout.addRow(6, this.bounds, 1, 56.0F, 70.0F);
		zigzagLayout.addRow(5, this.bounds, 2, 200.0F, 25.0F);
		
		zigzagLayout.lineIndex = 0;
		rows[0] = zigzagLayout;
	    
		TextBlock layout = new TextBlock(rows);
		return layout;
	}
	
	private StageBase chooseScene() {
		StageBase scene;

		// Every third call, counting from the reset to 0, yields a spawner stage with one of the
		// patterns.
		if (this.spawnCount >= 3) {
			this.spawnCount = 0;

			LayerScene main = createLayer();
			GlyphBuffer[] rows;
			TextBlock pattern;

			this.patternId = RandomUtils.randomInt(3);
			switch (this.patternId) {
			case 0:
				pattern = buildFixedLayout();
				break;
			case 1:
				rows = new GlyphBuffer[4];

				ZigzagLayout zigzagLayout = new ZigzagLayout(15);
				zigzagLayout.setLine(4, this.bounds);
				zigzagLayout.addColumn(4, this.bounds, 1, 50.0F);
				zigzagLayout.addRow(4, this.bounds, 2, 50.0F, 50.0F);
				zigzagLayout.addRow(4, this.bounds, 3, 50.0F, 50.0F);
				zigzagLayout.addRow(0, this.bounds, 4, 50.0F, 50.0F);
				zigzagLayout.addRow(0, this.bounds, 5, 50.0F, 50.0F);
				zigzagLayout.lineIndex = 0;
				rows[0] = zigzagLayout;

				zigzagLayout = new ZigzagLayout(25);
				zigzagLayout.setLine(8, this.bounds);
				zigzagLayout.addColumn(8, this.bounds, 1, 50.0F);
				zigzagLayout.addRow(8, this.bounds, 2, 50.0F, 50.0F);
				zigzagLayout.addRow(8, this.bounds, 3, 50.0F, 50.0F);
				zigzagLayout.addRow(8, this.bounds, 4, 50.0F, 50.0F);

				zigzagLayout.addRow(4, this.bounds, 5, 50.0F, 50.0F);
				zigzagLayout.addRow(4, this.bounds, 4, 50.0F, 50.0F);
				zigzagLayout.addRow(0, this.bounds, 3, 50.0F, 50.0F);
				zigzagLayout.addRow(0, this.bounds, 2, 50.0F, 50.0F);
				zigzagLayout.addRow(0, this.bounds, 1, 50.0F, 50.0F);

				zigzagLayout.lineIndex = 0;
				zigzagLayout.setBaseX(300.0F);
				rows[1] = zigzagLayout;

				zigzagLayout = new ZigzagLayout(15);
				zigzagLayout.setLine(1, this.bounds);
				zigzagLayout.addColumn(1, this.bounds, 1, 50.0F);
				zigzagLayout.addRow(1, this.bounds, 2, 50.0F, 50.0F);
				zigzagLayout.addRow(1, this.bounds, 3, 50.0F, 50.0F);
				zigzagLayout.addRow(2, this.bounds, 4, 50.0F, 50.0F);
				zigzagLayout.addRow(2, this.bounds, 5, 50.0F, 50.0F);
				zigzagLayout.lineIndex = 2;
				rows[2] = zigzagLayout;

				zigzagLayout = new ZigzagLayout(15);
				zigzagLayout.setLine(1, this.bounds);
				zigzagLayout.addColumn(1, this.bounds, 1, 50.0F);
				zigzagLayout.addRow(1, this.bounds, 2, 50.0F, 50.0F);
				zigzagLayout.addRow(1, this.bounds, 3, 50.0F, 50.0F);
				zigzagLayout.addRow(2, this.bounds, 4, 50.0F, 50.0F);
				zigzagLayout.addRow(2, this.bounds, 5, 50.0F, 50.0F);
				zigzagLayout.addRow(8, this.bounds, 4, 50.0F, 50.0F);
				zigzagLayout.addRow(8, this.bounds, 3, 50.0F, 50.0F);
				zigzagLayout.addRow(8, this.bounds, 2, 50.0F, 50.0F);
				zigzagLayout.addRow(8, this.bounds, 1, 50.0F, 50.0F);
				zigzagLayout.lineIndex = 2;
				zigzagLayout.setBaseX(300.0F);
				rows[3] = zigzagLayout;
				
				pattern = new TextBlock(rows);
				break;
				
			case 2:
				rows = new GlyphBuffer[6];

				zigzagLayout = new ZigzagLayout(15);
				zigzagLayout.setLine(12, this.bounds);
				zigzagLayout.addColumn(12, this.bounds, 2, 200.0F);
				zigzagLayout.addZigzag(11, 10, this.bounds, 2, 200.0F, 250.0F);
				zigzagLayout.lineIndex = 0;
				rows[0] = zigzagLayout;

				SingleLayout singleLayout = new SingleLayout();
				FishSpecies bigSpecies = this.bounds.getSpecies(0);
				singleLayout.addGlyph(singleLayout.lineX, singleLayout.lineOffset, 0, bigSpecies.getRectLeft());
				singleLayout.addSingle(1, this.bounds, 90.0F);
				singleLayout.addSingle(0, this.bounds, 90.0F);
				singleLayout.addSingle(2, this.bounds, 90.0F);
				singleLayout.addSingle(2, this.bounds, 90.0F);
				singleLayout.addSingle(9, this.bounds, 150.0F);
				singleLayout.lineIndex = 0;
				rows[1] = singleLayout;

				zigzagLayout = new ZigzagLayout(15);
				zigzagLayout.addColumn(8, this.bounds, 2, 160.0F);
				zigzagLayout.setBaseX(520.0F);
				rows[2] = zigzagLayout;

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

			SpawnerStage stage = new SpawnerStage(this.game, main.getTextureSet(), this.bounds, main, pattern);
			// exit() resets the new stage's timer and scene. A WheelScene still stays idle until
			// the manager is back in state 0.
			stage.exit(this.gameLayer);
			scene = stage;
		} else {
			LayerScene main = createLayer();
			WheelScene stage = new WheelScene(this.game, this.gameLayer, main.getTextureSet(), this.bounds, main);
			stage.exit(this.gameLayer);
			this.spawnCount += 1;
			scene = stage;
		}

		return scene;
	}

	public final void enter() {
		this.currentScene.exit(this.gameLayer);
	}

	/**
	 * pendingScene is non-null only during a transition, between state 2 handing over and the wipe
	 * finishing.
	 */
	public final void resize(float width, float height) {
		this.currentScene.resize(width, height);
		StageBase pending = this.pendingScene;
		if (pending != null) {
			pending.resize(width, height);
		}
		this.stageRenderer.reset();

		int count = this.layers.length;
		for (int i = 0; i < count; i++) {
			this.layers[i].update();
		}
	}
	
	public final void startRound(MenuLayer menuLayer) {
		LayerScene scene = createLayer();
	    Gauge gauge = new Gauge(this.game, scene.getTextureSet(), this.bounds, scene, menuLayer);
	    gauge.exit(this.gameLayer);
	    swapScene(gauge, true);
	    this.currentScene = gauge;
	}

	public final void update(ShootingScene game, StatsCounter stats,
			ObjectList primaryFishes, ObjectList secondaryFishes) {

		int count = this.layers.length;
		// Layers keep animating in every state, transitions included.
		for (int i = 0; i < count; i++) {
			this.layers[i].update(game);
		}

		switch (this.state) {
		
		case 0:
			if (this.paused) {
				long now = this.game.getTotalTime();
				// 3000 ms after a wipe ends, the pause is cleared and message 17 is posted once.
				if (now - this.startTime > 3000L) {
					this.paused = false;
					this.game.postMessage(17);
				}
			}

			this.currentScene.step(game, this.bounds, this.effectManager, stats,
					primaryFishes, secondaryFishes, this.state);

			// Remaining fish are stopped. State 2 then waits for primaryFishes to empty.
			if (this.currentScene.isFinished()) {
				Iterator iter = primaryFishes.iterator();
				while (iter.hasNext()) {
					Actor actor = (Actor) iter.next();
					actor.markStopped();
				}
				this.state = 2;
			}
			break;
			
		case 1:
			// Both stages are stepped with startTo = 1, so the incoming one does not start its run
			// yet.
			this.currentScene.step(game, this.bounds, this.effectManager, stats,
					primaryFishes, secondaryFishes, this.state);

			this.pendingScene.step(game, this.bounds, this.effectManager, stats,
					primaryFishes, secondaryFishes, this.state);

			if (this.transition.finished(game)) {
				this.toUnload.add(this.currentScene.getTextures());
			    this.currentScene = this.pendingScene;
				this.pendingScene = null;
				
				this.paused = true;
				this.startTime = this.game.getTotalTime();
				
	            this.state = 0;
				
			}
			break;
			
		case 2:
			this.currentScene.step(game, this.bounds, this.effectManager, stats,
					primaryFishes, secondaryFishes, this.state);
			if (primaryFishes.size() == 0) {
				// resetLayout must run before the wipe is played, because it sets the tween bounds
				// for the current screen size.
				this.state = 1;
				this.game.postMessage(18);
				this.stageRenderer.resetLayout();
				
	            this.transition = this.stageRenderer;
				
	        	// Must precede swapScene, which keeps the outgoing sheet loaded while the wipe draws it.
	        	this.pendingScene = chooseScene();
	            this.swapScene(this.pendingScene, true);
			}
			break;
		}
	}

	public final void drawLayers(GL10 gl) {
		if (!this.gameLayer.isFrameRateLow()) {
			int count = this.layers.length;
			for (int i = 0; i < count; i++) {
				this.layers[i].draw(gl);
			}
		}
	}

	public final void draw(GL10 gl) {
		switch (this.state) {
		case 0:
		case 2:
			this.currentScene.draw(gl);
			break;
		case 1:
			this.transition.drawPair(gl, this.currentScene, this.pendingScene);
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
	 * Needs the GL10 of the live context. Loads are processed before unloads.
	 */
	public final void flushLists(GL10 gl) {
		StageBase pending;
		
		if (this.needsRefresh) {
			if (this.currentScene != null) {
				TextureSheet sheet = this.currentScene.getTextures();
				this.toLoad.add(sheet);
			}

			pending = this.pendingScene;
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

		// A sheet in both lists this pass ends up unloaded.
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
