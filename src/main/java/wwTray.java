/*
 * Manages the local player's tray as nine slots holding tile numbers, where 0 marks an empty slot;
 * the last two slots are spares. SetUp must run first, because it allocates the arrays and lays
 * out slot rectangles from the frame's tile area and the board square size. The tray methods move
 * tiles between tray, board and bag through the shared wwTileList and keep the slot numbers in
 * step with each tile's location.
 */
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ListIterator;

public class wwTray
{
	wwTray()
	{

	}
	
	int nSlots=9; // actually 7, 2 extra for when shuffling
	
	wwJFrame wwF;
	wwBoard wwB;
	wwTileList TList;
	
	Rectangle TileArea;
	
	Rectangle Slots[];
	int TNumber[];
	int SavedTNumber[];
	
	int Gap,Wide,Tall;

	public void SaveStuff()
	{
		int i;
		// i starts at -1 and is pre-incremented by the test, so the body runs for i = 0..nSlots-1.
		for(i=-1;i++<nSlots-1;)
			SavedTNumber[i] = TNumber[i];
	}

	public void RecoverStuff()
	{
		int i;
		for(i=-1;i++<nSlots-1;)
			TNumber[i] = SavedTNumber[i];
	}
	
	public void SetUp(wwJFrame wwf)
	{
		wwF = wwf;
		wwB = wwf.wwB;
		TList = wwf.TList;
		Slots = new Rectangle[nSlots];
		TNumber = new int[nSlots];
		SavedTNumber = new int[nSlots];
		SetRects();
	}

	public void SetRects()
	{
		int i;
		int x,y,w,dif;

		i=-1;

		TileArea = new Rectangle(wwF.TileArea);
		// Board squares and slots store their right and bottom edges in width and height, so the
		// tile size is the edge minus the origin, less a 4-pixel margin.
		Wide = wwB.Squares[0][0].width  - wwB.Squares[0][0].x - 4;
		Tall = wwB.Squares[0][0].height - wwB.Squares[0][0].y - 4;
		
		w = nSlots * Wide;
		// The spare width is spread over the eight gaps, and the remainder centres the row. For
		// example, an area 400 wide with tiles 30 wide gives w = 270, Gap = 124/8 = 15 and dif =
		// 10, so the row shifts 5 pixels right.
		Gap = (TileArea.width - w - 6) / (nSlots - 1);
		dif = (TileArea.width - w - ((nSlots - 1) * Gap));
	    TileArea.x += (dif/2);  // shift it over
	    
		x = TileArea.x;
		y = TileArea.y +  (TileArea.height - Tall)/2;
		
		while (i++ < nSlots - 1)
		{
			Slots[i] = new Rectangle(x,y,x+Wide,y+Tall);
			x += Wide + Gap;
		}
	}
	
	public void BuildTrayFromBag()
	{
		int i;
		
		i=-1;
		while ( i++ < nSlots-1)
			TNumber[i] = 0;
		
		wwTile t;
		ListIterator<wwTile> li = TList.TileList.listIterator();
		while ( li.hasNext())
		{
			t = li.next();
			if (    (t.Location == wwTile.CST_ON_BOARD) ||
					(t.Location == wwTile.CST_IN_BAG) ||
					(t.Player != wwF.MyPlayerNumber))
				continue;
			PlaceTile(t.Number);
		}
	}
	
	/**
	 * Fills the first empty slot; if all nine are full, the tile is not recorded.
	 */
	public void PlaceTile(int tnumb)
	{
		int i;
		i=-1;
		while ( i++ < nSlots - 1)
		{
			if ( TNumber[i] == 0)
			{
				TNumber[i] = tnumb;
				return;
			}
		}
	}
	
	/**
	 * Draws from the bag until seven slots are occupied or the bag runs out.
	 */
	public void FillTray()
	{
		int n,i;
		i=-1;
		n=0;
		while (i++ < nSlots - 1)
			if ( TNumber[i] != 0)
				n++;
		if ( n == 7)
			return;
		int bag = TList.TilesInBag();
		if ( bag == 0)
			return;
		while ( bag > 0 && n < 7)
		{
			bag--;
			n++;
			int t = TList.DrawLetter();
			PlaceTile(t);
		}
	}
	
	public void Shuffle()
	{
		int i,j,t1,t2;
		i=-1;
		// Only slots 0..6 are shuffled. An empty slot first takes a tile from spare slot 8, then
		// from slot 7, and is then swapped with random index j, which must fall within 0..6.
		while (++i < nSlots - 2)   // don't shuffle from the spare end slots
		{
			t1 = TNumber[i];
			
			if ( t1 == 0 && TNumber[nSlots - 1] != 0)
			{
				TNumber[i] = TNumber[nSlots - 1];
				TNumber[nSlots - 1] = 0;
				t1 = TNumber[i];
			}

			if ( t1 == 0 && TNumber[nSlots - 2] != 0)
			{
				TNumber[i] = TNumber[nSlots - 2];
				TNumber[nSlots - 2] = 0;
				t1 = TNumber[i];
			}

			j = wwF.RandomNumber(nSlots-2) - 1;
			if ( i == j)
				continue;
			t2 = TNumber[j];
			TNumber[i] = t2;
			TNumber[j] = t1;
		}
	}

	public void DrawTiles(Graphics g)
	{
		int i;
		wwTile t;
		i=-1;
		while (i++ < nSlots - 1)
		{
			if ( TNumber[i] == 0)
				continue;
			t = TList.FindTileByNumber(TNumber[i]);
			if ( t != null)
				t.DrawTile(g,Slots[i],false);
		}
	}

	/**
	 * Replaces the tray with the letters of s: in-play tiles come back, every tray tile goes to
	 * the bag, and for each character the first bag tile with that letter is taken. Characters
	 * with no tile left in the bag are skipped.
	 */
	public void DrawTray(String s)
	{
		int i;
		char c;
		i = -1;
		ReturnToTray();
		s = s.toUpperCase();
		while ( i++ < nSlots - 1)
		{
			if ( TNumber[i] == 0)
				continue;
			TList.TrayToBag(TNumber[i]);
			TNumber[i] = 0;
		}
		int len = s.length();
		i=-1;
		wwTile t;
		while ( ++i < len)
		{
			c = s.charAt(i);
			ListIterator<wwTile> li = TList.TileList.listIterator();
			while ( li.hasNext())
			{
				t = li.next();
				if ( t.Location == wwTile.CST_IN_BAG &&
					 t.Letter == c )
				{
					t.Location = wwTile.CST_IN_TRAY;
					t.Player = wwF.MyPlayerNumber;
					PlaceTile(t.Number);
					break;
				}
			}
		}
	}
	
	public void ReturnToTray()
	{
		wwTile t;
		ListIterator<wwTile> li = TList.TileList.listIterator();
		while ( li.hasNext())
		{
			t = li.next();
			if ( t.Location == wwTile.CST_ON_BOARD &&
				 t.InPlay == true)
			{
				TList.BoardToTray(t.Number);
				PlaceTile(t.Number);
			}
		}
	}
	
	/**
	 * Tiles go back to the bag before refilling, so FillTray can draw the same tiles again.
	 */
	public void TradeTiles()
	{
		int i;
		
		ReturnToTray();

		i = -1;
		while (i++ < nSlots - 1)
		{
			if ( TNumber[i] == 0)
				continue;
			TList.TrayToBag(TNumber[i]);
			TNumber[i] = 0;
		}
		FillTray();
	}
	
	/**
	 * All slots share slot 0's top and bottom, so y is checked once. A point lying in a gap before
	 * slot i returns -1.
	 */
	public int FindSlot(Point s)
	{
		int i;
		i = -1;
		if ( s.y < Slots[0].y || s.y > Slots[0].height)
			return -1;
		while (i++ < nSlots-1)
		{
			if ( s.x < Slots[i].x)
				return -1;
			if ( s.x <= Slots[i].width)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the first slot starting right of the point, that is, the slot the point
	 * lies before. A point past the last slot but inside the area returns nSlots-1.
	 */
	public int FindGap(Point s)
	{
		int i;
		i = -1;
		if ( s.y < Slots[0].y || s.y > Slots[0].height)
			return -1;
		while (i++ < nSlots-1)
		{
			if ( s.x < Slots[i].x)
			{
				return i;
			}
		}
		if ( s.x < wwF.TileArea.x + TileArea.width)
			return nSlots-1;
		return -1;
	}
}
