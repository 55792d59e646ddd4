import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The tests' phone: starts Kala in MicroEmulator with no display and drives it through the
 * emulator's own event queue, where key presses and paints take turns.
 */
class Phone
{
	static Kala kala;
	static MainCanvas canvas;
	static final ByteArrayOutputStream printed=new ByteArrayOutputStream();

	static void start() throws Exception
	{
		Headless.main(new String[] {"--resizableDevice","128","128","--rms","memory",
			"--appclassloader","system","Kala"});
		kala=(Kala)MIDletBridge.getCurrentMIDlet();
		canvas=kala.canvas;
		// startApp shows the canvas on the emulator's own thread.
		for (int i=0; i<100 && Display.getDisplay(kala).getCurrent()==null; i++) Thread.sleep(20);
		System.setOut(new PrintStream(printed,true,"UTF-8"));
	}

	// Starts Kala and waits out the logo sequence, then leaves the splash for the menu, which
	// loads the button bar that the other screens draw.
	static void startOnMenu() throws Exception
	{
		start();
		for (int i=0; i<200 && screen()!=canvas.SCREEN_SPLASH; i++) Thread.sleep(50);
		keys(canvas.KEY_NUM5);
		frame();
	}

	// Runs r on the event thread and waits for it.
	static void onUi(final Runnable r) throws InterruptedException
	{
		final boolean[] ran={false};
		synchronized(ran)
		{
			Display.getDisplay(kala).callSerially(() -> {
				r.run();
				synchronized(ran) { ran[0]=true; ran.notifyAll(); }
			});
			while (!ran[0]) ran.wait();
		}
	}

	static void press(int code)
	{
		MIDletBridge.getMIDletAccess(kala).getDisplayAccess().keyPressed(code);
	}

	static void keys(int... codes) throws InterruptedException
	{
		for (int code : codes) press(code);
		onUi(() -> {});
	}

	static int screen() throws Exception
	{
		Field f=MainCanvas.class.getDeclaredField("screen");
		f.setAccessible(true);
		return f.getInt(canvas);
	}

	// Paints one frame of the current screen off screen, as the phone paints it.
	static Image frame() throws InterruptedException
	{
		final Image image=Image.createImage(128,128);
		onUi(() -> canvas.paint(image.getGraphics()));
		return image;
	}

	static int pixel(Image image, int x, int y)
	{
		int[] rgb=new int[1];
		image.getRGB(rgb,0,1,x,y,1,1);
		return rgb[0]&0xffffff;
	}

	// Moves the start of play back, as if ms more had been played.
	static void play(final long ms) throws InterruptedException
	{
		onUi(() -> canvas.playStartTime-=ms);
	}

	static long elapsed()
	{
		return System.currentTimeMillis()-canvas.playStartTime;
	}

	static byte[] settingsRecord() throws Exception
	{
		RecordStore rs=RecordStore.openRecordStore("rsName",false);
		try { return rs.getRecord(1); } finally { rs.closeRecordStore(); }
	}

	static boolean destroyed() throws InterruptedException
	{
		for (int i=0; i<100 && MIDletBridge.getMIDletContext(kala)!=null; i++) Thread.sleep(50);
		return MIDletBridge.getMIDletContext(kala)==null;
	}
}
