package com.mitevik.shooter;

public final class ScrollIndex extends LinearTween
{
	protected int baseIndex;
	protected int currentIndex;
	protected int direction;
	protected int maxIndex;

	/**
	 * A negative lastIndex runs the tween reversed over lastIndex-1..0 with that base; otherwise it
	 * runs over 0..lastIndex+1 from base 0.
	 */
	public ScrollIndex(int lastIndex, float velocity)
	{
		if (lastIndex < 0)
		{
			baseIndex = lastIndex;
			direction = 0;
			configure(lastIndex - 1, 0, velocity, 0, -1);
			reversed = true;
		}
		else
		{
			baseIndex = 0;
			direction = lastIndex;
			configure(0, lastIndex + 1, velocity, 0, -1);
		}
		// Rounded positions above maxIndex wrap to 0. Example: lastIndex 3 gives range 0..4;
		// position 3.6 rounds to 4, which exceeds 3, so the index is 0.
		maxIndex = Math.abs(lastIndex);
	}

	@Override
	public final void setPosition(float v)
	{
		super.setPosition(v);
		int rounded = Math.round(position);
		currentIndex = (rounded > maxIndex) ? 0 : rounded;
	}

	public final int getIndex()
	{
		return currentIndex + baseIndex;
	}

	@Override
	public final void advance(float delta)
	{
		super.advance(delta);
		int rounded = Math.round(position);
		currentIndex = (rounded > maxIndex) ? 0 : rounded;
	}
}
