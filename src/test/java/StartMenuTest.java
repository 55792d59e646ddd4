/*
 * Starts Kala with Phone.start rather than startOnMenu, so the first test still sees the logo
 * screen. The tests then walk the splash, the menu, help and about in name order on that one
 * canvas. Logo frames are forced by setting tick and painting into an off-screen image on the
 * event thread. The last test ends the MIDlet.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Start, splash, menu, help, about and exit, in that order on one running Kala.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartMenuTest
{
	static MainCanvas canvas;

	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start();
		canvas=Phone.canvas;
	}

	@Test
	public void test1LogoSequenceEndsOnSplash() throws Exception
	{
		assertSame(canvas,Display.getDisplay(Phone.kala).getCurrent());
		assertEquals(canvas.SCREEN_LOGO,Phone.screen());
		// The slogan is revealed 10 px a tick: at tick 5, 50 px from its left edge at x 4.
		final Image logo=Image.createImage(128,128);
		Phone.onUi(() -> { canvas.tick=5; canvas.paint(logo.getGraphics()); });
		// At tick 5 the slogan is revealed up to x 4+50=54, so x 50 shows it and x 70 is still
		// white.
		assertEquals(0xc03030,Phone.pixel(logo,50,90));
		assertEquals(0xffffff,Phone.pixel(logo,70,90));
		// At tick 30 the frame is up and the md picture has slid 50 px in from the left.
		final Image slide=Image.createImage(128,128);
		Phone.onUi(() -> { canvas.tick=30; canvas.paint(slide.getGraphics()); });
		assertEquals(0x30a030,Phone.pixel(slide,45,60));
		assertEquals(0xd0d0f0,Phone.pixel(slide,70,60));

		long start=System.currentTimeMillis();
		while (Phone.screen()!=canvas.SCREEN_SPLASH && System.currentTimeMillis()-start<5000) Thread.sleep(20);
		assertEquals(canvas.SCREEN_SPLASH,Phone.screen());
		// The splash comes at tick 52 to 59, and mdImage is null by then.
		assertTrue(canvas.tick>=52 && canvas.tick<60);
		assertNull(canvas.mdImage);
		assertEquals(0xf0c080,Phone.pixel(Phone.frame(),64,64));
	}

	@Test
	public void test2AnyKeyLeavesSplashAndCreatesSettings() throws Exception
	{
		// No record store exists until the splash is left; leaving it writes the defaults, volume
		// 4 and looping off.
		assertNull(RecordStore.listRecordStores());
		Phone.keys(canvas.KEY_NUM2);
		assertEquals(canvas.SCREEN_MENU,Phone.screen());
		assertArrayEquals(new byte[] {0,4,0},Phone.settingsRecord());
	}

	@Test
	public void test3MenuStopsAtBothEnds() throws Exception
	{
		// Left on the first item stays at 0.
		Phone.keys(canvas.KEY_LEFT_ARROW);
		assertEquals(0,canvas.menuCursor);
		// Right and down each move one item, so four presses reach the last item, 4, where down
		// stops.
		Phone.keys(canvas.KEY_RIGHT_ARROW,canvas.KEY_DOWN_ARROW,canvas.KEY_RIGHT_ARROW,canvas.KEY_DOWN_ARROW);
		assertEquals(4,canvas.menuCursor);
		Phone.keys(canvas.KEY_DOWN_ARROW);
		assertEquals(4,canvas.menuCursor);
		Phone.keys(canvas.KEY_UP_ARROW);
		assertEquals(3,canvas.menuCursor);
		assertEquals(0xc0e0f0,Phone.pixel(Phone.frame(),64,64));
	}

	@Test
	public void test4HelpAndAboutReturnToMenu() throws Exception
	{
		// Up to item 2 opens help; there 5 does nothing and the right soft key returns.
		Phone.keys(canvas.KEY_UP_ARROW,canvas.KEY_NUM5);
		assertEquals(canvas.SCREEN_HELP,Phone.screen());
		assertEquals(0xe0f0d0,Phone.pixel(Phone.frame(),64,64));
		Phone.keys(canvas.KEY_NUM5);
		assertEquals(canvas.SCREEN_HELP,Phone.screen());
		Phone.keys(canvas.KEY_SOFTKEY2);
		assertEquals(canvas.SCREEN_MENU,Phone.screen());

		// Right to item 3; the left soft key opens it as 5 does.
		Phone.keys(canvas.KEY_RIGHT_ARROW,canvas.KEY_SOFTKEY1);
		assertEquals(canvas.SCREEN_ABOUT,Phone.screen());
		assertEquals(0xe0f0d0,Phone.pixel(Phone.frame(),64,64));
		Phone.keys(canvas.KEY_SOFTKEY2);
		assertEquals(canvas.SCREEN_MENU,Phone.screen());
	}

	@Test
	public void test5ExitItemEndsMidlet() throws Exception
	{
		Phone.keys(canvas.KEY_RIGHT_ARROW);
		assertEquals(4,canvas.menuCursor);
		// Item 4 exits; press is used alone, and Phone.destroyed then polls until the MIDlet is
		// gone.
		Phone.press(canvas.KEY_NUM5);
		assertTrue(Phone.destroyed());
	}
}
