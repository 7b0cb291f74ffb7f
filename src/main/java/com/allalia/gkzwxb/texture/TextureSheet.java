/*
 * Owns one GL texture id per registered image and uploads images to GL on demand. setData
 * registers the images and sprites and gives each image its array position as index, which is also
 * its slot in textureIds. reloadAll marks everything unloaded and regenerates the ids, and the
 * load and unload methods then keep each image's loaded flag in step with its slot. bindRegion and
 * loadSubtexture load lazily, while loadAll, loadRangeIfNeeded and the unload methods work in
 * bulk. Every method taking GL10 must run on the thread that owns that GL context.
 */
package com.allalia.gkzwxb.texture;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import com.mitevik.shooter.FShootingActivity;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public abstract class TextureSheet {
    
    /**
     * Shared defaults: setData points every image at linearParams, so changing a field here or
     * through any image's params affects all images that use it.
     */
    public static SamplerParams linearParams = new SamplerParams();
    public static SamplerParams nearestParams = new SamplerParams();
    
    static {
        linearParams.magFilter = GL10.GL_LINEAR;
        linearParams.minFilter = GL10.GL_LINEAR;
        linearParams.wrapS = GL10.GL_REPEAT;
        linearParams.wrapT = GL10.GL_REPEAT;
        nearestParams.magFilter = GL10.GL_NEAREST;
        nearestParams.minFilter = GL10.GL_NEAREST;
        nearestParams.wrapS = GL10.GL_REPEAT;
        nearestParams.wrapT = GL10.GL_REPEAT;

    }
    
    protected int[] textureIds;
    protected Sprite[] sprites;
    protected ImageFile[] regions;
    protected Resources resources;
    
    public abstract int count();    
    protected int cursor = 0;
    
    /**
     * textureIds is sized by count, and each image index from setData is used directly as a slot
     * in it, so count must be at least the number of images.
     */
    public TextureSheet(Resources res, int count) {
        resources = res;
        textureIds = new int[count];
    }
    
    public final Sprite spriteAt(int index) {
        return sprites[index];
    }

    public static Bitmap loadBitmap(AssetManager assets, ImageFile image) {
        InputStream stream;
        Bitmap bitmap = null;    
        try {
            // Any exception while opening or reading is logged with the path and yields null.
            stream = FShootingActivity.openAssetStream(assets, image.path);
            stream = new BufferedInputStream(stream, 8192);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (Exception e) {
            Log.e("perseBitmap", "file not found:" + image.path);
            bitmap = null;
        }
        return bitmap;
    }
    
    private void uploadRegion(GL10 gl, ImageFile image) {
        Bitmap bitmap = loadBitmap(resources.getAssets(), image);
        
        // Sampler settings are applied even when the bitmap is null, and the image is still marked
        // loaded afterwards, so ensureLoaded does not retry it until the flag is cleared.
        SamplerParams params = image.params;
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[image.index]);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, params.minFilter);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, params.magFilter);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, params.wrapS);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, params.wrapT);
        
        if (bitmap != null) {
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            // The pixels are in GL after texImage2D, so the bitmap's memory is released at once.
            bitmap.recycle();
        }
        
        int error = gl.glGetError();
        if (error != GL10.GL_NO_ERROR) {
            Log.e("assureLoaded.error", Integer.toString(error));
        }
        image.loaded = true;
    }
    
    private void ensureLoaded(GL10 gl, int index) {
        ensureLoaded(gl, regions[index]);
    }
    
    /**
     * Generates a single id at the region's own slot, and only when the region is not loaded yet;
     * an id that reloadAll generated there is deleted first.
     */
    private void ensureLoaded(GL10 gl, ImageFile image) {
        if (!image.loaded) {
            gl.glDeleteTextures(1, textureIds, image.index);
            gl.glGenTextures(1, textureIds, image.index);
            uploadRegion(gl, image);
        }        
    }
    
    /**
     * Deletes the ids in the half-open range [min, max) with one call and zeroes their slots.
     */
    private void unloadRange(GL10 gl, int min, int max) {
        gl.glDeleteTextures(max - min, textureIds, min);
        Arrays.fill(textureIds, min, max, 0);        
        for (int i = min; i < max; i++) {
            regions[i].loaded = false;
        }
    }
    
    /**
     * Generates ids for the whole half-open range (deleting any that reloadAll generated there) and
     * then uploads each region, without checking their loaded flags.
     */
    private void loadRange(GL10 gl, int min, int max) {
        gl.glDeleteTextures(max - min, textureIds, min);
        gl.glGenTextures(max - min, textureIds, min);
        for (int i = min; i < max; i++) {
            uploadRegion(gl, regions[i]);
        }
    }
    
    /**
     * Loads the image first if needed, so binding is enough to make its texture ready for drawing.
     */
    public final void bindRegion(ImageFile region, GL10 gl) {
        ensureLoaded(gl, region);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[region.index]);
    }
    
    public final void unloadAll(GL10 gl) {
        int length = regions.length;
        // Deletes every slot that has an image, zeroes all of textureIds and clears every loaded
        // flag.
        gl.glDeleteTextures(length, textureIds, 0);
        Arrays.fill(textureIds, 0);
        for (int i = 0; i < length; i++) {
            regions[i].loaded = false;
        }
    }
    
    public final void unload(GL10 gl, int index) {
        // Does nothing for an image that is not loaded; index is both the array position and the
        // texture slot.
        if (regions[index].loaded) {
            gl.glDeleteTextures(1, textureIds, index);
            textureIds[index] = 0;
            regions[index].loaded = false;
        }
    }
    
    // Deletes each contiguous run of loaded regions in [min, max) with one call.
    public final void unloadIfLoaded(GL10 gl, int min, int max) {
        // Example with loaded flags T, T, F, T over [0, 4): the run 0-1 is unloaded when index 2
        // breaks it, the false run at 2 is skipped at index 3, and the final run 3 is unloaded
        // after the loop. regions[min] is read first, so min must be a valid index even for an
        // empty range.
        int last = min;
        boolean state = regions[last].loaded;
        for (int i = last  + 1; i < max; i++) {
            if (regions[i].loaded == state) {
                
            } else {
                if (state == true) {
                    unloadRange(gl, last, i);
                }
                state = regions[i].loaded;
                last = i;
            }
        }
        if (state == true) {
            unloadRange(gl, last, max);
        }        
    }
    
    public final void loadSubtexture(GL10 gl, int id, Bitmap bitmap, int x, int y) {
        // id is the image's index; its texture is loaded first so the subimage has a base image to
        // write into.
        ensureLoaded(gl, id);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[id]);
        GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, x, y, bitmap);
        int error = gl.glGetError();
        
        if (error != GL10.GL_NO_ERROR) {
            Log.e("loadSubtexture.error", Integer.toString(error));
        }
        // The bitmap is recycled here, so callers must not use it after this call.
        bitmap.recycle();
    }
    
    public final void uploadBitmap(GL10 gl, ImageFile image, Bitmap bitmap) {
        // Unlike uploadRegion, no id is generated here; the slot must already hold one, for
        // example from reloadAll.
        SamplerParams params = image.params;
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[image.index]);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, params.minFilter);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, params.magFilter);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, params.wrapS);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, params.wrapT);
        
        if (bitmap != null) {
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmap.recycle();
        }
        
        int error = gl.glGetError();
        if (error != GL10.GL_NO_ERROR) {
            Log.e("assureLoaded.error", Integer.toString(error));
        }
        image.loaded = true;    
    }
    
    public final void setData(ImageFile[] images, Sprite[] sprites) {
        this.regions = images;
        this.sprites = sprites;
        for (Sprite sprite : sprites) {
            sprite.setSheet(this);
        }        
        int length = images.length;
        for (int i = 0; i < length; i++) {
            // The array position becomes the image's texture slot.
            images[i].index = i;
        }
        length = images.length;
        for (int i = 0; i < length; i++) {
            images[i].params = linearParams;
        }
    }
    
    public final void reloadAll(GL10 gl) {
        int length = regions.length;
        for (int i = 0; i < length; i++) {
            regions[i].loaded = false;
        }
        // Ids are generated for every slot of textureIds, not only for registered images.
        cursor = 0;
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glDeleteTextures(textureIds.length, textureIds, 0);
        gl.glGenTextures(textureIds.length, textureIds, 0);
    }
    
    // Generates and uploads each contiguous run of unloaded regions in [min, max).
    public final void loadRangeIfNeeded(GL10 gl, int min, int max) {
        int last = min;
        // Same run scan as unloadIfLoaded, but acting on runs of unloaded images: flags T, F, F, T
        // over [0, 4) load only the run 1-2, with one id generation for both.
        boolean state = regions[last].loaded;
        for (int i = last  + 1; i < max; i++) {
            if (regions[i].loaded == state) {
                
            } else {
                if (state == false) {
                    loadRange(gl, last, i);
                }
                state = regions[i].loaded;
                last = i;
            }
        }
        if (state == false) {
            loadRange(gl, last, max);
        }        
    }
    
    public final void loadAll(GL10 gl) {
        // Loads images one at a time, each with its own id generation.
        int length = regions.length;
        for (int i = 0; i < length; i++) {
            ensureLoaded(gl, i);
        }
    }        
    
    public final ImageFile[] getRegions() {
        // Returns the internal array, so changes through it affect the sheet.
        return regions;
    }
    
    public final Sprite[] getSprites() {
        int length = sprites.length;
        // Returns a shallow copy: the array is new but the Sprite objects are shared.
        Sprite[] copy = new Sprite[length];
        System.arraycopy(sprites, 0, copy, 0, length);
        return copy;
    }
}
