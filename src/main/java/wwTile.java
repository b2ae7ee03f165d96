/*
 * Holds one game tile's state (letter, points, owner, whether it is in the bag, on the board or in
 * the tray, and board position) and draws it into a rectangle. Fonts and metrics are static and
 * shared by every tile, and CreateFonts rebuilds them only when the size it computes changes.
 * DrawTile picks a fill color from the moving, location, InPlay and player state, then draws the
 * letter or an asterisk and the point value. The static wwF must be set before an in-play board
 * tile is drawn.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class wwTile
{
static final int CST_IN_BAG=0;
static final int CST_ON_BOARD=1;
static final int CST_IN_TRAY=2;

static final Color TileColor=new Color(233,232,180);
static final Color TileColor2=new Color(231,221,211);

static final Color TextColor=new Color(117,105,33);
static final Color WildColor=new Color(255,255,151);
static final Color InPlayColor=new Color(106, 106, 106);
                             
static wwJFrame wwF;

int Number=0;
int Location=CST_IN_BAG;
int Player=-1;
boolean IsBlank=false;
boolean InPlay=false;

// Moving=true means use the inplay color.
boolean Moving=false;

char Letter=' ';
int Points=0;
int Play=0;
int X=0,Y=0; // position on board.

static boolean FirstTime=true;

static int Height;
static int Width;
static Font LetterFont;
static Font NumberFont;
static Font AsteriskFont;
static Font OldFont;
static FontMetrics LFMetrics,NFMetrics,AFMetrics;
int LAdj,AAdj;
  int NAdjX,NAdjY ;

wwTile()
{
// Only the first tile built clears the shared size and fonts.
if (FirstTime)
   {
   FirstTime=false;
   Height=0;
   Width=0;
   LetterFont=null;
   NumberFont=null;
   AsteriskFont=null;
   }
}

void SetValues(int NumberIn,boolean IsBlankIn,char LetterIn, int PointsIn)
{
Number=NumberIn;
IsBlank=IsBlankIn;
Letter=LetterIn;
Points=PointsIn;
}

void CreateFonts(Graphics g, Rectangle R)
{
// Size is taken as width minus x and height minus y; cached fonts stay while both match the last
// call.
if ((Width==R.width-R.x) && (Height==R.height-R.y))
   return; // not changed

Width=R.width-R.x;
Height=R.height-R.y;

LetterFont=null;
// A height of 30 starts at 20 and drops one point at a time until "W" fits two thirds of the
// width; below 8, LetterFont stays null and DrawTile draws no text.
int FontHeight=2*Height/3;

while (true)
{
if (FontHeight<8)
   return; // too small

LetterFont=new Font("Dialog", Font.BOLD, FontHeight);
g.setFont(LetterFont);
LFMetrics = g.getFontMetrics();
int W=LFMetrics.stringWidth("W");

// has to fit within two thirds of the width

if (W<=2*Width/3)
   break;

LetterFont=null;
FontHeight--;
}
LAdj=LFMetrics.getAscent()+LFMetrics.getLeading();

// Point digits are 51/80 of the letter size, so 20 gives 12.
int NumHeight=51*FontHeight/80;
NumberFont=new Font("Dialog", Font.BOLD,NumHeight);
g.setFont(NumberFont);
 NFMetrics = g.getFontMetrics();
NAdjX=3;
NAdjY=-3;

AsteriskFont= new Font("Monospaced", Font.BOLD, FontHeight+6);
 g.setFont(AsteriskFont);
  AFMetrics=g.getFontMetrics();
 AAdj=LAdj+2;  
  
}

void DrawTile(Graphics g,Rectangle R,boolean IsBlank)
{
CreateFonts(g,R);

Rectangle R2=new Rectangle(R);
R2.x++;
R2.width--;
R2.y++;
R2.height--;

Color DotColor=Color.black;

// Priority: moving, then an in-play board tile taking its square's color (background turns gray,
// wild turns darker yellow), then owner: player 0 gets TileColor, others TileColor2.
if (Moving)
   DotColor=InPlayColor;
else if (Location==CST_ON_BOARD)
        {
        if (InPlay)
          {
          DotColor=wwF.wwB.ColorForSquare(X,Y);           
          if (DotColor==wwF.BACK_COLOR)
             DotColor=InPlayColor;
          else if (DotColor==WildColor)
             DotColor=new Color(157,157,0);
          }
        else if (Player==0)
             DotColor=TileColor; // other color is 231 221 211
        else
             DotColor=TileColor2;
        }
     else if (Player==0)
             DotColor=TileColor; // other color is 231 221 211
          else
             DotColor=TileColor2;

g.setColor(DotColor);
g.fillRect(R2.x+1,R2.y+1,R2.width-R.x-2,R2.height-R.y-2);
CreateFonts(g,R2);

if (LetterFont==null)
   return;

char C;

// The IsBlank parameter shadows the field, so the caller decides whether an asterisk is drawn.
if (IsBlank)
  C='*';
else  
  C=Letter;

int SW;

if (C!='*')
  {
  g.setFont(LetterFont);
  SW=LFMetrics.stringWidth(Character.toString(C));
  }
else 
  {
  g.setFont(AsteriskFont);
  SW=AFMetrics.stringWidth(Character.toString(C));
  }

int X,Y;

// Centered on width minus x, as in CreateFonts; letters add one pixel before halving.
if (C!='*')
     X=R2.x+(R2.width-R2.x-SW+1)/2;
else
    X=R2.x+(R2.width-R2.x-SW)/2;

int Adj;

if (C!='*')
  Adj=LAdj;
else
  Adj=AAdj;

Y=R2.y+Adj;

// White text on in-play tiles, black otherwise.
if (InPlay)
   g.setColor(Color.white);
else
   g.setColor(Color.black);
   
g.drawString(Character.toString(C),X,Y);

if (NumberFont==null)
   return;

g.setFont(NumberFont);

// Blanks show 0 points.
if (!IsBlank)
   Y=Points;
else
   Y=0;

String S=Integer.toString(Y);

    // Y is reused as the baseline, 3 pixels above R2.height.
    Y=R2.height+NAdjY;

 X=R2.x+NAdjX;
g.drawString(S,X,Y);

}

}
