import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ListIterator;

// This class manages the game board. This includes drawing the board,
// accepting letter tiles, checking letter placements, and scoring.

public class wwBoard
{
  // Modes. 
  static final int MODE_PRACTICE = 1;
  static final int MODE_PLAY_OPPONENT = 2;
  static final int MODE_WATCHING = 3;

  static final int STATUS_GETTING_STARTED = 1;  // User is getting set up to play.
  static final int STATUS_MY_MOVE = 2;          // It is this users turn to move.
  static final int STATUS_OPPONENTS_MOVE = 3;   // It is the opponents turn to move.
  static final int STATUS_OPPONENT_REVIEW = 4;  // User is still reviewing the opponents previous play.
  static final int STATUS_REVIEWING_PLAY = 5;   // User is reviewing their own latest play.
  static final int STATUS_CHALLENGE = 6;        // Waiting for a response to a challenge.
  static final int STATUS_GAME_OVER = 7;        // When there are no more available moves.
  static final int STATUS_WAITING_ANSWER = 8;   // When there is a question posed, and an answer needed.

  // Define a few board values. This is the access of the special squares.
  static final int NO_USE = 0;
  static final int TRIPLE_WORD = 1;
  static final int DOUBLE_WORD = 2;
  static final int TRIPLE_LETTER = 3;
  static final int DOUBLE_LETTER = 4;
  static final int BLANK_HOLE = 5;
  static final int LOSE_20_POINTS = 6;

  // Encode: Triple Word = 1, Double Word = 2, Triple Letter = 3, Double Letter = 4,
  // Hole = 5, Lose 20 points = 6, No use = 0.
  // The grid array contains the decoder of what is what.
  static final int GRID_SIZE = 15;
  /**
   * Square types as set by SetGrid, one of the constants above, indexed [x][y].
   */
  int Grid[][] = new int[GRID_SIZE][GRID_SIZE];

  // Track each square on the board, and the tile on each square.
  Rectangle Squares[][] = new Rectangle[GRID_SIZE][GRID_SIZE];
  /**
   * Rebuilt on every CheckTilePlacements call; it holds both earlier tiles and tiles of the
   * current play.
   */
  wwTile Tiles[][] = new wwTile[GRID_SIZE][GRID_SIZE];

  // Original size given to us (the top left is the x,y)
  int Height;
  int Width;

  // Actual size used (the width and length is the right and bottom boundary)
  int HeightUsed;
  int WidthUsed;

  // Display word and score
  Font ScoreFont;
  FontMetrics ScoreFontMetrics;

  // Index into the tile list of the moving tile or 0 if no tile being moved.
  int MovingTile;

  // Last rectangle we were dragging (update once we find this new one).
  Rectangle LastDragRect;
  Point LastPoint;

  // The tile being dragged.
  int DragTile;

  wwJFrame wwF;  // Pointer up to this global frame.

  wwBoard TheBoard;

  // Game mode and status.
  int Mode, Status;

  int Host;      // Is this the host or client for these boards. 0 = not set.

  int NextPlay;  // Number of the next play we are doing.

  void SetFrame( wwJFrame frame )
  {
    wwF = frame;
  }

  wwBoard()
  {
    SetGrid();
    ScoreFont = null;
    TheBoard = this;
    Host = 0;
    Start();
  }

  // Reset the board state for a new game.
  void Start()
  {
    Status = 0;
    MovingTile = 0;
    NextPlay = 1;
    Mode = 0;
  }


  // Set our variableized grid defaults. There are certain default areas of the board for special
  // pieces.
  void SetGrid()
  {
    int dx, dy;

    // The basic approach here is to set some defaults, and only alter them based on the
    // existing default rules. This makes defining the grid much easier.
    for( int x=0; x<GRID_SIZE; x++ )
    {
      // The tests below are ordered and the first match wins. The corner (7,7) and the (7,6) holes
      // must come before the general dx >= 6 && dy >= 6 rule, or they would become NO_USE.
      for( int y=0; y<GRID_SIZE; y++ )
      {
        // Distance from the center square.
        dx = Math.abs(x-7);
        dy = Math.abs(y-7);

        // { 0 = No use, 1 = Triple Word, 2 = Double Word, 3 = Triple Letter,
        //        4 = Double Letter, 5 = Hole, 6 = Lose 20 points,
        // }
        if( dx == 6 && dy == 6 )
          Grid[x][y] = NO_USE;
        else if( dx == 7 && dy == 7 )
          Grid[x][y] = DOUBLE_WORD;
        else if( (dx == 7 && dy == 6) || (dy == 7 && dx == 6) )
          Grid[x][y] = BLANK_HOLE;
        else if( dx >= 6 && dy >= 6 )
          Grid[x][y] = NO_USE;
        else if( dx == 7 && dy >= 5 )
          Grid[x][y] = NO_USE;
        else if( dy == 7 && dx >= 5 )
          Grid[x][y] = NO_USE;
        else if( dx == 0 && dy == 0 )
          Grid[x][y] = DOUBLE_WORD;
        else if( (dx == 7 && dy == 0) || (dy == 7 && dx == 0) || 
            (dx == 6 && dy == 5) || (dx == 5 && dy == 6) )
          Grid[x][y] = TRIPLE_WORD;
        else if( (dx == 7 && dy == 4) || (dy == 7 && dx == 4) )
          Grid[x][y] = TRIPLE_LETTER;
        else if( dx == dy && dx > 2 && dy > 2 && dx < 5 && dy < 5 )
          Grid[x][y] = DOUBLE_WORD;
        else if( dx == dy && dx == 2 && dy == 2 )
          Grid[x][y] = TRIPLE_LETTER;
        else if( dx == dy && dx == 1 && dy == 1 )
          Grid[x][y] = DOUBLE_LETTER;
        else if( (dx == 4 && dy == 1) || (dy == 4 && dx == 1) )
          Grid[x][y] = BLANK_HOLE;
        else if( (dx == 6 && dy == 2) || (dy == 6 && dx == 2) )
          Grid[x][y] = DOUBLE_LETTER;
        else if( (dx == 4 && dy == 0) || (dy == 4 && dx == 0) )
          Grid[x][y] = LOSE_20_POINTS;
        else if( (dx == 5 && dy == 0) || (dy == 5 && dx == 0) )
          Grid[x][y] = BLANK_HOLE;
        else if( (dx == 3 && dy == 0) || (dy == 3 && dx == 0) )
          Grid[x][y] = DOUBLE_LETTER;
        else
        {
          Grid[x][y] = NO_USE;
        }        
      }
    }
  }


  // Figure out a rectangle match. Return a point to the match if found, otherwise null.
  Point FindRect( int mx, int my )
  {
    // FigureRects must have run first, or the Squares entries are null. Edges are inclusive, so a
    // pixel on a shared edge matches the lower index first.
    int x, y;

    for( x=0; x<GRID_SIZE; x++ )
    {
      for( y=0; y<GRID_SIZE; y++ )
      {
        // Width and height are the right and bottom edges here, not sizes.
        if( mx >= Squares[x][y].x && mx <= Squares[x][y].width && 
          my <= Squares[x][y].height && my >= Squares[x][y].y )
        {
          return new Point(x,y);
        }
      }
    }
    return null;
  }


  // Lay out the squares of the board within the given rectangle.
  void FigureRects( Rectangle r )
  {
    int x, y, dx, dy, nx, ny;
    Rectangle ru;

    ru = new Rectangle(r);
    ru.x += 2;
    ru.width -= 4;
    ru.y += 2;
    ru.height -= 2;

    // Squares are all the same size. For example, r.width 604 gives ru.width 600 and dx 40, so
    // WidthUsed becomes 15*40+6 = 606.
    dx = ru.width/GRID_SIZE;
    dy = ru.height/GRID_SIZE;

    for( x=0; x<GRID_SIZE; x++ )
    {
      nx = ru.x+x*dx;
      for( y=0; y<GRID_SIZE; y++ )
      {
        ny = ru.y+y*dy;
        // Width and height hold the right and bottom boundaries.
        Squares[x][y] = new Rectangle(nx,ny,nx+dx,ny+dy);
      }
    }

    WidthUsed = GRID_SIZE*dx + 6;
    HeightUsed = GRID_SIZE*dy + 6;
  }


  // Return to our user the right size used for this board.
  Dimension GetUsed()
  {
    Dimension d;

    d = new Dimension(WidthUsed,HeightUsed);
    return d;
  }


  // Center text in a line between the given left to right (x1&x2) pixel coordinates.
  void CenterText( Graphics g, String text, int x1, int x2, int y )
  {
    int w, x;

    w = ScoreFontMetrics.stringWidth(text);
    // x2 is the right edge. For example, x1 10, x2 50 and a 20-pixel string give x = 20.
    x = (x1+x2-w)/2;
    g.drawString(text,x,y);
  }


  // Place three lines of text centered within the given rectangle.
  void PlaceText( Graphics g, Rectangle r,
    String t1, String t2, String t3 )
  {
    int x1, x2, y, h, l, t;

    x1 = r.x;
    x2 = r.width;
    h = ScoreFontMetrics.getAscent();
    l = ScoreFontMetrics.getLeading();
    // The block height is three ascents plus four gaps of leading+1.
    t = 3*h + 4*(l+1);
    y = r.y + h + l + 1;  // Top of square plus 1 for frame width.
    // Text is centred vertically only when it fits; otherwise it starts at the top of the square.
    if( t < r.height-r.y )
      y += ( (r.height-r.y)-t-1 )/2;
    CenterText(g,t1,x1,x2,y);
    y += h + l;
    CenterText(g,t2,x1,x2,y);
    y += h + l;
    CenterText(g,t3,x1,x2,y);
  }


  // Try to create a font that will let us write the text in the given square.
  void CreateScoreFont( Graphics g, Rectangle r )
  {
    int height, width, h;

    height = r.height-r.y/3;  // Starting size, reduced until the text fits.

    // Shrinks one point at a time until " DOUBLE " fits the width and three lines fit the height.
    for( ;; )
    {
      if( height < 6 )
        break;
      ScoreFont = new Font("Dialog",Font.BOLD,height);
      g.setFont(ScoreFont);
      ScoreFontMetrics = g.getFontMetrics();
      width = ScoreFontMetrics.stringWidth(" DOUBLE ");  // Longest word we need to fit in
      if( width > r.width-r.x )
      {
        height--;
        continue;
      }

      h = 3*ScoreFontMetrics.getAscent() + 4*(ScoreFontMetrics.getLeading()+1);  
      if( h > r.height-r.y )
      {
        height--;
        continue;
      }
      break;
    }
    // A null font makes DrawBoard fill squares without any text.
    if( height < 6 )  // Not worth it at this point.
      ScoreFont = null;
  }


  // Our square colors.
  Color tw = new Color(200,100,0);
  Color df = new Color(225,133,9);
  Color dw = new Color(60,175,115);
  Color tl = new Color(132,132,255);
  Color dl = new Color(60,115,175);
  Color bh = new Color(255,255,90);
  Color l20 = new Color(200,0,0);

  boolean ScoreValid;
  String ScoreInfo;
  int Words;
  int TilesPlayed;
  int TilePoints;
  float ReturnOnTP;
  int TotalScore;
  int Score;
  int LostPoints;
  int LostXY;

  // Return the color we expect for this square.
  public Color ColorForSquare( int x, int y )
  {
    Color color;

    switch( Grid[x][y] )
    {
      case LOSE_20_POINTS:
        color = l20;
        break;
      case BLANK_HOLE:
        color = wwTile.WildColor;
        break;
      case DOUBLE_LETTER:
        color = dl;
        break;
      case TRIPLE_LETTER:
        color = tl;
        break;
      case DOUBLE_WORD:
        color = dw;
        break;
      case TRIPLE_WORD:
        color = tw;
        break;
      case NO_USE:
      default:
        color = wwF.BACK_COLOR;
        break;
    }
    return color;
  }


  // Draw the board.
  void DrawBoard( Graphics g, Rectangle rb )
  {
    String t1, t2, t3;
    Color color;
    int x, y;
    Rectangle rs;

    // One font is enough because FigureRects makes every square the same size.
    CreateScoreFont(g,Squares[0][0]);

    for( x=0; x<GRID_SIZE; x++ )
    {
      for( y=0; y<GRID_SIZE; y++ )
      {
        t2 = "THE";  // Most could have this. If needed, otherwise set below.
        rs = Squares[x][y];
        color = ColorForSquare(x,y);

        switch( Grid[x][y] )
        {
          case TRIPLE_WORD:
            t1 = "TRIPLE";
            t3 = "WORD";
            break;
          case DOUBLE_WORD:
            t1 = "DOUBLE";
            t3 = "WORD";
            break;
          case TRIPLE_LETTER:
            t1 = "TRIPLE";
            t3 = "LETTER";
            break;
          case DOUBLE_LETTER:
            t1 = "DOUBLE";
            t3 = "LETTER";
            break;
          case BLANK_HOLE:
            t1 = "TURN";
            t2 = "TO";
            t3 = "WILD";
            break;
          case LOSE_20_POINTS:
            t1 = "LOSE";
            t2 = "20 ON";
            t3 = "PLAY";
            break;
          case NO_USE:
          default:
            t3 = t2 = t1 = "";
            g.setColor(Color.black);
            g.drawRect(rs.x,rs.y,rs.width-rs.x,rs.height-rs.y);
            // NO_USE squares are only outlined, not filled or labelled.
            continue;
        }
        g.setColor(color);
        g.fillRect(rs.x,rs.y,rs.width-rs.x,rs.height-rs.y);

        if( t3.length() < 1 || ScoreFont == null )
          continue;

        // The reference comparison works because ColorForSquare hands back the wwTile.WildColor
        // object itself for holes.
        if( color != wwTile.WildColor )
          g.setColor(Color.white);
        else
          g.setColor(Color.black);
        PlaceText(g,Squares[x][y],t1,t2,t3);

        g.setColor(Color.darkGray);
        g.drawRect(rs.x,rs.y,rs.width-rs.x,rs.height-rs.y);
      }
    }
  }


  // Draw all the tiles on the board.
  void DrawBoardTiles( Graphics g, wwTileList tl )
  {
    ListIterator<wwTile> li;
    wwTile tile;
    int x, y;
    boolean show_as_blank;
    Rectangle r;

    for( li=tl.TileList.listIterator(); li.hasNext(); )
    {
      tile = li.next();
      if( tile.Location != wwTile.CST_ON_BOARD )
        continue;
      x = tile.X;
      y = tile.Y;
      // A tile on a hole square is drawn as a blank, matching ScoreIt, which gives it no letter
      // points.
      if( Grid[x][y] == BLANK_HOLE )
        show_as_blank = true;
      else
        show_as_blank = false;
      r = Squares[x][y];
      tile.DrawTile(g,r,show_as_blank);
    }
  }


  // Given coordinates return a board tile.
  wwTile FindSquare( Point p, Rectangle r, Point b )
  {
    // r and b are outputs. r.x stays -1 when no square is hit, and b is only set on success. A
    // square can be found with no tile on it, so a null return does not mean r is unset.
    int x, y, i;

    // Initial rectangle (in case nobody found in this position).
    r.x = -1;

    // The column is found along row 0, and the row along column 0 further down, which relies on
    // the uniform layout. Using width-1 gives a boundary pixel to the next square.
    for( i=-1; ++i<GRID_SIZE; )
    {
      if( p.x < Squares[i][0].x )
        return null;
      if( p.x > Squares[i][0].width-1 )
      {
      }
      else
        break;
    }
    // Leaving the loop without a break leaves i at GRID_SIZE.
    if( i >= GRID_SIZE )
      return null;
    x = i;
    for( i=-1; ++i<GRID_SIZE; )
    {
      if( p.y < Squares[0][i].y )
        return null;
      if( p.y > Squares[0][i].height-1 )
      {
      }
      else
        break;
    }
    if( i >= GRID_SIZE )
      return null;

    y = i;

    b.x = x;
    b.y = y;

    r.x = Squares[x][y].x;
    r.y = Squares[x][y].y;
    r.width = Squares[x][y].width;
    r.height = Squares[x][y].height;
    return wwF.TList.FindTileByXY(x,y);
  }


  // Looking at the tiles, their position and so forth, determine if their
  // placements and so forth look okay.
  boolean CheckTilePlacements( boolean message )
  {
    wwTile tile;
    ListIterator<wwTile> li;
    String error;
    boolean touches;
    int x, y, minx, maxx, miny, maxy, p1, p2;
    int notinplay, inplay;

    x = y = 0;
    error = "";
    // Scoring fields are cleared first, so after a false return ScoreValid is false and the counts
    // are zero.
    ScoreValid = false;
    Words = TilePoints = TilesPlayed = LostPoints = Score = TotalScore = 0;
    LostXY = 0;

    // Check that they are in one horizontal or vertical row
    minx = miny = 1000;
    maxx = maxy = -1;

    // Make a 2 dimension grid of tiles we can access more quickly.
    for( x=-1; ++x<GRID_SIZE; )
      for( y=-1; ++y<GRID_SIZE; )
        Tiles[x][y] = null;

    // Place each tile on the board into the grid, and find the extent of the new play.
    notinplay = inplay = 0;
    for( li=wwF.TList.TileList.listIterator(); li.hasNext(); )
    {
      tile = li.next();
      if( tile.Location != wwTile.CST_ON_BOARD )
        continue;
      Tiles[tile.X][tile.Y] = tile;
      if( tile.InPlay == false )
      {
        notinplay++;
        continue;
      }
      inplay++;
      TilesPlayed++;
      TilePoints += tile.Points;
      if( tile.X < minx )
        minx = tile.X;
      if( tile.Y < miny )
        miny = tile.Y;
      if( tile.X > maxx )
        maxx = tile.X;
      if( tile.Y > maxy )
        maxy = tile.Y;
    }

    if( minx >= GRID_SIZE )
      error = "No letters placed on the board.";
    else if( wwF.NoChecks == false )
    {
      // An initial play must cover the center square.
      if( notinplay == 0 )
      {
        // notinplay == 0 means there are no earlier tiles on the board, so this is the first play.
        tile = wwF.TList.FindTileByXY(7,7);
        if( tile == null )
          error = "First play must cover center square.";
      }

      // If we get past the first play check, run these checks off!
      if( error.length() < 1 )
      {
        // A single tile has minx == maxx and miny == maxy, so it passes and both gap checks below
        // run. Earlier tiles may fill gaps because Tiles holds all board tiles.
        if( minx != maxx && miny != maxy )
          error = "Letters are not in a vertical or horizontal line.";
        else
        {
          if( minx == maxx )
          {
            for( y=miny; y<=maxy; y++ )
              if( Tiles[minx][y] == null )
                error = "Uncovered squares within your play.";
          }
          if( miny == maxy )
          {
            for( x=minx; x<=maxx; x++ )
              if( Tiles[x][miny] == null )
                error = "Uncovered squares within your play.";
          }
        }
      }
    }
    // message only controls the dialog; the result is false either way.
    if( error.length() > 0 )
    {
      if( message )
        wwF.ShowMessageBox(error);
      return false;
    }

    // Make sure the word touches something if it isn't the first play.
    touches = false;
    for( x=minx; x<=maxx; x++ )
    {
      for( y=miny; y<=maxy; y++ )
      {
        if( x > 0 && Tiles[x-1][y] != null && Tiles[x-1][y].InPlay == false )
          touches = true;
        if( x < GRID_SIZE-1 && Tiles[x+1][y] != null && Tiles[x+1][y].InPlay == false )
          touches = true;
        if( y > 0 && Tiles[x][y-1] != null && Tiles[x][y-1].InPlay == false )
          touches = true;
        if( y < GRID_SIZE-1 && Tiles[x][y+1] != null && Tiles[x][y+1].InPlay == false )
          touches = true;
      }
    }
    // The first play and the NoChecks mode are exempt from having to attach.
    if( wwF.NoChecks == false && notinplay > 0 && touches == false )
    {
      if( message )
        wwF.ShowMessageBox("Your play does not attach to tiles on the board.");
      return false;
    }

    // Extend the play over adjoining tiles and score it from the opposite corners.
    if( minx == maxx )
    {
      // Extends the run over adjoining earlier tiles. For a single tile, a vertical extension
      // makes miny != maxy, so the horizontal extension is skipped.
      for( ;miny > 0 && Tiles[minx][miny-1] != null; miny-- )
        ;
      for( ; maxy < GRID_SIZE-1 && Tiles[minx][maxy+1] != null; maxy++ )
        ;
    }
    if( miny == maxy )
    {
      for( ; minx > 0 && Tiles[minx-1][miny] != null; minx-- )
        ;
      for( ; maxx < GRID_SIZE-1 && Tiles[maxx+1][miny] != null; maxx++ )
        ;
    }
    // The main word is counted even when it is a single letter.
    TotalScore = ScoreIt(minx,miny,maxx,maxy);
    Words++;

    // For each newly played tile, score any word it forms in the opposite direction.
    if( minx == maxx )
    {
      for( y=miny; y<=maxy; y++ )
      {
        // Only newly placed tiles create cross words; NoChecks may leave gaps in the span.
        if( Tiles[minx][y] == null || Tiles[minx][y].InPlay == false )
          continue;

        for( p1=minx; p1>0 && Tiles[p1-1][y] != null; p1-- )
          ;
        for( p2 = minx; p2<GRID_SIZE-1 && Tiles[p2+1][y] != null; p2++ )
          ;
        // With no neighbours on either side there is no cross word to score.
        if( p1 == p2 )
          continue;
        TotalScore += ScoreIt(p1,y,p2,y);
        Words++;
      }
    }
    else
    {
      for( x=minx; x<=maxx; x++ )
      {
        if( Tiles[x][miny] == null || Tiles[x][miny].InPlay == false )
          continue;

        for( p1=miny; p1>0 && Tiles[x][p1-1] != null; p1-- )
          ;
        for( p2 = miny; p2<GRID_SIZE-1 && Tiles[x][p2+1] != null; p2++ )
          ;
        if( p1 == p2 )
          continue;
        TotalScore += ScoreIt(x,p1,x,p2);
        Words++;
      }
    }
    // Lose-20 charges gathered across all ScoreIt calls are taken off once, here.
    TotalScore -= LostPoints;
    ScoreValid = true;

    // Fix up the tile points not to be 0, so that we get some type of ROI value.
    if( TilePoints == 0 )
      TilePoints = 1;

    // Create the information we should display here.
    float f = (float)TotalScore/TilePoints;
    ScoreInfo = new StringBuilder("  Points: ").append(Integer.toString(TotalScore)).append("   Words: ").append(Integer.toString(Words)).append("   Tile Points Multiplier: ").append(String.format("%.2f",f)).toString();
    return true;
  }

  // We have a word from minx,miny to maxx,maxy. Do the scoring now.
  int ScoreIt( int minx, int miny, int maxx, int maxy )
  {
    wwTile w;
    int x, y, played, lost_points, score, word_mult, letters;

    x = y = played = lost_points = score = letters = 0;
    word_mult = 1;
    for( x=minx; x<=maxx; x++ )
      for( y=miny; y<=maxy; y++ )
      {
        w = Tiles[x][y];
        if( w == null )
          continue;
        // Tiles on hole squares add no letter points. Earlier tiles add face value only, since
        // premiums below apply just to tiles in play.
        if( Grid[x][y] != BLANK_HOLE )
          letters += (w.Points);
        if( Tiles[x][y].InPlay == false )
          continue;
        played++;
        switch( Grid[x][y] )
        {
          case NO_USE:
            break;
          case TRIPLE_WORD:
            // Word multipliers compound, so two double-word squares give 4x.
            word_mult *= 3;
            break;
          case DOUBLE_WORD:
            word_mult *= 2;
            break;
          case TRIPLE_LETTER:
            // This adds twice more on top of the face value already counted, giving 3x.
            letters += 2*(w.Points);
            break;
          case DOUBLE_LETTER:
            letters += w.Points;
            break;
          default:
            break;
        }
        if( Grid[x][y] != LOSE_20_POINTS )
          continue;

        // We only lose 20 points one time per square. And one occurs for each direction it
        // is scored. Thus we need to keep track of each point at which the lost points
        // were charged, one bit per x+y.
        if( (LostXY & (1 << (x+y))) == 0 && lost_points < 40 )
        {
          LostXY |= 1 << (x+y);
          lost_points += 20;
        }
      }
    // For example, letters 5+1+3 with one new tile on a double word give 18.
    score = word_mult*letters;
    // The bonus applies when seven new tiles lie in this one word.
    if( played == 7 )
      score += 40;

    // This sets the global score used in the evaluation.
    Score = score;
    LostPoints += lost_points;
    return score;
  }


  // We have just finalized the word; reset things.
  void FinalizePlay()
  {
    wwTile tile;
    ListIterator<wwTile> li;

    for( li=wwF.TList.TileList.listIterator(); li.hasNext(); )
    {
      tile = li.next();
      if( tile.Location != wwTile.CST_ON_BOARD )
        continue;
      if( tile.InPlay == false )
        continue;
      // Cleared tiles count as earlier tiles in the next check, for attaching and for the
      // first-play rule.
      tile.InPlay = false;
    }
  }
}
