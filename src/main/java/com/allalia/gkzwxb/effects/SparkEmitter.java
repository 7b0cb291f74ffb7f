package com.allalia.gkzwxb.effects;

import android.util.FloatMath;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.CollisionResolver;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.actor.FishSpecies;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.motion.DampedSwing;
import com.allalia.gkzwxb.motion.WobbleSwing;
import com.allalia.gkzwxb.util.GeomUtils;
import com.allalia.gkzwxb.util.RandomUtils;

/**
 * Effect that applies random rotation swings to actors and spawns groups of spark particles.
 */
public class SparkEmitter extends EffectBase {
	public static final Actor[] particleTypes = new Actor[16];
	protected float maxScale;
	protected float minScale;

	public SparkEmitter(EffectManager up) {
		super(up);
		init();
	}

	protected void init() {
		addWeight( 0, 0.1f);
		addWeight( 1, 0.5f);
		addWeight( 2, 0.1f);
		defaultType = 1;
		minScale = 0.5f;
		maxScale = 1.0f;
	}

	public void applyEffect(Actor actor) {
		// -1 means no type was picked and the actor is left alone.
		int type = pickType(actor);
		if (type == -1) return;
		final float scale = RandomUtils.randomFloatInRange(minScale, maxScale);
		final boolean clockwise = RandomUtils.randomBoolean();
		DampedSwing swing;
		switch (type) {
			case 0: swing = manager.obtainLinear();
				final float jerkHigh = RandomUtils.randomFloatInRange(60, 120);
				swing.start(actor.rotationDegrees, clockwise ? jerkHigh : -jerkHigh, scale);
				actor.setMotion(swing); break;
			case 1: WobbleSwing wswing = manager.obtainExpanding();
				wswing.start(actor.rotationDegrees, 30, 30, 5, scale, clockwise); 
				wswing.setTimeLeft(1500); actor.setMotion(wswing); break;
			default: swing = manager.obtainLinear();
				final float band = RandomUtils.randomFloatInRange(180, 320);
				swing.start(actor.rotationDegrees, clockwise ? band : -band, scale);
				actor.setMotion(swing);
		}
	}

	/**
	 * Calculate and steer actor relative to given point in game space.
	 * @param	actor		Actor to attach behavior to.
	 * @param	targetX	X coordinate of the point
	 * @param	targetY	Y coordinate of the point
	 */
	public final void steerTowards(Actor actor, float targetX, float targetY) {
		final float deltaX = actor.positionX - targetX;
		final float deltaY = actor.positionY - targetY;
		final float length = FloatMath.sqrt((float)(Math.pow(deltaX, 2) + Math.pow(deltaY, 2)));
		// A zero-length offset has no direction, so a random heading is used; otherwise the radian
		// angle becomes degrees and is turned 90.
		float angle = length < 1e-5 ? RandomUtils.randomUnit() * 360.0f : (float)GeomUtils.angleOfVector(deltaX, deltaY, length) * 180.0f / (float)Math.PI + 90.0f;
		// Wraps the turn into -180..180 so the swing takes the short way, e.g. target 350 with
		// rotation 10 gives 340, then -20.
		angle = (angle - actor.rotationDegrees) % 360.0f;
		if (angle > 180) angle -= 360;
		else if (angle < -180) angle += 360;
		float strength, acceleration;
		// Closer targets get a stronger swing and faster fall, stepping down at 20, 60 and 120
		// units.
		if (length < 20) { strength = 50; acceleration = 0.1f; }
		else if (length < 60) { strength = 40; acceleration = 0.09f; }
		else if (length < 120) { strength = 25; acceleration = 0.08f; }
		else { strength = 10; acceleration = 0.07f; }
		final DampedSwing swing = manager.obtainLinear();
		swing.start(actor.rotationDegrees, angle, strength);
		swing.ticks = 1;
		actor.setMotion(swing); actor.startFall(acceleration);
	}

	/**
	 * Spawns a group of spark particles of the given species on the border of the expanded scene area.
	 * @param	scene			Scene with current actors in game.
	 * @param	spawner		Fish spawner to pick actor type from.
	 * @param	index			Species index of the particles.
	 * @param	actors		List of actors in game, new spark actors are added here.
	 * @param	resolvers		List of resolvers in game, the new resolver is added here.
	 */
	public void spawnSparks(ShootingScene scene, FishSpawner spawner, int index, ObjectList actors, ObjectList resolvers) {
		// Setup basic offsets
		float width = scene.scaleX, height = scene.scaleY;
		float baseX = scene.baseX, baseY = scene.baseY;

		// Get fish species
		FishSpecies species = spawner.getSpecies(index);
		final float spWidth = species.width; 
		final float spHeight = species.height;
		// Expand the area by the species size so particles start outside the scene.
		float buffer = Math.max(spHeight, spWidth) + species.getPhase();
		// The buffer is added on both sides, e.g. an 800 wide scene with buffer 50 becomes 900.
		width += 2 * buffer; 
		height += 2 * buffer;

		// Number of particles to spawn
		int numParticles = 0;
		CollisionResolver resolver = spawner.obtainResolver();
		resolver.setTarget(species);

		// Possible distributions of particle spawns
		switch (index) {
			case 0: case 1:
				// Up to 5 particles
				float chance = RandomUtils.randomUnit();
				// 50% three, 40% four, 10% five.
				numParticles = chance < .5f ? 3 : chance < .9f ? 4 : 5; break;
			case 2: case 4:
				// Up to 6 particles
				chance = RandomUtils.randomUnit();
				// 30% each for three, four and five, 10% six.
				numParticles = chance < .3f ? 3 : chance < .6f ? 4 : chance < .9f ? 5 : 6; break;
			// Other species spawn no particles
			default: break;
		}

		// The resolver is registered even when no particles spawn, which happens for indexes other
		// than 0, 1, 2 and 4.
		resolvers.add(resolver);
		// Pick a random point along one vertical and one horizontal side
		float halfPerimeter = width + height;
		// A uniform point along one vertical plus one horizontal side picks each side in
		// proportion to its length.
		float location = halfPerimeter * RandomUtils.randomUnit();
		float posX, posY;
		if (location < height) {
			// Vertical side
			posX = 0; posY = height - location;
		} else {
			// Horizontal side
			posX = location - height; posY = 0;
		}

		// Randomly mirror to the opposite sides
		boolean toggle = RandomUtils.randomBoolean();
		// Independent mirroring in x and y reaches all four sides from the two picked ones.
		if (toggle) posX = width - posX;
		toggle = RandomUtils.randomBoolean();
		if (toggle) posY = height - posY;
		// determine drift to center
		float driftX = (posX > 0.5f * scene.scaleX ? -1.0f : 1.0f);
		float driftY = (posY > 0.5f * scene.scaleY ? -1.0f : 1.0f);
		// Position in game space for actor
		posX -= buffer; posY -= buffer;
		// Determine angle of target
		float angle = 180.0f * (float)GeomUtils.angleBetween(posX, posY, scene.scaleX * 0.5f, scene.scaleY * 0.5f) / (float)Math.PI;

		// Config particle actors and swings
		for (int loop = 0; loop < numParticles; ++loop) {
			Actor particle = spawner.spawnFish(index);
			particle.setRotation(angle);
			particle.setPosition(posX + baseX + RandomUtils.randomFloatSymmetric(0, driftX * spWidth), posY + baseY + RandomUtils.randomFloatSymmetric(0, driftY * spHeight));
			// Start swing
			final DampedSwing swing = manager.obtainLinear();
			// Each particle gets its own swing, so the group spreads out from the shared heading.
			swing.start(angle, RandomUtils.randomFloatSymmetric(0, 45), 3);
			particle.setMotion(swing);

			// Add to the scene and to the resolver
			actors.add(particle);
			resolver.addActor(particle);
		}
	}
}
