/*
 * Declares a two-image texture sheet: two 1024 by 512 JPEG assets, each wrapped in one SpriteFrame
 * built with 800 by 480 values, passed to setData in matching order.
 */
package com.allalia.gkzwxb.scene2;

import android.content.res.Resources;

import com.allalia.gkzwxb.texture.ImageFile;
import com.allalia.gkzwxb.texture.Sprite;
import com.allalia.gkzwxb.texture.SpriteFrame;
import com.allalia.gkzwxb.texture.TextureSheet;

public final class XuxuScene extends TextureSheet {

	public XuxuScene(Resources res) {
		super(res, 2);
		ImageFile[] images = new ImageFile[2];
		images[0] = new ImageFile("xuxudata/vk_xuxu_1.jpg",
				1024.0F, 512.0F);
		images[1] = new ImageFile("xuxudata/vk_xuxu_2.jpg",
				1024.0F, 512.0F);
		Sprite[] sprites = new Sprite[2];
		sprites[0] = new SpriteFrame(images[0], 1.0F, 1.0F, 800.0F, 480.0F, 0.0F, 0.0F, 800.0F, 480.0F);
		sprites[1] = new SpriteFrame(images[1], 1.0F, 1.0F, 800.0F, 480.0F, 0.0F, 0.0F, 800.0F, 480.0F);
		setData(images, sprites);
	}

	@Override
	public final int count() {
		return 2;
	}
}
