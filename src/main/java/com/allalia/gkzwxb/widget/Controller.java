/*
 * Drives a progress bar and a dart indicator for the tutorial widgets. Two Pulsers animate the
 * same bar, the first from 0 to 1 and the second from 1 to 0; widgets call start then updateFirst
 * for the fade-in, startSecondary then updateSecond for the fade-out, and read getBarValue as
 * their alpha.
 */
package com.allalia.gkzwxb.widget;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite2.Drawable;
import com.game.shooter.widget.parts.Dart;
import com.game.shooter.widget.parts.SpriteNode;

import javax.microedition.khronos.opengles.GL10;

public final class Controller implements Drawable {

	private SpriteNode progressBar;
	private Dart indicator;

	private Pulser firstTimer;
	private Pulser secondTimer;

	private boolean active;

	private ShootingScene game;

	public Controller(ShootingScene game) {
		this.game = game;
		progressBar = new SpriteNode(game);
		progressBar.setPosition(100.0F, 100.0F);
		indicator = new Dart(game);
		indicator.setPosition(100.0F, 100.0F);
		firstTimer = new Pulser(0.0F, 1.0F, progressBar);
		secondTimer = new Pulser(1.0F, 0.0F, progressBar);
		// The bar starts fully faded out before any timer runs.
		resetBar();
	}

	public final void start() {
		active = true;
		firstTimer.reset();
		// update(0) writes the timer's current value to the bar at once instead of on the first
		// advance.
		firstTimer.update(0.0F);
	}

	public final void updateFirst(float elapsed) {
		firstTimer.advance(elapsed);
	}

	public final void setOverlaySize(float width, float height) {
		progressBar.setOverlaySize(width, height);
	}

	public final void launchIndicator(final float startX, final float startY,
			final float endX, final float endY) {
		indicator.launch(startX, startY, endX, endY);

	}

	public final void updateIndicator(final ShootingScene game) {
		indicator.update(game);
	}

	public final void startSecondary() {
		secondTimer.reset();
		// Same as start for the second timer, but leaves active as it is.
		secondTimer.update(0.0f);
	}

	public final void updateSecond(final float elapsed) {
		secondTimer.advance(elapsed);
	}

	public final void setBarTarget(float x, float y) {
		progressBar.setPosition(x, y);
	}

	@Override
	public final void draw(final GL10 gl) {
		// active hides only the bar; the indicator is drawn regardless. Widget.advanceSettle
		// clears active when the fade-out ends.
		if (active) {
			progressBar.draw(gl);
		}
		indicator.draw(gl);
	}

	/**
	 * Pulser writes its current value into the bar's fade, so widgets use this as the fade alpha.
	 */
	public final float getBarValue() {
		return progressBar.getFade();
	}

	public final void disable() {
		active = false;
	}

	public final boolean isFirstDone() {
		return firstTimer.isFinished();
	}

	public final boolean isSecondDone() {
		return secondTimer.isFinished();
	}

	public final boolean isIndicatorDone() {
		return indicator.isActive();
	}

	public final void resetBar() {
		progressBar.setFade(0.0F);
	}

	public final void enable() {
		active = true;
	}
}
