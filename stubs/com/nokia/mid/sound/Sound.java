// Stand-in for the phone's Nokia UI API (com.nokia.mid.sound), which no registry serves. The
// phone's tone player is a device and is not rebuilt: this keeps the tone data, the gain and the
// state, and plays no audio.
package com.nokia.mid.sound;

public class Sound
{
	public static final int SOUND_PLAYING=0, SOUND_STOPPED=1;

	private final byte[] data;
	private final int type;
	private SoundListener listener;
	private int gain;
	private int state=SOUND_STOPPED;

	public Sound(byte[] data, int type)
	{
		this.data=data;
		this.type=type;
	}

	public void setSoundListener(SoundListener listener)
	{
		this.listener=listener;
	}

	public void setGain(int gain)
	{
		this.gain=gain;
	}

	public int getGain()
	{
		return gain;
	}

	public int getState()
	{
		return state;
	}

	public void play(int loop)
	{
		state=SOUND_PLAYING;
	}

	// Stopping a playing sound tells its listener.
	public void stop()
	{
		if (state==SOUND_PLAYING)
		{
			state=SOUND_STOPPED;
			if (listener!=null) listener.soundStateChanged(this, SOUND_STOPPED);
		}
	}
}
