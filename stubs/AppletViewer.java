// A plain stand-in for an applet host (a browser's Java plug-in, the old appletviewer).
// It does the host's part and no more: a window titled "Checkers" that holds the applet
// with a one-line status bar under it, which showStatus() writes to; it calls init(),
// shows the window, then calls start(), in a browser's order. Closing the window ends the program.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class AppletViewer extends JFrame implements AppletStub, AppletContext {

  JLabel status = new JLabel(" ");

  public AppletViewer(Applet applet) {
    super("Checkers");
    applet.setStub(this);
    getContentPane().add(applet, BorderLayout.CENTER);
    getContentPane().add(status, BorderLayout.SOUTH);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setSize(480, 500);
    applet.init();
    setVisible(true);
    applet.start();
  }

  public static void main(String[] args) {
    new AppletViewer(new Checkers());
  }

  //--------------------------------------------------------------------------
  // AppletStub
  public boolean isActive() { return true; }
  /**
   * Null in this stub; a real host returns the page's URL, and getParameter its PARAM values.
   */
  public URL getDocumentBase() { return null; }
  public URL getCodeBase() { return null; }
  public String getParameter(String name) { return null; }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { }

  //--------------------------------------------------------------------------
  // AppletContext: only the status line does anything
  public void showStatus(String message) { status.setText(message); }
  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return null; }
  public Applet getApplet(String name) { return null; }
  public Enumeration getApplets() { return null; }
  public void showDocument(URL url) { }
  public void showDocument(URL url, String target) { }
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator getStreamKeys() { return null; }
}
