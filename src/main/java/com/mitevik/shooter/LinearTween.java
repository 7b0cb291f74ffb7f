package com.mitevik.shooter;

public class LinearTween {

	protected float position;
	protected float maxValue;
	protected float minValue;
	protected float range;
	protected float speed;
	protected int repeatCount = -1;

	protected boolean reversed;
	protected boolean finished = false;

	protected LinearTween() {}

	public LinearTween(float position) {
		configure(position, 0f, 2f, 0f, -1);
	}

	/**
	 * Gets the current animation value.
	 */
	public final float getValue() {		
		return reversed ? maxValue - position : position + minValue;
	}
	
	public final void setSpeed(float speed) {
		this.speed = speed < 0 ? -speed : speed;
	}

	public final void setBounds(float value1, float value2) {
		configure(value1, value2, 12, value1, 0);
	}

	/**
	 * A repeat count of -1 loops forever.
	 */
	public final void configure(float value1, 
							    float value2, 
							    float speed, 
							    float position, 
							    int repeatCount) {
		setRepeatCount(repeatCount);
		setSpeed(speed);

		if(value1 > value2) {
			minValue = value2;
			maxValue = value1;
			reversed = true;
			range = (value1 - value2);
		} else {
			minValue = value1;
			maxValue = value2;
			reversed = false;
			range = (value2 - value1);
		}

		finished = (range == 0f) ? true : false;

		setPosition(position);
		finished = (range == 0f) ? true : false;
	}

	public final void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount < 0 ? -1 : repeatCount;
		finished = false;
	}

	public final boolean isFinished() {
		return finished;
	}

	/**
	 * Sets the tween's position. If position is out of bounds, it wraps around.
	 * The position is defined as tweenValue - min.
	 */
	public void setPosition(float position) {
		if(range == 0f) {
			// Avoid division by zero.
			this.position = 0f;
		} else {
			position = (reversed ? maxValue - position : position - minValue) % range;
			if(position < 0f) {
				this.position = range + position;
			} else {
				this.position = position;
			}
		}
	}

	public void advance(float deltaTii) {
		if(!finished) {
			if(range == 0f) {
				position = 0f;
				finished = true;
			} else if(repeatCount == -1) {
				position = (position + (speed * deltaTii)) % range;
			} else {
				float p = position + (speed * deltaTii);
				if(p >= range) {
					int overflow = (int) (p / range);
					position = p - (overflow * range);
					int newRepeatCount = repeatCount - overflow;
					if(newRepeatCount < 0) {
						finished = true;
						// The last cycle ends at the end value, not wrapped back to the start.
						position = range;
					} else {
						repeatCount = newRepeatCount;
					}
				} else {
					position = p;
				}
			}
		}
	}
}
