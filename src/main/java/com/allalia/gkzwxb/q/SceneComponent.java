package com.allalia.gkzwxb.q;

import com.allalia.gkzwxb.sprite2.Drawable;

/**
 * 场景组件接口
 */
public interface SceneComponent extends Drawable, SceneAttachable {

}
