/*
 * MIDlet lifecycle that builds a MainCanvas, shows it and starts its thread on first start, stops
 * its sounds on pause, and reports destruction.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Kala extends MIDlet {

  MainCanvas canvas = null;
  private static Kala instance;

  public Kala() {
    canvas = new MainCanvas(this);
  }

@Override
  protected void startApp() throws MIDletStateChangeException {
    // Only when nothing is shown yet, so a resume after pause does not start a second canvas
    // thread.
    if (Display.getDisplay(this).getCurrent() == null) {
      Display.getDisplay(this).setCurrent(canvas);
      new Thread(canvas).start();
    }
  }

@Override
  protected void pauseApp() {
    // Any exception from stopping sounds is swallowed so pausing still completes.
    try {
      for (int i = 0; i < canvas.sounds.length; i++) {
        canvas.sounds[i].stop();
      }
    } catch (Exception e) {
    }
  }

@Override
  protected void destroyApp(boolean unconditional) {
    notifyDestroyed();
  }
}
