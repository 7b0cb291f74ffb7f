/*
 * Rasterises text pieces into a texture atlas and builds the quads that show them. wrapLines cuts
 * a character range into pieces that fit the TextPager's free space and appends an 8-int record
 * per piece (0, style, start, end, x, y, width, height) to glyphInfo; renderBitmaps draws each
 * recorded piece into a bitmap and copies it into the atlas; buildQuads lays the pieces left to
 * right and writes UV and position bytes; upload hands those bytes to a TextElement. reset clears
 * only quadIndex and vertexTotal; drawCount is left as is.
 */
package com.allalia.gkzwxb.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.FloatMath;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.allalia.gkzwxb.texture.Sprite;
import com.allalia.gkzwxb.texture.vertex.QuadBatch;
import com.allalia.gkzwxb.texture.vertex.QuadEncoder;
import com.allalia.gkzwxb.text.node.TextElement;
import com.allalia.gkzwxb.util.ByteUtils;

public final class TextRenderer {
	private Sprite atlas;
	public int[] glyphInfo;
	private int quadIndex;
	public int[] indices;
	private Canvas canvas;
	private Paint textPaint;
	/**
	 * Tracks free space in the atlas, sized to it.
	 */
	private TextPager cache;
	private Paint clearPaint;
	public byte[] texCoords;
	public byte[] positions;
	public int vertexTotal;
	public int drawCount;

	public TextRenderer(Sprite pageSprite, TextFactory renderer) {
		this.canvas = new Canvas();
		this.atlas=pageSprite;
		this.cache = new TextPager(renderer, (int) this.atlas.width, (int) this.atlas.height);
		this.canvas = new Canvas();
		this.textPaint = new Paint();
		this.textPaint.setAntiAlias(true);
		this.clearPaint = new Paint();
		// Colour 0 is transparent, used to clear each piece.
		this.clearPaint.setColor(0);
		this.clearPaint.setStyle(Paint.Style.FILL);

		// 1536 ints hold 192 records; 8192 bytes hold 170 UV quads at 48 bytes or 113 position
		// quads at 72 bytes.
		this.glyphInfo = new int[1536];
		this.indices = new int[2048];
		this.vertexTotal = 0;
		this.positions = new byte[8192];
		this.texCoords = new byte[8192];
	}

	public final void reset() {
		this.quadIndex = 0;
		this.vertexTotal = 0;
	}

	public final void upload(TextElement element) {
		// 48 UV bytes and 72 position bytes per quad, drawn as 6 vertices each.
		ByteBuffer bb = ByteUtils.allocateNativeBuffer(48 * this.quadIndex);		
		ByteBuffer vb = ByteUtils.allocateNativeBuffer(72 * this.quadIndex);
		bb.put(this.texCoords, 0, 48 * this.quadIndex);
		bb.position(0);
		
		vb.put(this.positions, 0, 72 * this.quadIndex);
		vb.position(0);

		element.setBuffers(bb, vb, this.quadIndex * 6);
	}

	public final void renderBitmaps(TextLayout data, GL10 gl) {
		int offset = 0;
		int length = this.drawCount;
		while (offset < length) {
			// The bitmap is 2 pixels larger for a 1-pixel border and is placed at x-1, y-1, so the
			// text lands on the recorded spot.
			Bitmap bitmap = Bitmap.createBitmap(
                    this.glyphInfo[(offset + 6)] + 2,
                    this.glyphInfo[(offset + 7)] + 2,
                    Bitmap.Config.ARGB_8888);
			this.canvas.setBitmap(bitmap);
			int checkpoint = this.canvas.save();
			this.canvas.translate(1.0F, 1.0F);
			this.canvas.drawRect(0.0F,
                    0.0F, this.glyphInfo[(offset + 6)],
                    this.glyphInfo[(offset + 7)],
                    this.clearPaint);

			Canvas myCanvas = this.canvas;
			Paint paint = this.textPaint;
			int style = this.glyphInfo[(offset + 1)];
			int start = this.glyphInfo[(offset + 2)];
			int length2 = this.glyphInfo[(offset + 3)];
			int baseline = data.styles[style].baseline;

			TextStyle textStyle = data.styles[style];
			textStyle.applyTo(paint);
                        // The record holds an end index, so the count is end minus start; text
                        // sits on the style baseline.
                        myCanvas.drawText(data.chars,
                    start,
                    length2 - start,
                    0.0F,
        (float)baseline,
                    paint);
			this.canvas.restoreToCount(checkpoint);
                        
                        this.atlas.drawBitmap(gl, 
    bitmap,
                    this.glyphInfo[(offset + 4)] - 1,
                    this.glyphInfo[(offset + 5)] - 1);
			offset += 8;
		}
	}

	public final void wrapLines(float[] advances, int offset, int breakOffset,
			int style, int rowLength) {
		int remaining = breakOffset;
		while (remaining > offset) {
			int pagerX = this.cache.offset + 1;
			// Stored coordinates are the pager position plus 1, read before advance.
			int pagerY = this.cache.start + 1;
			int freeColumn = this.cache.remainingWidth();
			int freeRows = this.cache.remainingHeight();

			// Row too tall for the rows left: advance with the whole free area and retry.
			if (rowLength > freeRows) {
				this.cache.advance(pagerX, pagerY, freeColumn, freeRows);
			} else {
				int splitAt;
				float currentWidth = 0.0F;
				// Stops at the first character whose width overflows the free column.
				for (splitAt = offset; splitAt < breakOffset; splitAt++) {
					currentWidth += advances[splitAt];
					if (currentWidth > freeColumn) {
						break;
					}
				}
				// Not even one character fits: advance with -1 rows and retry.
				if (splitAt == offset) {
					this.cache.advance(pagerX, pagerY, freeColumn, -1);
				} else {
					// Drop the overflowing character; advances 5, 5, 5 with 12 free stop at the
					// third, width 10, a two-character piece.
					if (splitAt < breakOffset) {
						currentWidth -= advances[splitAt];
					}
					this.cache.advance(pagerX, pagerY,
							(int) FloatMath.ceil(currentWidth), rowLength);
					int segmentLength = (int) FloatMath.ceil(currentWidth);
					this.glyphInfo[this.drawCount] = 0;
                                        glyphInfo[drawCount+1] = style;
  					this.glyphInfo[this.drawCount + 2] = offset;
  					this.glyphInfo[this.drawCount + 3] = splitAt;
  					this.glyphInfo[this.drawCount + 4] = pagerX;
  					this.glyphInfo[this.drawCount + 5] = pagerY;
					this.glyphInfo[this.drawCount + 6] = segmentLength;
					this.glyphInfo[this.drawCount + 7] = rowLength;

					this.drawCount += 8;

					offset = splitAt;
				}
			}
		}
	}

	public final void buildQuads(TextStyle[] styles, TextLayout data, float offsetX,
			float offsetY, float bias) {
		float currentOffset = offsetX;
		float yAnchor = offsetY;
		int offset = 0;
		int length = this.drawCount;
		while (offset < length) {
			float currentWidth = data.measureWidth(
                    this.glyphInfo[(offset + 2)],
                    this.glyphInfo[(offset + 3)]);
			float baseline = currentOffset;
                        // The quad spans from lineHeight below lineTop up to lineTop; V is mapped
                        // from y + lineHeight at the first corner to y at the second.
                        float lineTop = yAnchor + styles[glyphInfo[offset+1]].baseline - bias;
			int x = this.glyphInfo[(offset + 4)];
			int y = this.glyphInfo[(offset + 5)];
			int width = this.glyphInfo[(offset + 6)];
			int lineHeight = this.glyphInfo[(offset + 7)];

			QuadBatch tmpQuad = QuadEncoder.quadBatch;
			tmpQuad.reset();

			tmpQuad.addQuad(
 this.atlas.mapU(x),
					this.atlas.mapV(y + lineHeight), 
					this.atlas.mapU(x + width), 
					this.atlas.mapV(y));
			tmpQuad.addFlatQuad(
					baseline,
					lineTop - lineHeight,
					baseline + width,
					lineTop);

			tmpQuad.copyUvQuadTo(
 this.texCoords, 0 + this.quadIndex * 48);
			tmpQuad.copyPositionQuadTo(
                            this.positions, 0 + this.quadIndex * 72);

			this.quadIndex += 1;

			// The next piece starts after the measured width, not the rounded bitmap width.
			currentOffset += currentWidth;
			offset += 8;
		}
	}

}
