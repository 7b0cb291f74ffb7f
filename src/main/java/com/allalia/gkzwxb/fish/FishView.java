package com.allalia.gkzwxb.fish;

import com.mitevik.shooter.ShootingScene;

public final class FishView {

	private FishBoard scene;

	/**
	 * 
	 * @param s
	 */
	public FishView(final ShootingScene s){
		scene = new FishBoard(s);
	}

	/**
	 * Draw sprites according to the dr's mode
	 * and datas.
	 * @param dr
	 * @return
	 */
	public final FishBoard applyRecord(final DailyRecord dr){
		// Only mode 0 copies counts; other modes return the board unchanged.
		switch(dr.mode){
		case 0: scene.applyRecord(dr); break;
		default: break;
		}
		return scene;
	}

	/**
	 * Re-Layout the Board
	 * @param delta
	 */
	public final void relayout(final float delta){
		scene.relayout(delta);
	}

}
