import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JOptionPane;

public class Checkers extends JApplet {

/** This char array represents the checkers board. The following symbols are used:
    'r': regular red man
    'R': red king
   	'b': regular black man
   	'B': black king
   	' ': an empty square
*/
  private char[][] board = new char[8][8];

	/** the current player's turn
	   'r' represents red, and 'b' represents black */
  private char turn;

  private JButton[] boardButtons;
  private int numPlayers;
  private char human;

  private int startRow;
  private int startCol;
  private boolean startDone;  // whether start position has been set
  private int toRow;	// new row position for a piece after a move
  private int toCol;	 // new col position for a piece after a move

  // indicate whether another jump is required due to a successful jump
  private boolean hasAnotherJump;

	/**
     * Initializes the applet, just creates a buttons board plus an event handler object.
	   The buttons will be updated by calling the applet's display() method when
	   it is started later.
	 */
  public void init() {
    Container contentPane = getContentPane();
    contentPane.setLayout(new GridLayout(8,8));
    boardButtons = new JButton[64];
    for (int r = 0; r < 8; r++)
       for (int c = 0; c < 8; c++) {

        boardButtons[r*8+c] = new JButton("");
	 			boardButtons[r*8+c].setFont(new Font("Courier", Font.BOLD,20));
        boardButtons[r*8+c].setForeground(Color.WHITE);  // the king's mark reads on red and black
        ButtonHandler handler = new ButtonHandler();
        boardButtons[r*8+c].addActionListener(handler);
        contentPane.add(boardButtons[r*8+c]);
       }
  }

  //--------------------------------------------------------------------------
  private class ButtonHandler implements ActionListener {

    public void actionPerformed(ActionEvent event) {

      int i;
      // This always ends, because every button gets this handler.
      for (i = 0; event.getSource() != boardButtons[i]; i++) { }
      int r = i/8;
      int c = i%8;

      if (numPlayers == 1 && human == 'r') {
      	// the red player is a human on the bottom side of the board
      	r = 7-r;
      	c = 7-c;
      }


      // A move takes two clicks. The first picks the piece, the second picks the target square.
      if (!startDone) {
        if (checkStartMove(r,c)) {	// if it's a valid start move
	    		startRow = r;
   			  startCol = c;
	    		startDone = true;
		    }
      } else  { // start position has been specified
        if (checkToMove(r,c)) { 	// if it's a valid to move
          toRow = r;
          toCol = c;
       	 	make_move();
	        // While another jump is pending, startDone stays true and the turn does not change.
	        // The next click then picks the target for the piece that just landed.
	        if (hasAnotherJump == false) {
	  			  startDone = false;
	  				// switch turn
	    			if (turn == 'r') {
		   				turn = 'b';
		   				showStatus("Black to play");
						}
	   				else {
            	turn = 'r';
	   			 		showStatus("Red to play");
		 			  }
		 			  // This returns at once unless one player plays and it is now the program's
		 			  // turn.
		 			  computer_move();
	        }
      	}
      }
   }
  }

  //---------------------------------------------------------------------------
  public void start() {

  	// Any answer but "2", including a cancelled dialog, gives a one-player game.
  	if ("2".equals(JOptionPane.showInputDialog("2 people or 1? 2 or [1])")))
  		numPlayers = 2;
  	else {
  		numPlayers = 1;
	  	String answer = JOptionPane.showInputDialog("You red or black? ([r] or b)");
  		// A cancelled or empty answer makes the human red.
  		if (answer == null || answer.equals("") || answer.charAt(0) == 'r')
  			human = 'r';
  		else   // any other answer
  			human = 'b';
  	}
    initializeBoard();
    display();
    turn = 'r';
    showStatus("Red plays first");
    // If the human took black, the program makes red's first move here.
    computer_move();
   }

  //-----------------------------------------------------------------------
  public void paint(Graphics g) {

  	  super.paint(g);
   }


  //---------------------------------------------------------------------------
  public void display() {

    if (numPlayers == 1 && human == 'r') {
      for (int r = 0; r < 8; r++)
        for (int c = 0; c < 8; c++) {

          if (Character.toUpperCase(board[r][c]) == 'R')
            boardButtons[(7-r)*8+(7-c)].setBackground(Color.RED);
          else if (Character.toUpperCase(board[r][c]) == 'B')
            boardButtons[(7-r)*8+(7-c)].setBackground(Color.BLACK);
          else
	 			    boardButtons[(7-r)*8+(7-c)].setBackground(Color.GRAY);
          // a king is marked K, any other square carries no mark
          boardButtons[(7-r)*8+(7-c)].setText(Character.isUpperCase(board[r][c]) ? "K" : "");
	}
    }
    else {
      for (int r = 0; r < 8; r++)
        for (int c = 0; c < 8; c++) {

	  		  if (Character.toUpperCase(board[r][c]) == 'R')
	  		    boardButtons[r*8+c].setBackground(Color.RED);
	  		  else if (Character.toUpperCase(board[r][c]) == 'B')
	   		 	boardButtons[r*8+c].setBackground(Color.BLACK);
	 			else
	   		 	boardButtons[r*8+c].setBackground(Color.GRAY);
	  		  boardButtons[r*8+c].setText(Character.isUpperCase(board[r][c]) ? "K" : "");
	}
    }

    repaint();
}

  //-------------------------------------------------------------------------
  /** Check to see if the position specified by row, col is a valid start move
	And if not, a dialog box stating error message will be displayed.
	Return true if position row,col is a valid move, return false otherwise.
	*/

  private boolean checkStartMove(int row, int col) {

  	String errorMessage ="";
  	Set jumps = new HashSet();
    find_jumps(jumps);

  	boolean error = false;

  	// An empty square never matches either side, so it is rejected here.
  	if (Character.toUpperCase(board[row][col]) != Character.toUpperCase(turn)) {
  		error = true;
  		errorMessage = "not yours";
  	}

  	// surrounded by own pieces, or a king by the edge and pieces it cannot jump, hence cannot move at all
  	else if ((((row == 0 || col == 7 || Character.toUpperCase(board[row-1][col+1]) == Character.toUpperCase(turn))) &&
		((row == 0 || col == 0 || (Character.toUpperCase(board[row-1][col-1]) == Character.toUpperCase(turn))))) &&
        (((row == 7 || col == 7 || Character.toUpperCase(board[row+1][col+1]) == Character.toUpperCase(turn))) &&
         ((row == 7 || col == 0 || (Character.toUpperCase(board[row+1][col-1]) == Character.toUpperCase(turn)))))
        || (Character.isUpperCase(board[row][col]) && !has_jump(row, col) &&
            (row == 0 || col == 7 || board[row-1][col+1] != ' ') && (row == 0 || col == 0 || board[row-1][col-1] != ' ') &&
            (row == 7 || col == 7 || board[row+1][col+1] != ' ') && (row == 7 || col == 0 || board[row+1][col-1] != ' '))) {
       error = true;
       errorMessage = "surrounded";
  	}

  	// both forward squares blocked by the edge, an own piece or an enemy that cannot be jumped
  	else if (	(turn == 'r' && board[row][col] != 'R' &&
   	   	    		(row == 7 || col == 7 ||
				      	Character.toUpperCase(board[row+1][col+1]) == 'R' ||
	 	       		(Character.toUpperCase(board[row+1][col+1]) == 'B' && (row == 6 || col == 6 || board[row+2][col+2] != ' '))) &&

            	(row == 7 || col == 0 ||
	 				  	Character.toUpperCase(board[row+1][col -1]) == 'R' ||
				     	(Character.toUpperCase(board[row+1][col -1]) == 'B' && (row == 6 || col == 1 || board[row+2][col-2] != ' '))))

            ||
			 			(turn == 'b' && board[row][col] != 'B' &&
		    			(row == 0 || col == 7 ||
	     				Character.toUpperCase(board[row-1][col+1]) == 'B' ||
		  				(Character.toUpperCase(board[row-1][col+1]) == 'R' && (row == 1 || col == 6 || board[row-2][col+2] != ' '))) &&

   	       		(row == 0 || col == 0 ||
	   				 Character.toUpperCase(board[row-1][col-1]) == 'B' ||
	    			(Character.toUpperCase(board[row -1][col-1]) == 'R' && (row == 1 || col == 1 || board[row-2][col-2] != ' ')))))
    	{
		  	error = true;
		  	errorMessage = "no move forward";
 		}
	  // cannot move forward because of jump requirement
  	else if (jumps.isEmpty() == false && !jumps.contains(Integer.toString(row) + " " + Integer.toString(col))) {
			 	 error = true;
			errorMessage = "must do available jump";
 	  }

  	if (error) {
  	 JOptionPane.showMessageDialog(null, errorMessage);
  	 return false;
    }
  	else return true;

	} // end of checkStartMove()

 //-------------------------------------------------------------------------------
  /** Check to see if the position specified by row, col is a valid to move.
	And if not, a dialog box stating error message will be displayed.
	Return true if the position row,col is a valid to move, return false otherwise.
	*/
	private boolean checkToMove(int row, int col) {
		String errorMessage ="";
	  Set jumps = new HashSet();
		find_jumps(jumps);

	  boolean error = false;

	  // cannot move forward
	  if  ((turn == 'r' && board[startRow][startCol] != 'R' && row <= startRow)
			|| (turn == 'b' && board[startRow][startCol] != 'B' && row >= startRow)) {
		  error = true;
		  errorMessage = "not move forward";
	  }

	  else if (board[row][col] != ' ') {
		  error = true;
 		  errorMessage = "not empty";
	  }

	  // not a correct jump
	  else if (Math.abs(row-startRow) == 2 &&
 		    ( (turn == 'b' && Character.toUpperCase(board[(row+startRow)/2][(col+startCol)/2]) != 'R')
		     || (turn == 'r' && Character.toUpperCase(board[(row+startRow)/2][(col+startCol)/2]) != 'B')))
	  {
		  error = true;
		  errorMessage = "bad jump";
	  }

	  // not correct general move
	  else if (!(Math.abs(row-startRow) == 2 && Math.abs(col-startCol) == 2) && !(Math.abs(row-startRow) == 1 && Math.abs(col-startCol) == 1)) {
		  error = true;
		  errorMessage = "bad move";
	  }

	  // jump must have been taken
	  else if (jumps.isEmpty() == false && Math.abs(row-startRow) != 2) {
		  error = true;
		  errorMessage = "jump must be taken";
	  }

	  if (error) {
 		 JOptionPane.showMessageDialog(null, errorMessage);
  		return false;
    }
	  else return true;

	} // end of checkToMove()

 //-------------------------------------------------------------------------------------
  /*Method make_move(): It execute the actual move by replacing a 'b' or 'r' with
  a ' ' on the jumped square in the case of jump. It also checks whether
  another jump exists.
 */
  private void make_move() {

	Set jumps = new HashSet();
	find_jumps(jumps);

 	hasAnotherJump = false;
	int startSquare, toSquare;  // starting and to square numbers

	startSquare = startRow*4 + (int)Math.ceil((startCol+1)/2.0);
 	toSquare = toRow*4 + (int)Math.ceil((toCol+1)/2.0);

 	boolean becomeKing = false; // indicate if king is created
 	// Only men are crowned. A king that reaches the far row is copied as it is.
 	if (toRow == 7 && board[startRow][startCol] == 'r') {
	  board[toRow][toCol] = 'R';
	  becomeKing = true;
	}
	else if (toRow == 0 && board[startRow][startCol] == 'b') {
	  board[toRow][toCol] = 'B';
	  becomeKing = true;
	}
	else board[toRow][toCol] = board[startRow][startCol];
 	// This must come after the copy above, which reads the start square.
 	board[startRow][startCol] = ' ';

  	if (Math.abs(toRow-startRow) == 2) {
	  // remove enemy
	  board[(toRow + startRow)/2][(toCol + startCol)/2] = ' ';

	  // see if there is another jump for original piece
	  if (has_jump(toRow, toCol) && becomeKing == false) { // another jump
	  	hasAnotherJump = true;
        if (numPlayers == 2 || turn == human)  // the program's own further jumps show no dialog
          JOptionPane.showMessageDialog(null, "You have another jump");
	 	// The next target is checked against the landing square.
	 	this.startRow = toRow; // set a new start position
	  	this.startCol = toCol;
	  	jumps.add(Integer.toString(toRow) + " " + Integer.toString(toCol));

	  }
	  else {
 	   hasAnotherJump = false;
 	  }
	}
      display();

  } // end of make_move()

  //--------------------------------------------------------------------------
  /* In a one-player game, when the turn is not the human's, the program makes that side's
  whole move: the first jump found when any piece can jump, and each further jump of the
  same piece, else the first step found. Then the turn passes back to the human.
  With no legal move the board and the turn stay as they are.
  */
  private void computer_move() {
    if (numPlayers != 1 || turn == human)
      return;
    Set jumps = new HashSet();
    find_jumps(jumps);
    int i;
    // When any jump exists, only jumps (dist 2) are tried, which keeps the forced-jump rule.
    // Squares are scanned row by row from (0,0), so the lowest-numbered piece with a move plays.
    for (i = 0; i < 64 && !try_move(i/8, i%8, jumps.isEmpty() ? 1 : 2); i++) { }
    // i below 64 means a move was made. Otherwise the turn is left with the program's side.
    if (i < 64) {
      turn = human;
      showStatus(human == 'r' ? "Red to play" : "Black to play");
    }
  } // end of computer_move()

  //--------------------------------------------------------------------------
  // make the first legal move found for the piece of the side to play at row, col that goes
  // dist squares diagonally (1: a step, 2: a jump), with every further jump; return true if it moved
  private boolean try_move(int row, int col, int dist) {
    // k walks the four diagonals in the order (+d,+d), (+d,-d), (-d,+d), (-d,-d). The first legal
    // one found is taken. toRow and toCol are overwritten on every try, even when no move is made.
    for (int k = 0; k < 4; k++) {
      toRow = row + (k < 2 ? dist : -dist);
      toCol = col + (k % 2 == 0 ? dist : -dist);
      // The piece must be the mover's, and the target must be on the board and empty. Only kings
      // may go either way: red men must raise the row and black men must lower it. A jump also
      // needs an enemy piece on the middle square.
      if (Character.toUpperCase(board[row][col]) == Character.toUpperCase(turn) &&
          toRow >= 0 && toRow < 8 && toCol >= 0 && toCol < 8 && board[toRow][toCol] == ' ' &&
          (Character.isUpperCase(board[row][col]) || (toRow > row) == (turn == 'r')) &&
          (dist == 1 || Character.toUpperCase(board[(row+toRow)/2][(col+toCol)/2]) == (turn == 'r' ? 'B' : 'R'))) {
        startRow = row;
        startCol = col;
        make_move();
        // After a jump that leaves another one, make_move has moved startRow and startCol to the
        // landing square, so the recursion continues from there with jumps only. The whole chain
        // counts as one move.
        return !hasAnotherJump || try_move(startRow, startCol, 2);
      }
    }
    return false;
  } // end of try_move()




  //--------------------------------------------------------------------------
  // return true if piece at row, col can jump
  private boolean has_jump(int row, int col) {
  	// Only the side in turn can have a jump. Red men jump toward higher rows and black men toward
  	// lower rows. The row and column limits keep row±2 and col±2 on the board.
  	return (turn == 'r' && Character.toUpperCase(board[row][col]) == 'R' &&
		(		 (row < 6 &&  col < 6 &&
				  Character.toUpperCase(board[row+1][col+1]) == 'B' &&
				  board[row+2][col+2] == ' ') ||
		   (row < 6 &&  col > 1 &&
		    		 Character.toUpperCase(board[row+1][col -1]) == 'B' &&
					     board[row+2][col-2] == ' ')
				  )
			)
           		||

		(turn == 'r' && board[row][col] == 'R' &&
		(		 (row > 1 &&  col < 6 &&
		    		  Character.toUpperCase(board[row-1][col+1]) == 'B' &&
	        				   board[row-2][col+2] == ' ' )
 		   ||

		 (row > 1 && col > 1 &&
		 		       Character.toUpperCase(board[row -1][col-1]) == 'B' &&
	       		    	   board[row-2][col-2] == ' ')
		)

		) ||


		(turn == 'b' && Character.toUpperCase(board[row][col]) == 'B' &&
		(		(row > 1 && col > 1 &&
				 Character.toUpperCase(board[row-1][col-1]) == 'R' &&
				 board[row-2][col-2] == ' ')
			     ||
			     (row > 1 && col <6 &&
			     Character.toUpperCase(board[row-1][col+1]) == 'R'  &&
   	       		 board[row-2][col+2] == ' ' )))


		||


			(turn == 'b' && board[row][col] == 'B' &&
			(( row < 6 &&  col < 6 && Character.toUpperCase(board[row+1][col+1]) == 'R' &&
				 board[row+2][col+2] == ' ')
				||
			 (row < 6 &&  col > 1 &&
			 Character.toUpperCase(board[row+1][col -1]) == 'R' &&
			 board[row+2][col-2] == ' ')) );

  } // end of has_jump()

  //--------------------------------------------------------------------------
  // put into jumps the positions of all pieces in the current board that have jumps
  private void find_jumps(Set jumps) {
	  for (int i = 0; i < 8; i++)
	    for (int j = 0; j < 8; j++)
	 		if (has_jump(i, j)) {
	  			// The key is the row and column joined by one space, for example "5 0". Checks
	  			// elsewhere look it up in this form.
	  			jumps.add(Integer.toString(i) + " " + Integer.toString(j));
	  		}
  } // end of find_jumps()

 //----------------------------------------------------------------------------

  private void initializeBoard() {

    for (int r = 0; r < 8; r++)
		for (int c = 0; c < 8; c++) {
  			// Red fills rows 0 and 2 at odd columns and row 1 at even columns. Black fills rows 5
  			// and 7 at even columns and row 6 at odd columns. That gives 12 pieces each, all on
  			// the same colour of square.
  			if ((r != 0 && r != 2 || c%2 != 1) && (r != 1 || c%2 != 0)) {
     			if ((r != 5 && r != 7 || c%2 != 0) && (r != 6 || c%2 != 1))
          			board[r][c] = ' ';
         	else  // black rows 5, 6 and 7
           	board[r][c] = 'b';
  			}
       	else   // red rows 0, 1 and 2
         	board[r][c] = 'r';
		}
  }

//--------------------------------------------------------------------------
  public String toString() {

    StringBuffer boardString = new StringBuffer();
    for (int r = 0; r < 8; r++) {
      for (int c = 0; c < 8; c++)
        boardString.append(board[r][c]);
	 		boardString.append('\n');
    }
    // After the eight board rows, one more line holds whose turn it is.
    boardString.append(turn);
    boardString.append('\n');
    return boardString.toString();
  }

}
