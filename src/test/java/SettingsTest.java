/*
 * Walks the settings screen with keys, checks the record it writes, then reads that record back
 * through a new MainCanvas. test2 needs test1's saved volume 5 and looping on; the record's second
 * and third bytes follow the volume and looping.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Settings, then the saved settings on the next start, on one running Kala.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest
{
	static MainCanvas canvas;

	@BeforeClass
	public static void start() throws Exception
	{
		Phone.startOnMenu();
		canvas=Phone.canvas;
	}

	@Test
	public void test1SettingsSaveOrDrop() throws Exception
	{
		Phone.keys(canvas.KEY_RIGHT_ARROW,canvas.KEY_NUM5);
		assertEquals(canvas.SCREEN_SETTINGS,Phone.screen());
		assertEquals(4,canvas.volume);
		// Five steps left from 4 stop at 0, so the volume has a floor.
		Phone.keys(canvas.KEY_LEFT_ARROW,canvas.KEY_LEFT_ARROW,canvas.KEY_LEFT_ARROW,canvas.KEY_LEFT_ARROW,canvas.KEY_LEFT_ARROW);
		assertEquals(0,canvas.volume);
		// Volume 0 fills the first bar only.
		Image bars=Phone.frame();
		assertEquals(0,Phone.pixel(bars,55,65));
		assertEquals(0xe0f0d0,Phone.pixel(bars,62,65));
		// Nine steps right from 0 stop at 7, the ceiling.
		for (int i=0; i<9; i++) Phone.keys(canvas.KEY_RIGHT_ARROW);
		assertEquals(7,canvas.volume);
		assertEquals(0,Phone.pixel(Phone.frame(),104,30));
		// Left takes the volume to 6, then down moves to looping, where left turns it on and right
		// turns it off.
		Phone.keys(canvas.KEY_LEFT_ARROW,canvas.KEY_DOWN_ARROW,canvas.KEY_LEFT_ARROW);
		assertEquals(1,canvas.loopEnabled);
		Phone.keys(canvas.KEY_RIGHT_ARROW);
		assertEquals(0,canvas.loopEnabled);
		// Left turns looping back on, up returns to the volume, and left gives 5.
		Phone.keys(canvas.KEY_LEFT_ARROW,canvas.KEY_UP_ARROW,canvas.KEY_LEFT_ARROW);
		assertEquals(5,canvas.volume);

		// 是 saves
		Phone.keys(canvas.KEY_SOFTKEY1);
		assertEquals(0xffdf55,Phone.pixel(Phone.frame(),20,45));
		Phone.keys(canvas.KEY_NUM5);
		assertFalse(canvas.dialogOpen);
		assertArrayEquals(new byte[] {0,5,1},Phone.settingsRecord());

		// 否 brings back the stored values
		Phone.keys(canvas.KEY_LEFT_ARROW,canvas.KEY_DOWN_ARROW,canvas.KEY_RIGHT_ARROW);
		// After volume 4 and looping off, down to the dialog's second choice discards them and
		// reloads 5 and on, leaving the record as it was.
		Phone.keys(canvas.KEY_SOFTKEY1,canvas.KEY_DOWN_ARROW,canvas.KEY_NUM5);
		assertEquals(5,canvas.volume);
		assertEquals(1,canvas.loopEnabled);
		assertArrayEquals(new byte[] {0,5,1},Phone.settingsRecord());

		Phone.keys(canvas.KEY_SOFTKEY2);
		assertEquals(canvas.SCREEN_MENU,Phone.screen());
	}

	@Test
	public void test2SavedSettingsLast() throws Exception
	{
		// The next start reads them back, and play plays at the saved volume.
		MainCanvas next=new MainCanvas(Phone.kala);
		next.loadSettings();
		assertEquals(5,next.volume);
		assertEquals(1,next.loopEnabled);
		// Left moves the cursor back to play, and the part's gain follows the saved volume:
		// 33+33*5.
		Phone.keys(canvas.KEY_LEFT_ARROW,canvas.KEY_NUM5);
		assertEquals(canvas.SCREEN_PLAYING,Phone.screen());
		assertEquals(33+33*5,canvas.sounds[0].getGain());
	}
}
