/*
 * A stage that spawns fish on a timer until its SceneTimer runs out. step moves through three
 * states: wait for the manager to leave its wipe, then spawn, then only animate once the timer has
 * expired, which is when isFinished becomes true. While spawning, a spawn attempt comes every few
 * time units; it is allowed only while stats.getTotal() stays under a cap that follows a cosine
 * wave, and when the stats allow it, a cooldown-limited special species is tried before the
 * spawner's own pick.
 */
package com.allalia.gkzwxb.scene2;

import android.util.FloatMath;

import com.mitevik.shooter.ScreenConfig;
import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.effects.EffectManager;
import com.allalia.gkzwxb.q.SceneTimer;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.scene.StatsCounter;
import com.allalia.gkzwxb.texture.TextureSheet;
import com.allalia.gkzwxb.util.RandomUtils;

import javax.microedition.khronos.opengles.GL10;

public final class WheelScene extends StageBase {
   
    /**
     * Cap parameters: the cap is round(centerX + amplitude·cos(angle)), which ranges from 53 to
     * 103 with the values set below.
     */
    public int centerX;
    public float amplitude;
    public float period;
    public float angle;
    public float angularSpeed;
    
    /**
     * Both start at 0, so the first frame of state 1 makes a spawn attempt straight away.
     */
    protected float spawnDelay;
    protected float cooldown;
    protected SceneTimer timer;

    public WheelScene(ShootingScene game, GameLayer gameLayer, TextureSheet textures, FishSpawner spawner, StageScene scene) {
        super(game, textures, spawner, scene);
        
        this.timer = new SceneTimer(gameLayer);
    	this.timer.initLifetime();
    	
        this.centerX = 78;
        this.amplitude = 25.0f;
        this.period = 800.0f;
        // One full cycle takes 800 units of angle advance, about 0.00785 radians per unit.
        this.angularSpeed = (float) Math.PI * 2.0f / this.period;
        
        // Sized to the design resolution until the manager passes the real size.
        this.resize(ScreenConfig.designWidth, ScreenConfig.designHeight);
    }

    @Override
    public final void resize(float width, float height) {
       super.resize(width, height);
       this.scene.setViewWidth(width);
    }

    @Override
    public final void exit(GameLayer gameLayer) {
    	super.exit(gameLayer);
        this.timer.restart();
        this.scene.reset();
        // An angle of π gives the lowest cap, round(78 − 25) = 53, at the start of every run.
        this.angle = (float) Math.PI;
    }
    
    @Override
    public final void step(ShootingScene game, FishSpawner spawner,
			EffectManager effectManager, StatsCounter stats,
			ObjectList primaryFishes, ObjectList secondaryFishes, int managerState) {
		
		int speciesIndex;
		
		switch (this.state) {
			
		case 0:
			this.scene.step(game);
			// managerState is the manager's state. While it is 1 (a transition), the incoming stage
			// only animates. The timer restarts here, so the run is counted from the end of the
			// transition.
			if (managerState == 0) {
				this.state = 1;
				this.timer.restart();
				this.scene.reset();
			}
			break;
		
		case 1:
			this.scene.step(game);
			
			// The cooldown falls on every state-1 frame, and falls once more on attempts where a
			// special is allowed.
			this.cooldown -= game.getTimeScale();
			
			// At time scale 1, the delay goes 5, 4, 3, 2, 1, 0 across five frames, so one attempt
			// happens every sixth frame.
			if (this.spawnDelay <= 0.0f) {
				
				// The angle only moves on attempt frames, so at time scale 1 one cap cycle takes
				// 800 attempts, or about 4800 frames.
				this.angle += this.angularSpeed * game.getTimeScale();
				if (this.angle > (float) Math.PI * 2.0f) {
					this.angle -= (float) Math.PI * 2.0f;
				}
				
				// The spawn cap oscillates around centerX by amplitude
				int cap = Math.round(this.centerX + this.amplitude * FloatMath.cos(this.angle));
				
				if (stats.getTotal() < cap) {
					
					int specialIndex = -1;
					
					// A special is only tried while fewer than 3 specials are counted and the
					// stats sum is at least 60.
					if (stats.getSpecialCount() < 3 && stats.getSum() >= 60) {
						
						this.cooldown -= game.getTimeScale();
						
						if (!(this.cooldown > 0.0f)) {
							
							// The cooldown is reset to 40 even when the chosen special is then
							// turned down below, so the next try waits again.
							this.cooldown = 40.0f;
							
							int choice = RandomUtils.randomInt(4);
							
							switch (choice) {
								
							case 0:
								// Species 9 is picked only when none of it is counted.
								if (stats.getCount(9) <= 0) {
									specialIndex = 9;
								}
								break;
								
							case 1:
								// Species 10 and 11 block each other: either one is picked only
								// when neither is counted.
								if (stats.getCount(11) <= 0 && stats.getCount(10) <= 0) {
									specialIndex = 10;
								}
								break;
								
							case 2:
								if (stats.getCount(11) <= 0 && stats.getCount(10) <= 0) {
									specialIndex = 11;
								}
								break;
								
							case 3:
								// Species 12 has no count check.
								specialIndex = 12;
								break;
								
							default:
								break;
							}
						
						}
					
					}
					
					speciesIndex = specialIndex;
					// When no special was picked, the spawner chooses the species; if that also
					// returns -1, nothing is emitted on this attempt.
					if (speciesIndex == -1) {
						speciesIndex = this.spawner.pickSpeciesIndex();
					}
					
					if (speciesIndex != -1) {
						effectManager.emitFor(game, spawner, speciesIndex, primaryFishes, secondaryFishes);
					}
					
				}
				
				// The delay is reset even when the cap blocked the spawn, so attempts stay evenly
				// spaced.
				this.spawnDelay = 5.0f;
			
			} else {
				this.spawnDelay -= game.getTimeScale();
			}
			
			// Once the timer runs out, spawning stops; the manager then sees isFinished and waits
			// for the remaining fish to clear.
			if (this.timer.getRemaining() < 0L) {
				this.state = 2;
			}
			break;
			
		case 2:
			this.scene.step(game);
			break;
			
		default:
			break;
		}
	}

	@Override
	public final boolean isFinished() {
		// True only in state 2, which is reached once the timer has expired during the spawning
		// state.
		return this.state == 2;
	}

	@Override
	public final void draw(GL10 gl) {
	    this.scene.draw(gl);
	}
}
