import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class CheckersTest {

  static final String OPENING =
      " r r r r\nr r r r \n r r r r\n        \n        \nb b b b \n b b b b\nb b b b \n";
  // the opening after red (2,1)-(3,2) and black (5,0)-(4,1)
  static final String TWO_STEPS =
      " r r r r\nr r r r \n   r r r\n  r     \n b      \n  b b b \n b b b b\nb b b b \n";

  /**
   * JUnit makes a new instance for each test method, so every test gets a fresh game and host.
   */
  private Checkers game = new Checkers();
  private AppletViewer viewer;

  @AfterEach
  void close() {
    // dispose() sends no window-closing event, so the host's EXIT_ON_CLOSE does not end the test
    // JVM.
    viewer.dispose();
  }

  //--------------------------------------------------------------------------
  // joins the game to the stand-in host as its main() does, answering start()'s dialogs
  private void start(String[] answers) throws Exception {
    // The host is built on its own thread because start() blocks in modal dialogs that this thread
    // must answer.
    Thread host = new Thread() {
      public void run() { viewer = new AppletViewer(game); }
    };
    host.start();
    for (int i = 0; i < answers.length; i++)
      for (int tries = 0; (!waits(host) || answer(answers[i]) == null) && tries < 500; tries++)
        Thread.sleep(20);
    host.join(10000);
  }

  // true once the host waits in a dialog's modal loop: a dialog answered before then
  // closes, but leaves the host waiting for good
  private boolean waits(Thread host) {
    StackTraceElement[] stack = host.getStackTrace();
    // WaitDispatchSupport is a JDK implementation class, not public API, so this check depends on
    // the JDK's modal-loop internals.
    for (int i = 0; i < stack.length; i++)
      if (stack[i].getClassName().equals("java.awt.WaitDispatchSupport"))
        return true;
    return false;
  }

  // answers the dialog that shows now, if any, as a person would; returns its message or null
  private String answer(final String input) throws Exception {
    final String[] message = new String[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
          if (windows[i] instanceof JDialog && windows[i].isShowing()) {
            // Relies on the dialog JOptionPane builds, whose content pane holds the option pane
            // first.
            JOptionPane pane = (JOptionPane) ((JDialog) windows[i]).getContentPane().getComponent(0);
            message[0] = pane.getMessage().toString();
            // The input is what an input dialog returns; setting the value then closes the dialog.
            pane.setInputValue(input);
            pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
          }
      }
    });
    return message[0];
  }

  // clicks the button in row r, column c of the window, answers the dialog that this shows,
  // if any, and returns its message once the click is done
  private String click(final int r, final int c) throws Exception {
    // Not invokeAndWait: a click that opens a modal dialog would block that call until answered,
    // so this thread could never answer.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() { button(r, c).doClick(); }
    });
    // Runs on the event thread after the click, or inside its dialog's modal loop, so it sees a
    // dialog the click opened.
    String message = answer(null);
    // Returns once the click handler, resumed after its dialog closed, has finished.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() { }
    });
    return message;
  }

  private JButton button(int r, int c) {
    // Assumes the 64 buttons are the first components, added row by row: (2,1) is component 17.
    return (JButton) game.getContentPane().getComponent(r*8 + c);
  }

  // writes the private board, row 0 first, for a position that takes many moves to reach
  private void setBoard(String rows) throws Exception {
    Field field = Checkers.class.getDeclaredField("board");
    field.setAccessible(true);
    char[][] board = (char[][]) field.get(game);
    for (int r = 0; r < 8; r++)
      board[r] = rows.substring(r*9, r*9 + 8).toCharArray();
  }

  private String status() {
    return viewer.status.getText();
  }

  //--------------------------------------------------------------------------
  @Test
  void startsTwoPlayerGame() throws Exception {
    start(new String[] {"2"});
    assertEquals(OPENING + "r\n", game.toString());
    assertEquals("Red plays first", status());
  }

  @Test
  void stepPassesTheTurn() throws Exception {
    start(new String[] {"2"});
    assertNull(click(2, 1));
    assertNull(click(3, 2));
    assertEquals("Black to play", status());
    assertNull(click(5, 0));
    assertNull(click(4, 1));
    assertEquals(TWO_STEPS + "r\n", game.toString());
    assertEquals("Red to play", status());
  }

  @Test
  void jumpRemovesThePieceJumpsAgainAndCrowns() throws Exception {
    start(new String[] {"2"});
    setBoard("        \n        \n        \nr       \n b      \n        \n   b b  \n        \n");
    assertNull(click(3, 0));
    assertEquals("You have another jump", click(5, 2));
    // Mid-chain the turn stays with red, so the status is not rewritten.
    assertEquals("Red plays first", status());
    // crowned on the far row, the king's move ends though it could jump again
    assertNull(click(7, 4));
    assertEquals("        \n        \n        \n        \n        \n        \n     b  \n    R   \nb\n",
        game.toString());
    assertEquals("Black to play", status());
    assertEquals(Color.RED, button(7, 4).getBackground());
    assertEquals("K", button(7, 4).getText());
    // the king steps back: the square it left is grey with no mark
    assertNull(click(6, 5));
    assertNull(click(5, 6));
    assertNull(click(7, 4));
    assertNull(click(6, 3));
    assertEquals("K", button(6, 3).getText());
    assertEquals(Color.GRAY, button(7, 4).getBackground());
    assertEquals("", button(7, 4).getText());
  }

  @Test
  void refusesWrongClicksAndKeepsTheBoard() throws Exception {
    start(new String[] {"2"});
    // a king hemmed in by the edge and a man it cannot jump
    setBoard("        \n        \n        \n        \n        \n  b     \n b      \nR       \n");
    assertEquals("surrounded", click(7, 0));
    // the opening with a black man at (3,4) that red must jump, and (0,1) emptied
    setBoard("   r r r\nr r r r \n r r r r\n    b   \n        \nb b b b \n b b b b\nb b b b \n");
    String before = game.toString();
    assertEquals("not yours", click(5, 0));
    assertEquals("surrounded", click(0, 3));
    assertEquals("no move forward", click(1, 2));
    assertEquals("must do available jump", click(2, 1));
    assertNull(click(2, 3));
    assertEquals("not move forward", click(1, 2));
    assertEquals("not empty", click(3, 4));
    assertEquals("bad jump", click(4, 1));
    assertEquals("bad move", click(3, 0));
    // two rows on and three columns over, with the enemy at (3,4) half way down the rows
    assertEquals("bad move", click(4, 6));
    assertEquals("jump must be taken", click(3, 2));
    assertEquals(before, game.toString());
    assertEquals("Red plays first", status());
  }

  @Test
  void programAnswersRedOnTheTurnedBoard() throws Exception {
    start(new String[] {"1", "r"});
    assertEquals("Red plays first", status());
    // red's man (2,1) to (3,2) is clicked on the turned board
    assertNull(click(7-2, 7-1));
    assertNull(click(7-3, 7-2));
    assertEquals(TWO_STEPS + "r\n", game.toString());
    assertEquals("Red to play", status());
    assertEquals(Color.RED, button(7-3, 7-2).getBackground());
  }

  @Test
  void programPlaysRedFirst() throws Exception {
    start(new String[] {"1", "b"});
    assertEquals(" r r r r\nr r r r \n   r r r\n  r     \n        \nb b b b \n b b b b\nb b b b \nb\n",
        game.toString());
    assertEquals("Black to play", status());
  }

  @Test
  void programJumpsTwiceWithNoDialog() throws Exception {
    start(new String[] {"1", "r"});
    setBoard("       r\n  r     \n        \n    r   \n     b  \n      b \n        \n        \n");
    assertNull(click(7, 0));
    assertNull(click(6, 1));
    // black (4,5) takes (3,4) and (1,2) and is crowned on row 0
    assertEquals(" B      \n      r \n        \n        \n        \n      b \n        \n        \nr\n",
        game.toString());
    assertEquals("Red to play", status());
    // Square (0,1) shows at button (7,6) on the turned board.
    assertEquals(Color.BLACK, button(7, 6).getBackground());
    assertEquals("K", button(7, 6).getText());
  }
}
