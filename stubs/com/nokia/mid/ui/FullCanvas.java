// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves: only what
// Kala uses, so that it builds and runs in MicroEmulator.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	// The phone's key codes, which MicroEmulator sends too.
	public static final int KEY_UP_ARROW=-1, KEY_DOWN_ARROW=-2, KEY_LEFT_ARROW=-3,
		KEY_RIGHT_ARROW=-4, KEY_SOFTKEY1=-6, KEY_SOFTKEY2=-7;

	protected FullCanvas()
	{
		// The full canvas covers the whole screen.
		setFullScreenMode(true);
	}
}
