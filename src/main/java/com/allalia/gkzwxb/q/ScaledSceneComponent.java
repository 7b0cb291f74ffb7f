/*
 * Adds a single scale setter to the scene component contract.
 */
package com.allalia.gkzwxb.q;

/**
 * 可缩放的场景组件
 */
public interface ScaledSceneComponent extends SceneComponent {

	void setScale(float scale);

}
