/*
 * Serves as the base for game scenes. Static helpers map design coordinates to screen coordinates
 * through ScreenBounds offsets and ScreenMetrics scales, and they fit or anchor drawable nodes.
 * Instance state ties a scene to its context, handler, atlas and sound player. advance drives a
 * frame clock on lastTime and totalTime from TimedBase, and it shares the scene's monitor with
 * reset, resume and setLastTime. Atlas frames are wrapped as TexturedQuad, and texture unloads are
 * queued by queueDelete until deletePendingTextures flushes them with a GL10 handle. The sound
 * preference is stored under the key sound, and changing it swaps the player built by
 * createSoundPlayer and restarts its thread.
 */
package com.allalia.gkzwxb.q;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.mitevik.shooter.Prefs;
import com.mitevik.shooter.ScreenConfig;
import com.mitevik.shooter.ScreenMetrics;
import com.mitevik.shooter.SoundBase;
import com.allalia.gkzwxb.sprite2.DrawableNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.texture.Sprite;
import com.allalia.gkzwxb.texture.TextureSheet;
import com.allalia.gkzwxb.wheel.ScreenBounds;

import javax.microedition.khronos.opengles.GL10;

/**
 * 场景基类. 提供屏幕坐标换算、纹理区域创建、声音开关与帧计时等通用功能。
 */
public class Scene extends TimedBase {
  /**
   * Shared scratch buffer returned by transformPoint; each call overwrites it, so callers copy the
   * values before the next call, and nothing guards it against concurrent use.
   */
  static final float[] tmpPoint = new float[2];

	/**
	 * Design x maps to the left bound plus x times scaleX; for example, left 10, scaleX 1.5 and v
	 * 100 give 160.
	 */
	public static float toScreenX(float v) {
		return ScreenBounds.leftBound() + ScreenMetrics.scaleX * v;
	}

	public static float toScreenY(float v) {
		return ScreenBounds.topBound() + ScreenMetrics.scaleY * v;
	}

	/**
	 * Scales a length without the bound offset, for sizes rather than positions.
	 */
	public static float toScaledX (float v){
		return ScreenMetrics.scaleX * v;
	}

	/**
	 * Writes the converted pair at index and index + 1, so vertices needs room for both.
	 */
	public static void writeVertex(float[] vertices, int index, float x, float y) {
		vertices[index] = toScreenX(x);
		vertices[index + 1] = toScreenY(y);
	}

	public static float[] transformPoint(float x, float y) {
		tmpPoint[0] = toScreenX(x);
		tmpPoint[1] = toScreenY(y);
		return tmpPoint;
	}

	public static float getScaleY() {
		return ScreenMetrics.scaleY;
	}

	public static float getScaleX() {
		return ScreenMetrics.scaleX;
	}

	/**
	 * Fit a display node to the screen.
	 * 适配屏幕: 比例小于 800/480 时等比缩放, 否则按宽高分别缩放.
	 */
	public static void fitToScreen(DrawableNode node) {
		// 1.6666666 is 800/480. Narrower screens scale uniformly by designHeight/480, and wider
		// ones stretch x by designWidth/800 and y by designHeight/480; for example, a 1000x480
		// design gives 1.25 and 1.0.
		if (1.6666666F > ScreenConfig.aspectRatio) {
			//高填充
			float scaleY = ScreenConfig.designHeight / 480.0f;
			node.setUniformScale(scaleY);
		} else {
			// 宽填充
			float scaleX = ScreenConfig.designWidth / 800.0f;
			float scaleY = ScreenConfig.designHeight / 480.0f;
			node.setScale(scaleX, scaleY);
		}
	}

	/**
	 * 按精灵的宽高比适配屏幕.
	 */
	public static void fitSprite(TexturedQuad quad) {
		Sprite regionData = quad.getTexture();
		// Regions wider than aspectRatio scale uniformly by height; others are stretched on each
		// axis separately.
		if (regionData.width / regionData.height > ScreenConfig.aspectRatio) {
			float yScale = ScreenConfig.designHeight / regionData.height;
			quad.setUniformScale(yScale);
		} else {
			float xScale = ScreenConfig.designWidth / regionData.width;
			float yScale = ScreenConfig.designHeight / regionData.height;
			quad.setScale(xScale, yScale);
		}
	}

	/**
	 * 适配屏幕
	 * @param quad
	 */
	public static void fitSpriteHeight(TexturedQuad quad) {
		Sprite regionData = quad.getTexture();
		// 只在横向放大
		quad.setScale(ScreenConfig.designWidth / regionData.width, 1.0f);
	}

	/**
	 * 适配屏幕
	 * @param quad
	 */
	public static void fitSpriteBoth(TexturedQuad quad) {
		Sprite regionData = quad.getTexture();
		float maxHeight = ScreenConfig.designHeight;
		float maxWidth = ScreenConfig.designWidth;
		// Each axis is scaled on its own, so the region covers designWidth by designHeight exactly
		// whatever its own aspect ratio.
		float yScale = maxHeight / regionData.height;
		float xScale = maxWidth / regionData.width;
		quad.setScale(xScale, yScale);
	}
	/**
	 * Draw at origin.
	 */
	public static void drawOrigin(DrawableNode node) {
		drawAnchored(node, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
	}

	/**
	 * Draw at origin, shifted by 10 on y.
	 */
	public static void drawRotated(DrawableNode node) {
		// The 10 is added after conversion, so it moves the node 10 screen units on y, not 10
		// design units.
		drawAnchored(node, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 10.0f);
	}

	/**
	 * Draw anchored at (0, 1).
	 */
	public static void drawShifted(DrawableNode node) {
		drawAnchored(node, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f);
	}

	/**
	 * Draw anchored at (0, 1), shifted by -10 on y.
	 */
	public static void drawShiftedNegative(DrawableNode node) {
		drawAnchored(node, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, -10.0f);
	}

	/**
	 * Draw anchored at (1, 0).
	 */
	public static void drawFlipped(DrawableNode node) {
		drawAnchored(node, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f);
	}

	/**
	 * Draw anchored at (1, 0), shifted by 10 on y.
	 */
	public static void drawFlippedRotated(DrawableNode node) {
		drawAnchored(node, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f, 10.0f);
	}

	/**
	 * Draw anchored at (1, 1).
	 */
	public static void drawFull(DrawableNode node) {
		drawAnchored(node, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f);
	}

	/**
	 * Draw anchored at (1, 1), shifted by -10 on y.
	 */
	public static void drawFullNegative(DrawableNode node) {
		drawAnchored(node, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, -10.0f);
	}


	/**
	 * Draw centered.
	 */
	public static void drawCentered(DrawableNode node) {
		drawAnchored(node, 0.5f, 0.5f, 0.5f, 0.5f, 0.0f, 0.0f);
	}


	/**
	 * Draw centered, shifted by 20 on y.
	 */
	public static void drawHalfRotated(DrawableNode node) {
		drawAnchored(node, 0.5f, 0.5f, 0.5f, 0.5f, 0.0f, 20.0f);
	}


	/**
	 * Draw at a position.
	 */
	public static void drawAt(DrawableNode node, float position, float x, float y) {
		// position is the anchor fraction on the node's y axis, while x and y are the design-space
		// target; the anchor fraction on x is fixed at the centre.
		drawAnchored(node, 0.5f, position, x, y, 0.0f, 0.0f);
	}
	/**
	 * Draw anchored.
	 */
	public static void drawAnchored(DrawableNode node, float anchorX, float anchorY, float x, float y, float localX, float localY) {
		// The target is converted to screen space, and then the node's local offset for the anchor
		// fraction is subtracted so that point of the node lands on the target; for example, with
		// sx 300 and getLocalX returning 50, worldX is 250 before localX is added.
		float sx = toScreenX(x);
		float sy = toScreenY(y);

		float localOffsetX = node.getLocalX(anchorX);
		float worldX = sx - localOffsetX + localX;

		float localOffsetY = node.getLocalY(anchorY);
		float worldY = sy - localOffsetY + localY;

		node.setPosition(worldX, worldY);
	}



	/**
	 * Application context.
	 */
	protected Context context;
	/**
	 * Resources of the context.
	 */
	protected Resources resources;
	/**
	 * Handler receiving scene messages.
	 */
	protected Handler handler;
	/**
	 * Current sound player, may be null.
	 */
	protected SoundBase soundPlayer;

	protected ScreenBounds bounds;


	// 纹理图集
	public TextureSheet atlas;
	/**
	 * Holds frame indices waiting to be unloaded, and only the first pendingCount entries are
	 * live.
	 */
	protected int[] deleteQueue;
	/**
	 * Whether the next advance is the first frame.
	 */
	protected boolean firstFrame;
	/**
	 * Time since last frame in ms.
	 */
	private long frameDelta;
	/**
	 * Frame delta divided by 50 ms.
	 */
	private float timeScale;
	/**
	 * Paused flag.
	 */
	private boolean paused;
	/**
	 * Number of queued texture indices to unload.
	 */
	private int pendingCount;
	/**
	 * When true, advance reports a fixed 50 ms per frame whatever the real elapsed time.
	 */
	public static boolean useFixedStep = false;

	public Scene(Context context, Handler handler, ScreenBounds size, TextureSheet atlas) {
		this.context = context;
		this.resources = context.getResources();
		this.handler = handler;

		this.firstFrame = true;
		this.bounds = size;
		this.atlas = atlas;
		// One slot per atlas frame, so each frame can be queued once per flush, and queueDelete
		// drops requests beyond that.
		this.deleteQueue = new int[atlas.count()];
		this.pendingCount = 0;
	}



	/**
	 * 获取上下文.
	 */
	public final Context getContext() {
		return this.context;
	}

	/**
	 * 获取帧的增加时间.
	 */
	public final long getFrameDelta() {
		// Milliseconds measured by the last advance, and 0 after reset.
		return this.frameDelta;
	}


	/**
	 * 获取资源.
	 */
	public final Resources getResources() {
		return this.resources;
	}


	/**
	 * 获取是否开启声音.
	 */
	public final boolean isSoundEnabled() {
		// Reads the preference on every call and defaults to on when none is stored.
		return Prefs.getBoolean(context, "sound", true);
	}

	/**
	 * 重置.
	 */
	public final void reset() {
		// Holding the monitor keeps these fields consistent with a concurrent advance. Setting
		// firstFrame makes the next advance rebase lastTime, so the gap is not counted, and paused
		// stays set until resume clears it.
		synchronized (this) {
			this.firstFrame = true;
			this.paused = true;
			this.frameDelta = 0;
			this.timeScale = 0.0f;
		}
	}



	/**
	 * Rebuilds the player from the stored preference. The old player's thread is stopped only when
	 * createSoundPlayer returns a different instance, and the current player's thread is started
	 * either way.
	 */
	public final void refreshSound() {
		SoundBase oldPlayer = this.soundPlayer;
		this.soundPlayer = createSoundPlayer(Prefs.getBoolean(context, "sound", true));
		if ((oldPlayer != null) && (oldPlayer != this.soundPlayer)) {
			oldPlayer.stopThread();
		}
		if (this.soundPlayer != null) {
			this.soundPlayer.startThread();
		}
	}

	public final float getTimeScale() {
		return this.timeScale;
	}



	/**
	 * 恢复活动.
	 */
	public final void resume() {
		synchronized (this) {
			this.paused = false;
			// Rebasing lastTime keeps the paused interval out of the next frame delta.
			this.lastTime = System.currentTimeMillis();
		}
	}

	/**
	 * Starts the sound player's effect thread again; it is called when the window's focus comes
	 * back, after losing it stopped that thread.
	 */
	public final void resumeSoundThread() {
		if (this.soundPlayer != null) {
			this.soundPlayer.startThread();
		}
	}

	/**
	 * Hook for subclasses; the base returns null, which leaves the scene silent, and every caller
	 * checks for null.
	 */
	public SoundBase createSoundPlayer(boolean enabled) {
		return null;
	}

	/**
	 * Unloads the textures queued by {@link #queueDelete(int)}.
	 */
	public final void deletePendingTextures(GL10 gl10) {
		// Takes the GL10 handle, so call it where that context is current; resetting pendingCount
		// means each queued index is unloaded once per flush.
		if (this.pendingCount > 0) {
			for (int i = 0; i < this.pendingCount; i++) {
				this.atlas.unload(gl10, this.deleteQueue[i]);
			}
			this.pendingCount = 0;
		}
	}

	/**
	 * 设置最后的时间
	 */
	public final void setLastTime(long time) {
		synchronized (this) {
			this.lastTime = time;
		}
	}


	/**
	 * 创建一组连续的纹理区域.
	 */
	public final TexturedQuad[] getTextureRegions(int startIndex, int count) {
		// Wraps the consecutive atlas frames startIndex through startIndex + count - 1; count 0
		// yields an empty array, and a negative count throws NegativeArraySizeException.
		TexturedQuad[] regions = new TexturedQuad[count];
		for (int i = 0; i < count; i++) {
			regions[i] = new TexturedQuad(this.atlas.spriteAt(startIndex + i));
		}
		return regions;
	}

	/**
	 * 设置声音
	 */
	public final void setSoundEnabled(boolean enabled) {
		// Persists the choice before swapping players, so isSoundEnabled and refreshSound see the
		// new value afterwards.
		Prefs.putBoolean(context, "sound", enabled);
		SoundBase oldPlayer = this.soundPlayer;
		this.soundPlayer = createSoundPlayer(enabled);
		if ((oldPlayer != null) && (oldPlayer != this.soundPlayer)) {
			oldPlayer.stopThread();
		}
		if (this.soundPlayer != null) {
			this.soundPlayer.startThread();
		}
	}

	/**
	 * 推进场景时钟, 返回本帧经过的毫秒数.
	 */
	public final long advance(long now) {
		synchronized (this) {
			// On the first frame lastTime is taken from now, so the first delta is 0 rather than
			// the time since construction or reset.
			if (this.firstFrame) {
				this.lastTime = now;
				this.firstFrame = false;
			}
			long frameTime = 0;
			// Fixed step always reports 50 ms with timeScale 1 and still resyncs lastTime to now.
			if(useFixedStep) {
				frameTime = 50L;
				this.frameDelta = frameTime;
				this.timeScale = 1.0f;
				this.lastTime = now;
				totalTime += frameTime;
			} else {
				// Variable step sets timeScale to the delta over 50 ms; for example, 75 ms gives
				// 1.5.
				this.frameDelta = now - this.lastTime;
				this.timeScale = ((float) this.frameDelta / 50.0f);
				this.lastTime = now;
				// A negative delta, when now is before lastTime, clamps timeScale to 0, returns 0
				// and leaves totalTime unchanged.
				if (this.timeScale < 0.0f) {
					this.timeScale = 0.0f;
					frameTime = 0;
				} else {
					totalTime += this.frameDelta;
					frameTime = this.frameDelta;
				}
			}
			return frameTime;
		}
	}


	public final TexturedQuad[] getCenteredRegions(int startIndex, int count) {
		TexturedQuad[] regions = new TexturedQuad[count];
		for (int i = 0; i < count; i++) {
			regions[i] = new TexturedQuad(this.atlas.spriteAt(startIndex + i));
			// The 0.5 offset in both axes is the only difference from getRegions.
			regions[i].adjustOffset(0.5f, 0.5f);
		}
		return regions;
	}


	public final TexturedQuad[] getRegions(int startIndex, int count) {
		TexturedQuad[] regions = new TexturedQuad[count];
		for (int i = 0; i < count; i++) {
			regions[i] = new TexturedQuad(this.atlas.spriteAt(startIndex + i));
		}
		return regions;
	}



	public final TexturedQuad getRegion(int index) {
		return new TexturedQuad(this.atlas.spriteAt(index));
	}

	public final TexturedQuad getCenteredRegion(int index) {
		TexturedQuad mesh = new TexturedQuad(this.atlas.spriteAt(index));
		mesh.adjustOffset(0.5f, 0.5f);
		return mesh;
	}


	/**
	 * Gets the texture info for a frame.
	 */
	public final Sprite getTextureInfo(int frameIndex) {
		return this.atlas.spriteAt(frameIndex);
	}




	/**
	 * Queues a texture for deletion; ignored when the queue is full.
	 */
	public final void queueDelete(int frameIndex) {
		// Drops the index silently when the queue is full, and duplicates are not filtered, so
		// each one takes its own entry.
		if (this.pendingCount < this.deleteQueue.length) {
			this.deleteQueue[this.pendingCount] = frameIndex;
			this.pendingCount += 1;
		}
	}

	/**
	 * Sends a message to the handler.
	 */
	public final void postMessage(int message) {
		// obtainMessage takes a pooled Message with what set to message and both args 0, and
		// sendMessage delivers it on the handler's thread.
		Message msg = handler.obtainMessage(message, 0, 0);
		handler.sendMessage(msg);
	}
}
