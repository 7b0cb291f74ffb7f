/*
 * Lays out four option tiles in a two-by-two grid and draws and hit-tests them. The fixed corner
 * table gives each cell's position relative to an origin set by setOrigin, and the drawing methods
 * translate there and shrink each tile to 0.7 scale. offsets is a movable copy of the corners,
 * filled by reset and changed per cell by setOffset. Only drawWithOffsets reads offsets, so tiles
 * can be drawn away from their home spots. alpha, set by setAlpha and returned to 1 by reset,
 * tints drawOthers and drawWithOffsets.
 */
package com.allalia.gkzwxb.wheel;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.path.LinePath;
import com.allalia.gkzwxb.sprite2.DrawableNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.animation.TargetAnimation;

import javax.microedition.khronos.opengles.GL10;

public final class OptionGrid {
	// x, y of the top-left corner of each of the four cells
	private static final float[] cellCorners;
	private float originX;
	private float originY;
	private float alpha;
	private float[] offsets;
	private SpriteGroup normalImage;

	private TexturedQuad tileImage;

	private SpriteGroup selectedImage;

	static {
		// Cells 0 and 1 share the row at y 148 and cells 2 and 3 the row at y 0, and x steps by
		// 185.
		cellCorners=new float[]{
				0f, 148f,
				185f, 148f,
				0f, 0f,
				185f, 0f
		};
	}

	public OptionGrid(ShootingScene scene) {
		this.alpha = 1;
		this.offsets = new float[8];
		this.tileImage = scene.getRegion(93);
		this.selectedImage = new SpriteGroup(scene
				.getRegion(98), scene.getTextureRegions(99, 3));
		this.normalImage = new SpriteGroup(scene
				.getRegion(94), scene.getTextureRegions(95, 3));

		reset();
	}

	public static void drawEdge(LinePath edgePath, int startVertex,
			int endVertex) {
		// Vertex numbers are cell indices 0 to 3, doubled to reach their x entry.
		int startIdx = startVertex << 1;
		int endIdx = endVertex << 1;

		edgePath.setSegment(cellCorners[startIdx], cellCorners[startIdx + 1],
				cellCorners[endIdx], cellCorners[endIdx + 1]);
	}

	public final int hitTest(float hitPosX, float hitPosY) {
		// This converts the point to grid-local coordinates; originX and originY stay 0 until
		// setOrigin runs.
		hitPosX = hitPosX - originX;
		hitPosY = hitPosY - originY;

		for (int cellIdx = 0; cellIdx < 4; cellIdx++) {
			int coordIdx = cellIdx << 1;
			float cellLeft = cellCorners[coordIdx];
			float cellTop = cellCorners[coordIdx + 1];

			// Each cell accepts a 164.5 square from its corner, which is taller than the 148 row
			// step, so the rows overlap by 16.5 and the earlier cells 0 and 1 win there. With
			// origin (83, 33), a touch at (300, 200) becomes (217, 167): cell 0 fails on x, and
			// cell 1 passes with (32, 19).
			if (hitPosX < cellLeft || hitPosY < cellTop
					|| !(hitPosX - cellLeft < 164.5f)
					|| !(hitPosY - cellTop < 164.5f)) {
				continue;
			}

			return cellIdx;
		}

		// A result of -1 means the point hit no cell.
		return -1;
	}

	public final void reset() {
		System.arraycopy(cellCorners, 0, offsets, 0, 8);
		alpha = 1;
	}

	public final void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public final void setOffset(int cellIdx, float posX, float posY) {
		int idx = cellIdx << 1;
		offsets[idx] = posX;
		offsets[idx + 1] = posY;
	}

	/**
	 * This uses the fixed corners, not offsets, and includes the grid origin.
	 */
	public final void fillCorner(TargetAnimation cornerGrid, int cornerIdx) {
		int idx = cornerIdx << 1;
		float posX = originX + cellCorners[idx];
		float posY = originY + cellCorners[idx + 1];
		cornerGrid.setOrigin(posX, posY);
	}

	public final void drawTiles(GL10 glContext) {
		for (int cellIdx = 0; cellIdx < 4; cellIdx++) {
			int coordIdx = cellIdx << 1;
			float cellX = cellCorners[coordIdx];
			float cellY = cellCorners[coordIdx + 1];

			glContext.glPushMatrix();
			glContext.glTranslatef(cellX + originX, cellY + originY, 0);
			glContext.glScalef(0.7f, 0.7f, 1);
			tileImage.draw(glContext);
			glContext.glPopMatrix();
		}
	}

	public final void drawHighlighted(GL10 glContext, int selectedIdx) {
		for (int cellIdx = 0; cellIdx < 4; cellIdx++) {
			DrawableNode image = (selectedIdx == cellIdx) ? selectedImage
					: normalImage;

			int coordIdx = cellIdx << 1;
			float cellX = cellCorners[coordIdx];
			float cellY = cellCorners[coordIdx + 1];

			glContext.glPushMatrix();
			glContext.glTranslatef(cellX + originX, cellY + originY, 0);
			glContext.glScalef(0.7f, 0.7f, 1);
			image.draw(glContext);
			glContext.glPopMatrix();
		}
	}

	/**
	 * The toggle is drawn at a fixed spot that ignores the grid origin.
	 */
	public final void drawToggle(GL10 glContext, boolean won) {
		glContext.glPushMatrix();
		glContext.glTranslatef(145f, 53f, 0);
		if (won) {
			selectedImage.draw(glContext);
		} else {
			normalImage.draw(glContext);
		}
		glContext.glPopMatrix();
	}

	public final void restoreDefaults() {
		reset();
		alpha = 1;
	}

	public final void drawOthers(GL10 glContext, int excludeIdx) {
		boolean alphaChanged = false;
		if (alpha != 1) {
			alphaChanged = true;
			// The current colour takes alpha in every channel and goes back to opaque white after
			// the loop, so later drawing is not tinted.
			glContext.glColor4f(alpha, alpha, alpha, alpha);
		}
		for (int cellIdx = 0; cellIdx < 4; cellIdx++) {
			if (excludeIdx == cellIdx)
				continue;

			int coordIdx = cellIdx << 1;
			float cellX = cellCorners[coordIdx];
			float cellY = cellCorners[coordIdx + 1];

			glContext.glPushMatrix();
			glContext.glTranslatef(cellX + originX, cellY + originY, 0);
			glContext.glScalef(0.7f, 0.7f, 1);
			tileImage.draw(glContext);
			glContext.glPopMatrix();
		}

		if(alphaChanged)
			glContext.glColor4f(1f, 1f, 1f, 1f);
	}

	public final void setOrigin() {
		this.originX =83f;
		this.originY =33f;
	}

	public final void drawWithOffsets(GL10 glContext, int selectedIdx) {
		boolean alphaChanged = false;
		if (alpha != 1) {
			alphaChanged = true;
			glContext.glColor4f(alpha, alpha, alpha, alpha);
		}
		for (int cellIdx = 0; cellIdx < 4; cellIdx++) {
			if (selectedIdx == cellIdx) {
				continue;
			}

			int coordIdx = cellIdx << 1;
			float cellX = offsets[coordIdx];
			float cellY = offsets[coordIdx + 1];

			glContext.glPushMatrix();
			glContext.glTranslatef(cellX + originX, cellY + originY, 0);
			glContext.glScalef(0.7f, 0.7f, 1);
			tileImage.draw(glContext);
			glContext.glPopMatrix();

		}

		// the selected cell is drawn last so it lies on top
		int coordIdx = selectedIdx << 1;
		float cellX = offsets[coordIdx];
		float cellY = offsets[coordIdx + 1];

		glContext.glPushMatrix();
		glContext.glTranslatef(cellX + originX, cellY + originY, 0);
		glContext.glScalef(0.7f, 0.7f, 1);
		tileImage.draw(glContext);
		glContext.glPopMatrix();

		if (alphaChanged) {
			glContext.glColor4f(1f, 1f, 1f, 1f);
		}

	}
}
