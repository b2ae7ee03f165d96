/*
 * Lays out and paints a two-player score panel: a status line, the two name fields, scores,
 * count-down clocks and the count of tiles in the bag. SetMetRects must run first, because
 * DrawMets, Tock and MakeTextField all use the rectangles it builds. Tock is called once per tick.
 * It charges one second to whichever side wwF.Status says is moving and records that side in
 * ActiveClock. DrawMets reads ActiveClock to choose the clock colours, and it also sets the font
 * metrics that ShowText depends on. Clocks may run below zero, and MakeTime then prints a leading
 * minus.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTextField;

public class wwMetrics {
    /**
     * All of these stay null until SetMetRects builds them from the panel bounds.
     */
    Rectangle ScoreRect, 
    StateRect, // first line
    LabelHost, // name of host
    LabelGuest, // name of guest
    ScoreHost,  // their scores
    ScoreGuest, 
    TimeHost,   // their clocks
    TimeGuest, 
    BagRect;
    JTextField HostTx, GuestTx;
    wwJFrame wwF;

    Font Fnt;
    FontMetrics FMetrics;
    /**
     * Offset from a box's top edge to the text baseline, equal to ascent + leading + 1; DrawMets
     * sets it and ShowText uses it.
     */
    int FAdj;

    wwMetrics(wwJFrame f) 
    {  
        Fnt = new Font("Dialog",Font.BOLD,13);
	wwF = f;
	Score[0] = Score[1] = 0;
	// 30*60 gives 1800 seconds, shown as 30:00 until SetTime replaces it.
	TimeLeft[0] = TimeLeft[1] = 30*60; 
	ActiveColor = new Color(0xD6, 0x14, 0x0C);
    }

    int[] Score = new int[2]; // host's score and guest's score
    int[] TimeLeft = new int[2]; // seconds left: host's time and guest's time
    /**
     * 0 for the host clock, 1 for the guest clock and -1 for neither; Tock writes it and DrawMets
     * reads it.
     */
    int ActiveClock = -1;
    /**
     * The name text fields are created only on the first DrawMets call.
     */
    boolean FirstTime = true;
    Color ActiveColor;
    long tick = 0; // count of clock ticks

    public void Tock() 
    {
        int i = -1;
        // Cleared first so that a paused game, or a status that is nobody's turn, leaves neither
        // clock highlighted.
        ActiveClock = -1; 
        // repaint the clocks
	wwF.PP.repaint(TimeHost);
	wwF.PP.repaint(TimeGuest);
        tick++;
        // Runs on ticks 10, 20, 30 and so on, whether or not the clocks are paused.
        if ((tick % 10) == 0)
	    wwF.SendNothing();
	// the clocks don't run while paused
	if (wwF.ClockPaused) return; 
	// In practice the host clock, index 0, is always the one charged.
	if (wwF.Practice) i = 0;
        else if ((wwF.Status == wwF.MY_MOVE) ||
	    (wwF.Status == wwF.REVIEWING_PLAY)) i = wwF.MyPlayerNumber;
        else if ((wwF.Status == wwF.OPPONENTS_MOVE) ||
	    (wwF.Status == wwF.OPPONENT_REVIEW)) {
	    // For example, with MyPlayerNumber 0 the opponent's clock is index 1.
	    i = 1 - wwF.MyPlayerNumber;
	}
        else return;
	// No lower bound is applied, so the count can go negative; MakeTime shows that with a minus
	// sign.
	TimeLeft[i]--;
	ActiveClock = i;
	wwF.PP.repaint(TimeHost); // repaint the clocks
	wwF.PP.repaint(TimeGuest);
    }

    /**
     * SetTime(25) sets both clocks to 1500 seconds.
     */
    public void SetTime(int minutes)
    { TimeLeft[0] = TimeLeft[1] = minutes*60;
    }

    /**
     * Builds a read-only, centred field pinned to exactly r's size by setting bounds, preferred,
     * minimum and maximum sizes, then adds it to wwF.PP.
     */
    JTextField MakeTextField(String msg, Rectangle r)
    {    JTextField t = new JTextField("",30);
         t.setBounds(r.x,r.y,r.width,r.height);
	 t.setSize(r.width,r.height);
	 t.setPreferredSize(new Dimension(r.width,r.height));
	 t.setMinimumSize(new Dimension(r.width,r.height));
	 t.setMaximumSize(new Dimension(r.width,r.height));
         t.setEditable(false);
	 t.setFont(Fnt);
         t.setHorizontalAlignment(JTextField.CENTER);
	 t.setBackground(Color.white);
	 t.setFocusTraversalKeysEnabled(false);
	 t.setVisible(true);
         wwF.PP.add(t);
	 return(t);
    }

   public void AddScore(int p,int s) {Score[p] += s;}
   public void FillRect(Graphics g,Rectangle r)
   {  g.fillRect(r.x,r.y,r.width,r.height); }

   /**
    * Stacks the rows 24 to 30 pixels apart. For R = (0,0,224,·), StateRect is (12,12,200,20). The
    * name boxes are 94 wide at y 36, with the guest box at x 118. Scores sit at y 62, clocks at y
    * 86 and the bag line at y 110, so ScoreRect.height becomes 140.
    */
   public void SetMetRects(Rectangle R) // lay out the score panel inside R
   {   ScoreRect = new Rectangle(R);
       Rectangle r = new Rectangle(ScoreRect);
       // statuses
       int x = r.x + 12;
       int y = r.y + 12;
       int h = 20;
       int w = r.width-24;
       Rectangle rf = new Rectangle(x,y,w,h);
       StateRect = new Rectangle(rf); // the message thing at the top
       // names
       Rectangle r1 = new Rectangle(rf);
       Rectangle r2 = new Rectangle(rf);
       // r1 is the host and r2 is the guest
       w = (StateRect.width - 12)/2;
       r2.width = w; r1.width = w;
       y += 24;
       r2.y = y; r1.y = y;
       r2.x = r1.x + r1.width + 12;
       LabelHost = new Rectangle(r1);
       LabelGuest = new Rectangle(r2);
       // enlarge the name boxes slightly
       LabelHost.x--;
       LabelHost.width += 2;
       LabelHost.height += 2;
       LabelGuest.x--;
       LabelGuest.width += 2;
       LabelGuest.height += 2;
       // scores
       y += 26;
       r1.y = y; r2.y = y;
       ScoreHost = new Rectangle(r1);
       ScoreGuest = new Rectangle(r2);
       y += 24;
       // clocks
       r1.y = y; r2.y = y;
       TimeHost = new Rectangle(r1);
       TimeGuest = new Rectangle(r2);
       y += 24;
       // number of tiles in bag
       BagRect = new Rectangle(StateRect);
       BagRect.y = y;
       y += 30;
       // done with everything
       ScoreRect.height = y - ScoreRect.y;
   }

   /**
    * FMetrics must already be set by DrawMets. Text is centred horizontally, so a 30-pixel string
    * in a 94-wide box starts at r.x + 32. An empty string has zero width and draws nothing.
    */
   public void ShowText(Graphics g, String t, Rectangle r)
   {   int w = FMetrics.stringWidth(t);
       if (w <= 0) return;
       int x = r.x + ((r.width - w)/2);
       int y = r.y + FAdj;
       g.drawString(t, x, y);
   }

   /**
    * Splits seconds into minutes and zero-padded seconds, so 605 gives "10:05" and -75 gives
    * "-1:15".
    */
   public String MakeTime(int n)
   {   int x = TimeLeft[n];
       boolean negative = false;
       if (x < 0) { x = -x; negative = true; }
       int  min = x/60;
       int sec = x%60;
       String s = String.format("%s%d:%02d", negative ? "-" : "", min, sec);
       return(s);
   }

   public void DrawMets(Graphics g)
   {   
	g.setColor(new Color(220,220,220));
        FillRect(g,ScoreRect);
	g.setColor(Color.white);
	FillRect(g,StateRect);
	FillRect(g,LabelHost);
	FillRect(g,LabelGuest);
	FillRect(g,ScoreHost);
	FillRect(g,ScoreGuest);
	FillRect(g,BagRect);
	// times
	if (ActiveClock == 0) g.setColor(new Color(187,253,34));
	else g.setColor(new Color(25,25,25));
	FillRect(g, TimeHost);
	if (ActiveClock == 1) g.setColor(new Color(187,253,34));
	else g.setColor(new Color(25,25,25));
	FillRect(g, TimeGuest);
    // names of players
	if (FirstTime) {
	       HostTx = MakeTextField("", LabelHost);
	       GuestTx = MakeTextField("", LabelGuest);
	       FirstTime = false;
	}
       g.setFont(Fnt);
       g.setColor(Color.black);
	FMetrics = g.getFontMetrics();
	// Recomputed on every paint from the current Graphics, so ShowText always works with the font
	// set just above.
	FAdj = FMetrics.getAscent() + FMetrics.getLeading() + 1;
         HostTx.setText("");
         GuestTx.setText("");
	HostTx.setBounds(LabelHost); // have to make sure rectangle is correct -- don't know why
	GuestTx.setBounds(LabelGuest);
	   // Names are filled in only when connected; otherwise both fields stay blank after the
	   // clearing above.
	   if (wwF.Connected) {
      // is first if I'm the host; second if I'm the guest
               if (wwF.Host) { HostTx.setText(wwF.PlayerName); GuestTx.setText(wwF.OpName);  }
	       else { HostTx.setText(wwF.OpName); GuestTx.setText(wwF.PlayerName);  }
               HostTx.setCaretPosition(0);
               GuestTx.setCaretPosition(0);
	   }
       if (wwF.Practice) ShowText(g,"Practicing",StateRect);
       else if (wwF.Status == wwF.REVIEWING_PLAY) {
	     g.setColor(ActiveColor);
             ShowText(g,"Review Opponent's Play",StateRect);
       }
       else if (wwF.Status == wwF.MY_MOVE) {
	     g.setColor(ActiveColor);
             ShowText(g,"Your Turn",StateRect);
       }
       else if (wwF.Status ==  wwF.CHALLENGE)  {
	     g.setColor(ActiveColor);
             ShowText(g,"Challenge Launched",StateRect);
       }
       else if (wwF.Status ==  wwF.OPPONENTS_MOVE) 
           ShowText(g,"Opponent's Turn",StateRect);
       else if (wwF.Status == wwF.OPPONENT_REVIEW) 
           ShowText(g,"Opponent Reviewing Your Play",StateRect);
       else if (wwF.Status == wwF.RESTART) 
           ShowText(g,"Set Restarting Board",StateRect);
       else if (wwF.Status == wwF.GAME_OVER)
           ShowText(g,"Game Over",StateRect);
       g.setColor(new Color(25,25,25));
       // Without a tile list the method returns here, so scores and clock text are not drawn.
       if (wwF.TList == null) return; 
       int bag_count = wwF.TList.TilesInBag();
       String s = Integer.toString(bag_count) + " Tiles In Bag";
       ShowText(g,s,BagRect);
       // show scores and time left
       ShowText(g,Integer.toString(Score[0]),ScoreHost);
       ShowText(g,Integer.toString(Score[1]),ScoreGuest);
       // Dark text on the green active box and green text on the dark idle box, the reverse of the
       // fills above.
       if (ActiveClock == 0) g.setColor(new Color(25,25,25));
       else g.setColor(new Color(187,253,34));
       s = MakeTime(0);
       ShowText(g,s,TimeHost);
       if (ActiveClock == 1) g.setColor(new Color(25,25,25));
       else g.setColor(new Color(187,253,34));
       s = MakeTime(1);
       ShowText(g,s,TimeGuest);
   }
}
