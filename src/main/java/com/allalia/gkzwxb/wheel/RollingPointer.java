/*
 * Runs one pooled projectile through five states. launch puts it on a straight LinePath, and
 * startRoll, called from FlipCard.applyTo, sets its size, sprite slot, pivot speed and angle. tick
 * then moves it along the path (state 0), grows it through the scale table (state 1), keeps a hit
 * circle live while remaining counts down (state 2) and fades scale to 0 (state 3), stopping at 4.
 * deactivate then hands it back to its pool, and reset restores the counters for reuse. draw picks
 * the sprite form for each state and draws nothing in state 4.
 */
package com.allalia.gkzwxb.wheel;

import android.util.FloatMath;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.RotatingActor;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneComponent;
import com.game.shooter.combat.EffectLayer;
import com.allalia.gkzwxb.geometry.Circle;
import com.allalia.gkzwxb.path.LinePath;
import com.allalia.gkzwxb.collision.GjkIntersector;

import javax.microedition.khronos.opengles.GL10;

public class RollingPointer extends RotatingActor implements
SceneComponent {
    public float remaining;
    public int slot;
	private float angle;
    public float netSize;
    private Circle hitCircle;
    public int state;

    private TierSprites sprites;   
    private LinePath path;
    protected EffectLayer owner;

    /**
     * These are the growth scales per frame, overshooting to 1.2 before settling at 1; lastFrame
     * is 6, the highest index.
     */
    private static final float frameScales[] = { 0.3f, 0.55f, 0.8f, 1.05f, 1.2f, 0.9f, 1f };
	private static final float lastFrame;
	public float hitRadius;
	
	private int frameIndex;
	private float frameTime;
	public float speed;
	public int pending;
	static{
		lastFrame=frameScales.length - 1;
	}
	
    public RollingPointer( TierSprites sprites,  EffectLayer owner) {
    	state=0;
    	hitCircle=new Circle();
        this.sprites = sprites;
        path = new LinePath();
        this.owner = owner;
    }

    public final void launch(float startX, float startY, float endX, float endY) {
        // spin then grows on each state-0 tick by deltaTime times the pivot value.
        spin = 15f;
        path.setSegment(startX, startY, endX, endY);
        path.drawStart(this);
    }

    public final void startRoll( float netSize, int slot, float speed, float angle) {
    	
        this.netSize = netSize;
        // The hit radius is half of netSize. drawScaled makes the sprite netSize wide at scale
        // 1, so a netSize of 80 gives a radius of 40 that matches the drawn width.
        hitRadius = netSize * 0.5f;
        this.slot = slot;
        super.setPivot(speed);
        this.angle = angle;
    }

    public final void tick( ShootingScene scene) {
    	float deltaTime = scene.getTimeScale();
		switch (this.state) {
		case 0:
			// travelling along the path
			spin += deltaTime * getPivot();
			// When drawTo returns true, growth starts from frame 0.
			if (path.drawTo(this)) {
				this.state = 1;
				this.frameIndex = 0;
				this.frameTime = 0f;
			}
			break;
		case 1:
			// growing through the scale frames, then becomes a hit circle
			float ftime = frameTime + scene.getTimeScale();
			// At time scale 1, frameTime runs 1, 2 ... 6, and only a value past 6 is clamped. The
			// last scale, 1.0, is therefore held, and the hit circle is placed at the current
			// position with radius hitRadius.
			if (ftime > lastFrame) {
				ftime = lastFrame;

				hitCircle.reset();
				hitCircle.translate(positionX ,positionY );
				hitCircle.setRadius(hitRadius );

				this.state = 2;
			}
			this.frameTime = ftime;
			this.frameIndex = (int) FloatMath.floor(frameTime);
			break;
		case 2:
			// The test uses <= 0, so state 2 ends on the tick that brings remaining exactly to 0,
			// which is the 12th at scale 1.
			remaining -= deltaTime;
			if (remaining <= 0) {
				this.state = 3;
			}
			break;
		case 3:
			// fading out
			// scale falls by `speed` per delta unit and doubles as the fade colour in draw.
			float fade = scale - deltaTime * speed;
			// Clamping at 0 avoids a negative scale and colour; state 4 matches no case, so the
			// pointer idles until deactivated.
			if (fade < 0) {
				state = 4;
				fade = 0;
			}
			scale = fade;
			break;
		}
    }

    @Override
	public final void step(Scene scene) {
		tick((ShootingScene) scene);
	}

    /**
     * hitCircle is placed only when state 1 ends, at the position the pointer had then.
     */
    public boolean checkHit(GjkIntersector intersector, Actor target) {
        return intersector.intersects(target.getBody(), this.hitCircle);
    }
    

    @Override
    public final void draw( GL10 gl) {
        switch (state) {
            case 0:
                gl.glPushMatrix();
                gl.glTranslatef(positionX, positionY, 0);                
                // The travelling sprite is turned a further -90 degrees compared with the later
                // states, and drawFrame picks its frame from slot.
                gl.glRotatef(rotationDegrees - 90f, 0, 0, 1);               
                this.sprites.drawFrame(gl, this.slot);
                gl.glPopMatrix();
                break;
            case 1:
            	gl.glPushMatrix();
                gl.glTranslatef(positionX , positionY , 0);
                gl.glRotatef(rotationDegrees , 0, 0, 1);               
                this.sprites.drawScaled(gl, this.slot, this.netSize, frameScales[frameIndex]);
                gl.glPopMatrix();		
                break;
            case 2:
            	gl.glPushMatrix();
                gl.glTranslatef(positionX , positionY , 0);
                gl.glRotatef(rotationDegrees , 0, 0, 1);               
                this.sprites.drawScaled(gl, this.slot, this.netSize, frameScales[frameIndex]);
                gl.glPopMatrix();		
                break;
            case 3:
            	gl.glPushMatrix();
                gl.glTranslatef(positionX , positionY , 0);
                gl.glRotatef(rotationDegrees , 0, 0, 1);

    			// scale, falling from 1 to 0 in state 3, sets all four colour channels, and white
    			// is restored after drawing.
    			gl.glColor4f(scale, scale, scale, scale);
            	
                this.sprites.drawScaled(gl,this.slot, netSize, frameScales[frameIndex]);			
                
    			gl.glColor4f(1f, 1f, 1f, 1f);

                gl.glPopMatrix();		
                break;
        }
    }

    @Override
    public final void setPivot(float angle) {
        super.setPivot(angle);
    }

    /**
     * Leaves slot and netSize as they are; startRoll sets those. remaining of 12 is how long
     * state 2 lasts.
     */
    @Override
    public final void reset() {
		scale = 1;
		state = 0;
		spin = 0;
		remaining = 12;
		
		frameIndex = 0;
		frameTime = 0;
		pending = 0;
		
    }

	/**
	 * Done (state 4): back to the pool it came from.
	 */
	public final void deactivate() {
		returnToPool();
	}

	public final float getAngle() {
		return angle;
	}

	
}
