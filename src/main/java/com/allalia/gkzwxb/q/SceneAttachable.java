package com.allalia.gkzwxb.q;

/**
 * 场景关联接口
 */
public interface SceneAttachable {
	/**
	 * 以场景为参数的回调
	 */
	void step(Scene scene);
}
