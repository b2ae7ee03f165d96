/*
 * Lets the user drag tiles between the tray and the board with the mouse, and hands painting to
 * the owning frame. A press records where the drag began (StartType, StartTile, StartSlot) through
 * BasicChecks, which sends the point to CheckBoardArea or CheckTrayArea. The release runs the same
 * routing with MouseDown false to place the tile, then clears the drag state. Tray slots live in
 * the tray's TNumber array, where 0 marks an empty slot, and ForwardOne or BackwardOne shift tiles
 * to open one. SetFrame must be called first, since it is what registers the mouse listeners.
 */
import java.awt.AWTException;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class wwPaintPanel extends JPanel implements MouseListener,MouseMotionListener
{
/**
 * Owning frame; null until SetFrame, and paintComponent returns at once while it is null.
 */
wwJFrame wwF;

  wwPaintPanel ()
  {
// No layout manager, so positions are absolute.
setLayout(null);
  }

  public void AddKey(String Key)
  {

  }

public void SetFrame(wwJFrame Frame)
{
wwF=Frame;

// Listeners are added here rather than in the constructor, so no mouse handler runs before wwF is
// set.
addMouseListener(this);
addMouseMotionListener(this);
}

public void actionPerformed(ActionEvent ae)
{

}
public void paintComponent(Graphics g)
{
if (wwF==null)
   return;

super.paintComponent(g);
wwF.PaintComp(g);
}

/**
 * Values for StartType and EndType; 0 means no drag is in progress.
 */
int TypeTray=1;
int TypeBoard=2;
boolean MouseDown=false;
boolean Dragging=false;
Point StartPoint=new Point();
int StartType=0;
wwTile StartTile=null;
int StartSlot,StartNumber;
Rectangle StartRect;
int EndType=0;
Point P;
Rectangle LastDraggedRect;
Color[][] Box;

// Shifts tiles right to open the given slot, using the first free slot to its right.
boolean ForwardOne(int Slot)
{
wwTray T=wwF.Tray;
// Example with TNumber {5,8,3,0,...}: ForwardOne(1) stops at C=3, copies 3 into slot 3 and 8 into
// slot 2, empties slot 1 and returns true. It returns false with nothing changed when every slot
// to the right is full.
int C=Slot+1;

while ((C<T.nSlots) && (T.TNumber[C]!=0 ))
  C++;
if (C>=T.nSlots)
   return false;

for (int I=C;I>Slot;I--)
   T.TNumber[I]=T.TNumber[I-1];
T.TNumber[Slot]=0;
return true;
}

// Shifts tiles left to open the given slot, using the first free slot to its left.
boolean BackwardOne(int Slot)
{
wwTray T=wwF.Tray;

// Mirror of ForwardOne: walks left to the nearest empty slot, pulls the tiles between it and Slot
// one place left, then empties Slot.
int C=Slot-1;

while ((C>=0) && (T.TNumber[C]!=0))
   C--;
if (C<0)
   return false;

for (int I=C;I<Slot;I++)
   T.TNumber[I]=T.TNumber[I+1];
T.TNumber[Slot]=0;
return true;
}




public void CheckBoardArea(boolean MouseDown)
{
Rectangle R=new Rectangle();
Point Pt=new Point();
// FindSquare fills R with the square under P and Pt with its board coordinates; a negative R.x is
// treated as off the grid.
wwTile Tile=wwF.wwB.FindSquare(P,R,Pt);

if (R.x<0)
   return;
if (MouseDown)
  {
 if (Tile==null)
     return;
  // Only tiles flagged InPlay can be picked up from the board.
  if (!Tile.InPlay)
     return;
  StartType=TypeBoard;
  StartTile=Tile;
  StartRect=R;
  return;
}

// MouseUp (leaving of tile)

if (Tile!=null)  
   return;
   
// A release over an occupied square returned above, so a board-to-board move only sets the
// coordinates of an empty square.
if (StartType==TypeBoard)
   {
   StartTile.X=Pt.x;
   StartTile.Y=Pt.y;
   StartTile.InPlay=true;
   repaint();
   return;
   }
   
if (StartType!=TypeTray) 
   return;
   
// A tray tile becomes a board tile: its slot is emptied, and EndType stops mouseReleased from
// clearing InPlay.
StartTile.Location=wwTile.CST_ON_BOARD;
StartTile.X=Pt.x;
StartTile.Y=Pt.y;

wwF.Tray.TNumber[StartSlot]=0;
EndType=TypeBoard;
repaint();
}

public void CheckTrayArea(boolean MouseDown)
{
wwTray T=wwF.Tray;
int Slot=T.FindSlot(P);

if ((Slot<0) && (MouseDown))
   return;
if (MouseDown)
   {
   int Num=T.TNumber[Slot];
   if (Num==0)
      return;
   
   wwTile Tile=wwF.TList.FindTileByNumber(Num);
   
   StartTile=Tile;
   StartTile.InPlay=true;
   StartType=TypeTray;
   StartSlot=Slot;
   StartNumber=Num;
   repaint(wwF.TileArea);
   return;
   }
   

// On a release between slots, FindGap supplies the slot instead.
if (Slot<0)
   Slot=T.FindGap(P);
if (Slot<0)
   return;
if ((StartType!=TypeTray) && (StartType!=TypeBoard))
   return;
// Dropping a tray tile back on its own slot changes nothing.
if ((StartType==TypeTray) && (StartSlot==Slot))
   return;

// The source slot is emptied first so the shift can use it; moving the tile in slot 4 onto slot 1
// while slots 2 and 3 are full lets ForwardOne find slot 4 and shift slots 1 to 3 right.
if (StartType==TypeTray)
   T.TNumber[StartSlot]=0;

// The right side is tried first, then the left.
if (T.TNumber[Slot]!=0)
   if (!ForwardOne(Slot))
      BackwardOne(Slot);   
StartTile.Location=wwTile.CST_IN_TRAY;
StartTile.InPlay=false;
T.TNumber[Slot]=StartTile.Number;

if (StartType==TypeTray)
  {
  wwF.PP.repaint(wwF.TileArea);
  }
}

public void BasicChecks(boolean MouseDown)
{
// The board's horizontal bounds also gate the tray; a point strictly between the board's top and
// bottom goes to the board, and points on either edge match neither area.
if (P.x<wwF.BoardRect.x)
   return;
if (P.x>wwF.BoardRect.x+wwF.BoardRect.width)
   return;
if ((P.y>wwF.BoardRect.y) && (P.y<wwF.BoardRect.y+wwF.BoardRect.height))
  {
  CheckBoardArea(MouseDown);
  return;
  }

if (wwF.Tray==null)
   return;
   
if (P.x<wwF.TileArea.x)
   return;
if (P.x>wwF.TileArea.x+wwF.TileArea.width)
   return;
if ((P.y>wwF.TileArea.y) && (P.y<wwF.TileArea.y+wwF.TileArea.height))
  {
  CheckTrayArea(MouseDown);
  return;
  }
}

boolean IsInTray(Point P)
{
if (P.x<wwF.TileArea.x)
   return false;
if (P.x>wwF.TileArea.x+wwF.TileArea.width )
   return false;
if (P.y<wwF.TileArea.y)
   return false;
if (P.y>wwF.TileArea.y+wwF.TileArea.height )
   return false;
return true;
}

public void mousePressed(MouseEvent e)
{
// Right clicks and modal dialogs never start a drag.
if (SwingUtilities.isRightMouseButton(e)) 
   return;
   
if (wwF.BeModal)
   return;
   
P=e.getPoint();

// Outside practice mode and when it is not our move, only tray tiles can be picked up.
if ((!wwF.Practice) && (wwF.Status!=wwF.MY_MOVE) && (!IsInTray(P)))
   return;
StartPoint=P;
BasicChecks(true);
// StartType is nonzero only if BasicChecks accepted a tile to drag.
if (StartType!=0)
  {
  setCursor(new Cursor(Cursor.HAND_CURSOR));
  StartTile.Moving=true; 
  }
}

public void mouseClicked(MouseEvent e)
{

}
  int MaxBox=30;
  int MaxX,MaxY;
  
public void mouseReleased (MouseEvent e)
{
if ((StartType==0) || (StartTile ==null ))
   return;

P=e.getPoint();

// A y of 0 fails the strict top-edge tests whenever both areas start at or below 0, so an off-turn
// drop outside the tray lands nowhere.
if ((!wwF.Practice) && (wwF.Status!=wwF.MY_MOVE) && (!IsInTray(P)))
  P.y=0;
BasicChecks(false);
wwF.wwB.CheckTilePlacements(false);

// A tray tile that did not reach the board loses the InPlay flag set at press time.
if ((StartTile !=null ) && (StartType==TypeTray) && (EndType!=TypeBoard))
{
StartTile.InPlay=false;
}

MouseDown=false;
Dragging=false;
StartType=0;
EndType=0;
StartTile.Moving=false;
StartTile=null;
repaint();
setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
}




public void UndoBox(Graphics g)
{
// Repaints the pixels saved by GrabBox at LastDraggedRect one at a time; Box must be at least MaxX
// by MaxY.
Rectangle R=LastDraggedRect;
int BX=R.x,BY=R.y;

for (int X=0;X<MaxX;X++)
for (int Y=0;Y<MaxY;Y++)
   {
   int RX=BX+X;
   int RY=BY+Y;  
   g.setColor(Box[X][Y]);
   g.drawLine(RX,RY,RX,RY);
   
   }
}

public void GrabBox()
{
try
{
// getPixelColor takes screen coordinates; on an AWTException Box is left as it was.
Robot R=new Robot();

Rectangle Rect=LastDraggedRect;
int BX=Rect.x,BY=Rect.y;

for (int X=0;X<MaxX;X++)
{
int RX=BX+X;
for (int Y=0;Y<MaxY;Y++)
{
   int RY=BY+Y;
   Box[X][Y]=R.getPixelColor(RX,RY);
}
}
}
catch ( AWTException AWTE)
       {
       }
}



public void DrawBox (Graphics g)
{
// Each pixel's saved color replaces the gray, so this paints the same as UndoBox.
g.setColor(Color.GRAY);

Rectangle Rect=LastDraggedRect;
int BX=Rect.x,BY=Rect.y;

for (int X=0;X<MaxX;X++)
{
int RX=BX+X;
for (int Y=0;Y<MaxY;Y++)
{
   int RY=BY+Y;
   g.setColor(Box[X][Y]);
   g.drawLine(RX,RY,RX,RY);
}
}
}

public void mouseDragged(MouseEvent e)
{
Point NewPoint=e.getPoint();

// Off turn and outside practice mode, the cursor only shows whether the pointer is over the tray.
if ((wwF.Status!=wwF.MY_MOVE) && (!wwF.Practice))
   {
   if (!IsInTray(NewPoint))
     {
     setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
     return;
     }
   if (StartType==TypeTray)
     setCursor(new Cursor(Cursor.HAND_CURSOR));
   // when it isn't our move, dragging is only allowed inside the tray
   return;
   }

}

public void mouseEntered(MouseEvent e)
{
}

public void mouseExited(MouseEvent e)
{
}

public void mouseMoved(MouseEvent e)
{
}

}
