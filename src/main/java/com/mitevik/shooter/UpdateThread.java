package com.mitevik.shooter;

public final class UpdateThread implements Runnable
{
	private Updatable target;
	private Thread thread;
	/**
	 * Static, so stop on any instance ends the loop of every UpdateThread.
	 */
	public static volatile boolean running;
	
	public UpdateThread(Updatable target)
	{
		this.target = target;
	}
	
	/**
	 * Wakes up the background thread, demanding an update.
	 */
	public final void wakeUp()
	{
		synchronized (target)
		{
			target.notify();
		}
	}
	
	public final void start()
	{
		synchronized (this)
		{
			running = true;
			if (thread != null)
			{
				thread.interrupt();
			}
			thread = new Thread(this);
			thread.start();
		}
	}
	
	public final void stop()
	{
		synchronized (this)
		{
			// Cleared before waking the thread, so the loop exits after at most one more update.
			running = false;
			wakeUp();
			if (thread != null)
			{
				thread.interrupt();
				thread = null;
			}
		}
	}
	
	@Override
	public final void run()
	{
		while (running)
		{
			target.update();
			try
			{
				synchronized (target)
				{
					// Waits until wakeUp notifies the target or 10 seconds pass, then updates
					// again.
					target.wait(10000L);
				}
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				// start and stop interrupt the thread they replace or end, so that thread ends here.
				return;
			}
		}
	}
}
