package com.mitevik.shooter;

public final class ScrollIndex extends LinearTween
{
	protected int baseIndex;
	protected int currentIndex;
	protected int direction;
	protected int maxIndex;

	/**
	 * A negative id runs the tween reversed over id-1..0 with baseIndex id; otherwise it runs over
	 * 0..id+1 from base 0.
	 */
	public ScrollIndex(int id, float velocity)
	{
		if (id < 0)
		{
			baseIndex = id;
			direction = 0;
			configure(id - 1, 0, velocity, 0, -1);
			reversed = true;
		}
		else
		{
			baseIndex = 0;
			direction = id;
			configure(0, id + 1, velocity, 0, -1);
		}
		// Rounded positions above maxIndex wrap to 0. Example: id 3 gives range 0..4; position 3.6
		// rounds to 4, which exceeds 3, so the index is 0.
		maxIndex = Math.abs(0 - id);
	}

	@Override
	public final void setPosition(float v)
	{
		super.setPosition(v);
		int x = Math.round(position);
		currentIndex = (x > maxIndex) ? 0 : x;
	}

	public final int getIndex()
	{
		return currentIndex + baseIndex;
	}

	@Override
	public final void advance(float f)
	{
		super.advance(f);
		int a = Math.round(position);
		currentIndex = (a > maxIndex) ? 0 : a;
	}
}
