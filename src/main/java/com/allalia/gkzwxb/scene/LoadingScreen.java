package com.allalia.gkzwxb.scene;

import android.graphics.Bitmap;

import com.mitevik.shooter.ShootingScene;
import com.mitevik.shooter.TripleSlotLoader;
import com.mitevik.shooter.Updatable;
import com.mitevik.shooter.UpdateThread;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.texture.ImageFile;
import com.allalia.gkzwxb.texture.Sprite;
import com.allalia.gkzwxb.texture.SpriteFrame;
import com.allalia.gkzwxb.texture.TextureSheet;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/**
 * shows a loading screen
 * 
 */
public final class LoadingScreen extends CountedScene implements Updatable {
    /**
     * Holds only this screen's own three textures; they are unloaded once every flagged texture
     * has been uploaded.
     */
    private TripleSlotLoader textureBank;

    /**
     * updates the texture resources
     */
    private UpdateThread loaderThread = new UpdateThread(this);

    /** background image */
    private TexturedQuad backgroundSprite;

    /** moving marker image */
    private TexturedQuad markerSprite;

    /** bar image */
    private TexturedQuad barSprite;

    /** indicates whether the pending bitmap has been loaded in the background */
    private volatile boolean loading;

    /** texture queued for loading */
    private volatile ImageFile pendingTexture;

    /** image used to load the next texture in the queue */
    private volatile Bitmap loadedBitmap;

    /** indicates whether a texture should be reloaded */
    private int[] flags = new int[44];

    /** progress index */
    private int frameIndex;

    /** indicates the progress in terms of x offset */
    private float scrollX;
    
    /** initial x offset */
    private float startX;
    
    /** end x offset */
    private float endX;

    /**
     * creates a new loading bar
     * 
     * @param gameScene the parent scene
     * @param stateListener the scene state callback
     */
    public LoadingScreen(ShootingScene gameScene,
            StateListener stateListener) {
        super(gameScene, 3, stateListener);

        // create textures
        textureBank = new TripleSlotLoader(gameScene.getResources());
        ImageFile[] textureResources = new ImageFile[] {
                new ImageFile("xuxudata/loading.png", 512, 128),
                new ImageFile("xuxudata/ld.png", 64, 64),
                new ImageFile("xuxudata/coverbg.jpg", 1024, 512)
        };
        // getSprite indices follow this array's order, so reordering it changes which image each
        // quad receives.
        Sprite[] resources = new Sprite[] {
                new SpriteFrame(textureResources[2], 1, 1, 800, 480, 0, 0, 800, 480),
                new Sprite(textureResources[0], 273, 111),
                new Sprite(textureResources[1], 48, 48)
        };
        textureBank.setData(textureResources, resources);

        // initialize bitmap sprites
        barSprite = new TexturedQuad(getSprite(1));
        barSprite.centerPivot();
        markerSprite = new TexturedQuad(getSprite(2));
        markerSprite.adjustOffset(0.5f, 0);
        backgroundSprite = new TexturedQuad(getSprite(0));
        backgroundSprite.centerPivot();
        // The marker scrolls between -40% and +40% of the bar's width; for a width of 273
        // that is -109.2 to 109.2.
        this.startX = -0.4f * barSprite.getWidth();
        this.endX = -this.startX;
        
        // initialize sprite positions
	    float[] transformed = ShootingScene.transformPoint(0.5f, 0.2f);
	    float x1 = transformed[0];
	    float y1 = transformed[1];

	    barSprite.setPosition(x1, y1);
	    markerSprite.setPosition(x1, y1);
	    ShootingScene.fitSprite(backgroundSprite);
	    ShootingScene.drawCentered(backgroundSprite);
	    Alignment
	    		.alignToNodeWithOffset(markerSprite, 0.5f, 0, barSprite,
	    				0.5f, 0.5f, 0, -5f);
    }

    /**
     * returns a sprite
     * 
     * @param index the index of the sprite
     * @return sprite
     */
    private Sprite getSprite(int index) {
        return textureBank.spriteAt(index);
    }

    /**
     * update state of the loading bar
     * 
     * @param gameScene the parent scene
     */
    @Override
    public final void tick(ShootingScene gameScene) {
        // scrollX grows by twice the frame delta and is clamped at endX, so the marker stops
        // instead of overshooting.
        scrollX = Math.min(endX,
                scrollX + 2 * gameScene.getFrameDelta());
    }

    /**
     * renders the loading bar
     * 
     * @param gl GL context
     */
    @Override
    public final void draw(GL10 gl) {
        backgroundSprite.draw(gl);
        gl.glPushMatrix();
        // The translation sits inside push/pop so that it moves only the marker and not the bar
        // drawn after it.
        gl.glTranslatef(scrollX, 0, 0);
        markerSprite.draw(gl);
        gl.glPopMatrix();
    	barSprite.draw(gl);
        
        TextureSheet textures = ((ShootingScene) parentScene).atlas;
        ImageFile[] list = textures.getRegions();
        // update() fills loadedBitmap and sets loading; this GL-side code uploads it and then
        // clears loading to request the next texture.
        if (loading) {
            ImageFile texture = pendingTexture;
            if (texture != null) {
                textures.uploadBitmap(gl, texture, loadedBitmap);
                Bitmap bitmap = loadedBitmap;
                if (bitmap != null) {
                    // The bitmap is recycled right after upload and is never used again here.
                    bitmap.recycle();
                }
                // search for next texture
                for (int i = frameIndex + 1; i < flags.length; i++) {
                    if (flags[i] == 1) {
                        pendingTexture = list[i];
                        // Clearing loading and waking the loaderThread hands the next load back to
                        // update().
                        loading = false;
                        frameIndex = i;
                        loadedBitmap = null;
                        loaderThread.wakeUp();
                        return;
                    }
                }
            }

            // Reached when no flagged texture remains or pendingTexture is null. The loader stops,
            // this screen's textures are freed, and the finish is reported.
            loaderThread.stop();
            textureBank.unloadAll(gl);
            listener.onStateFinished(this);
        }
    }

    /**
     * starts the scene
     * 
     * @param gl GL context
     */
    public final void startLoading(GL10 gl) {
    	((ShootingScene) parentScene).playEffect(10);
        textureBank.reloadAll(gl);
        textureBank.loadAll(gl);
        // Flags are cleared before the child's layer sets them, so stale marks never trigger
        // loads; with no child, only region 0 loads.
        Arrays.fill(flags, 0);
        if (child != null)
            StateFlagTable.setFlagsFor(child.layerId, flags);
        pendingTexture = ((ShootingScene) parentScene).atlas.getRegions()[0];
        loading = false;
        frameIndex = 0;
        loaderThread.start();
        finished = true;
        scrollX = startX;
    }

    @Override
    public final void update() {
    	// loading is set even when the load failed or nothing is pending, so draw() can still
    	// advance or finish.
    	if (!loading) {
    		ImageFile texture = pendingTexture;
    		if (texture != null) {
    			loadedBitmap = TripleSlotLoader.loadBitmap(((ShootingScene) parentScene).getContext().getAssets(), texture);
    		}
    		loading = true;
    	}
    }
}
