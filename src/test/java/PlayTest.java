/*
 * Drives one Kala through play without real waiting: Phone.play moves the play start back so the
 * clock jumps ahead, and painted frames give the canvas turns to catch up before its fields are
 * read. The tests build on each other: test3 saves looping, which test4 plays on, and test4 ends
 * on the menu that test5 exits from.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.nokia.mid.sound.Sound;

// Play, the return dialog, the song's end, pause and resume, then the right soft key's exit, in
// that order on one running Kala.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest
{
	static MainCanvas canvas;

	@BeforeClass
	public static void start() throws Exception
	{
		Phone.startOnMenu();
		canvas=Phone.canvas;
	}

	static void frames(int n) throws InterruptedException
	{
		for (int i=0; i<n; i++) Phone.frame();
	}

	/**
	 * 33+33*4 is the gain at the default volume 4; SettingsTest sees 33+33*5 after saving volume
	 * 5.
	 */
	static void assertPlaying(int part)
	{
		assertEquals(part,canvas.soundIndex);
		assertEquals(Sound.SOUND_PLAYING,canvas.sounds[part].getState());
		assertEquals(33+33*4,canvas.sounds[part].getGain());
	}

	@Test
	public void test1PlayFollowsPartsLinesAndCharacters() throws Exception
	{
		byte[] part=MainCanvas.hexToBytes(MainCanvas.soundData[8]);
		assertArrayEquals(new byte[] {0x02,0x4a,0x3a,0x40,0x04,0x00,0x1f,0x18,(byte)0xa2},
			java.util.Arrays.copyOf(part,9));
		// Two hex characters make each byte, so there are half as many bytes as characters.
		assertEquals(MainCanvas.soundData[8].length()/2,part.length);

		Phone.keys(canvas.KEY_NUM5);
		assertEquals(canvas.SCREEN_PLAYING,Phone.screen());
		assertNotNull(canvas.sounds[8]);
		assertPlaying(0);
		assertEquals(0x4080a0,Phone.pixel(Phone.frame(),0,0));

		// The next part starts once its switch time has passed.
		Phone.play(27000-Phone.elapsed());
		frames(1);
		// Still part 0 at 27000 ms but part 1 at 27300 ms, so the switch lies between the two.
		assertEquals(0,canvas.soundIndex);
		Phone.play(300);
		frames(1);
		assertPlaying(1);

		// Line 9 starts at 30235 ms, its third character at 31579 ms and its fourth at 32672 ms.
		Phone.play(32000-Phone.elapsed());
		frames(15);
		assertEquals(9,canvas.currentLine);
		// 32000 ms lies between the third and fourth characters' times, so the index is 2.
		assertEquals(2,canvas.currentChar);
		// Characters step 12 px from x 25, so index 2 is at x 49.
		assertEquals(25+2*12,canvas.textX);
		assertEquals(0x8040a0,Phone.pixel(Phone.frame(),0,0));
		Phone.play(37650-Phone.elapsed());
		frames(3);
		assertEquals(10,canvas.currentLine);
		assertEquals(0,canvas.currentChar);
		assertEquals(0x9030a0,Phone.pixel(Phone.frame(),0,0));

		Phone.printed.reset();
		Phone.keys(canvas.KEY_NUM2);
		// Key 2 prints 1, spaces and a number from 37000 to 37999, which fits part 1 after the
		// jump to 37650 ms.
		assertTrue(Phone.printed.toString().trim().matches("1 +37\\d{3}"));
	}

	@Test
	public void test2ReturnDialog() throws Exception
	{
		Phone.keys(canvas.KEY_SOFTKEY1,canvas.KEY_RIGHT_ARROW);
		assertTrue(canvas.returnDialogOpen);
		assertEquals(0x00c6d4,Phone.pixel(Phone.frame(),20,45));
		Phone.keys(canvas.KEY_NUM5);
		assertFalse(canvas.returnDialogOpen);
		assertEquals(canvas.SCREEN_PLAYING,Phone.screen());
		Phone.keys(canvas.KEY_NUM5,canvas.KEY_SOFTKEY2);
		assertFalse(canvas.returnDialogOpen);
		assertTrue(canvas.playing);

		int part=canvas.soundIndex;
		Phone.printed.reset();
		// The left arrow picks the other choice and the left soft key confirms it: play stops, and
		// the part index is printed first.
		Phone.keys(canvas.KEY_SOFTKEY1,canvas.KEY_LEFT_ARROW,canvas.KEY_SOFTKEY1);
		assertEquals(canvas.SCREEN_MENU,Phone.screen());
		assertEquals(Sound.SOUND_STOPPED,canvas.sounds[part].getState());
		assertTrue(Phone.printed.toString().startsWith(part+"\n"));
		assertFalse(canvas.playing);
	}

	@Test
	public void test3EndOfSongLoopsOrReturns() throws Exception
	{
		Phone.keys(canvas.KEY_NUM5);
		Phone.play(219100);
		frames(1);
		// Looping is off by default, so passing 219100 ms ends the song and returns to the menu.
		assertEquals(canvas.SCREEN_MENU,Phone.screen());

		// Looping is read from the stored settings.
		Phone.keys(canvas.KEY_RIGHT_ARROW,canvas.KEY_NUM5,canvas.KEY_DOWN_ARROW,canvas.KEY_LEFT_ARROW);
		Phone.keys(canvas.KEY_NUM5,canvas.KEY_NUM5,canvas.KEY_SOFTKEY2,canvas.KEY_LEFT_ARROW,canvas.KEY_NUM5);
		assertEquals(1,canvas.loopEnabled);
		Phone.play(219100);
		frames(1);
		assertEquals(canvas.SCREEN_PLAYING,Phone.screen());
		assertEquals(0,canvas.currentLine);
		assertTrue(Phone.elapsed()<1000);
		assertPlaying(0);
	}

	@Test
	public void test4PauseResumeAndShowAgain() throws Exception
	{
		Phone.play(60000);
		frames(3);
		Phone.printed.reset();
		org.microemu.MIDletBridge.getMIDletAccess(Phone.kala).pauseApp();
		// Pausing stops all three parts and prints the current part index first.
		for (int i=0; i<3; i++) assertEquals(Sound.SOUND_STOPPED,canvas.sounds[i].getState());
		assertTrue(Phone.printed.toString().startsWith(canvas.soundIndex+"\n"));

		org.microemu.MIDletBridge.getMIDletAccess(Phone.kala).startApp();
		int threads=0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement call : stack)
				if (call.getClassName().equals("MainCanvas") && call.getMethodName().equals("run")) threads++;
		// After resuming, exactly one thread is inside MainCanvas.run, so resuming starts no
		// second loop.
		assertEquals(1,threads);
		assertEquals(canvas.SCREEN_PLAYING,Phone.screen());

		Phone.onUi(() -> Display.getDisplay(Phone.kala).setCurrent(new Form("")));
		Phone.onUi(() -> Display.getDisplay(Phone.kala).setCurrent(canvas));
		// The Form hides the canvas; this empty call lets the events queued by showing it again
		// run before the checks.
		Phone.onUi(() -> {});
		assertEquals(canvas.SCREEN_MENU,Phone.screen());
		assertFalse(canvas.playing);
	}

	@Test
	public void test5RightSoftKeyOnMenuEndsMidlet() throws Exception
	{
		// Uses press alone, then Phone.destroyed polls until the emulator drops the MIDlet's
		// context.
		Phone.press(canvas.KEY_SOFTKEY2);
		assertTrue(Phone.destroyed());
	}
}
