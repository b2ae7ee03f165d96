/*
 * Holds the full tile set for a word game in one linked list and tracks where each tile is: bag, a
 * player's tray or the board. InitializeList builds and shuffles the tiles, DrawLetter and the
 * Tray/Board/Bag moves change a tile's state, and the counting methods scan the whole list.
 * ToString and FromString turn the list into a comma-separated record string and back. Every
 * method is synchronized on this object, and every method that reads the list needs InitializeList
 * or FromString to have run first.
 */
import java.util.LinkedList;
import java.util.ListIterator;

public class wwTileList
{
	LinkedList<wwTile> TileList=null;

	int NextNumber;
	
	wwJFrame wwF;
	wwBoard wwB;
	
	wwTileList()
	{
	}

	synchronized void SetFrame(wwJFrame maine)
	{
		wwF = maine;
	}

	synchronized void SetBoard(wwBoard b)
	{
		wwB = b;
	}

	/**
	 * Resets numbering so the next tile created is number 1; the list stays null until
	 * InitializeList replaces it.
	 */
	synchronized void ClearAll()
	{
		TileList = null;
		NextNumber = 1;
	}
	
	/**
	 * Appends count identical tiles with consecutive numbers; only the tile numbered 1 gets the
	 * frame reference. TileList must be non-null.
	 */
	synchronized void AddLetters(int count,boolean isblank,char c,int points)
	{
		wwTile t;
		while ( count-- > 0)
		{
			t = new wwTile();
			if ( NextNumber == 1)
			{
				t.wwF =  wwF;
			}
			t.SetValues(NextNumber++,isblank,c,points);
			TileList.add(t);
		}
	}
	
	synchronized void InitializeList()
	{
		int i,n1,n2;
		wwTile t1,t2;
		// ClearAll must precede the AddLetters calls so tile numbers restart at 1 and the set runs
		// 1..94.
		ClearAll();
		TileList = new LinkedList<wwTile>();
		AddLetters( 12,true,'*',0 );
		AddLetters(  7,false,'A',1);
		AddLetters(  2,false,'B',4);
		AddLetters(  2,false,'C',2);
		AddLetters(  3,false,'D',2);
		AddLetters( 10,false,'E',1);
		AddLetters(  2,false,'F',5);
		AddLetters(  2,false,'G',3);
		AddLetters(  2,false,'H',3);
		AddLetters(  6,false,'I',1);
		AddLetters(  1,false,'J',8);
		AddLetters(  1,false,'K',6);
		AddLetters(  3,false,'L',2);
		AddLetters(  2,false,'M',3);
		AddLetters(  5,false,'N',1);
		AddLetters(  6,false,'O',1);
		AddLetters(  2,false,'P',3);
		AddLetters(  1,false,'Q',9);
		AddLetters(  6,false,'R',1);
		AddLetters(  4,false,'S',1);
		AddLetters(  5,false,'T',1);
		AddLetters(  3,false,'U',2);
		AddLetters(  1,false,'V',6);
		AddLetters(  2,false,'W',6);
		AddLetters(  1,false,'X',7);
		AddLetters(  2,false,'Y',5);
		AddLetters(  1,false,'Z',7);
		// Two passes over the 94 tiles; each pass swaps every position n1 with a random index n2,
		// which must fall within 0..93. When n2 equals n1 the loop retries without advancing, so
		// every position is swapped with a different one.
		i = 0;
		while ( i++ < 2)
		{
			n1 = 0;
			while ( n1 < 94)
			{
				n2 = wwF.RandomNumber(94) - 1;
				if ( n1 == n2)
					continue;
				t1 = TileList.get(n1);
				t2 = TileList.get(n2);
				TileList.set(n2,t1);
				TileList.set(n1,t2);
				n1++;
			}
		}
	}
	
	/**
	 * Returns the points of the first tile whose letter matches, or 0 if none does; blanks score 0
	 * as built.
	 */
	synchronized int GetPointsForLetter(char c)
	{
		wwTile t;
		ListIterator<wwTile> li = TileList.listIterator();
		while ( li.hasNext())
		{
			t = li.next();
			if ( t.Letter == c)
			{
				return t.Points;
			}
		}
		return 0;
	}
	
	synchronized int OpponentLetters()
	{
		int count=0;
		wwTile t;
		ListIterator<wwTile> li = TileList.listIterator();
		while ( li.hasNext())
		{
			t = li.next();
			// The opponent is taken as 1 minus the local player number, so players are numbered 0
			// and 1.
			if ( t.Location == wwTile.CST_IN_TRAY && t.Player == (1-wwF.MyPlayerNumber))
				count++;
		}
		return count;
	}
	
	synchronized int MyLetters()
	{
		int count=0;
		wwTile t;
		ListIterator<wwTile> li = TileList.listIterator();
		while ( li.hasNext())
		{
			t = li.next();
			if ( t.Location == wwTile.CST_IN_TRAY && t.Player == wwF.MyPlayerNumber)
				count++;
		}
		return count;
	}

	synchronized int TrayPoints(int playerno)
	{
		int points=0;
		wwTile t;
		ListIterator<wwTile> li = TileList.listIterator();
		while ( li.hasNext())
		{
			t = li.next();
			if ( t.Location == wwTile.CST_IN_TRAY && t.Player == playerno)
				points += t.Points;
		}
		return points;
	}
	
	synchronized int TilesInBag()
	{
		int count=0;
		wwTile t;
		ListIterator<wwTile> li = TileList.listIterator();
		while ( li.hasNext())
		{
			t = li.next();
			if ( t.Location == wwTile.CST_IN_BAG)
				count++;
		}
		return count;
	}

	/**
	 * A pass is allowed only while no tile is marked in play.
	 */
	synchronized boolean PassOk()
	{
		wwTile t;
		ListIterator<wwTile> li = TileList.listIterator();
		while ( li.hasNext())
		{
			t = li.next();
			if ( t.InPlay)
				return false;
		}
		return true;
	}

	/**
	 * Picks the j-th tile still in the bag and gives it to the local player. For example, with 5
	 * bag tiles and j = 3, the third bag tile in list order is taken. Returns 0 when the bag is
	 * empty; real tile numbers start at 1.
	 */
	synchronized int DrawLetter()
	{
		int i,j;
		int count = TilesInBag();
		if ( count <= 0)
			return 0;
		j = wwF.RandomNumber(count);
		i=0;
		wwTile t;
		ListIterator<wwTile> li = TileList.listIterator();
		while ( li.hasNext())
		{
			t = li.next();
			if ( t.Location == wwTile.CST_IN_BAG)
			{
				i++;
				if ( i >= j)
				{
					t.Location = wwTile.CST_IN_TRAY;
					t.Player = wwF.MyPlayerNumber;
					return t.Number;
				}
			}
		}
		return 0;
	}

	synchronized wwTile FindTileByNumber(int n)
	{
		wwTile t;
		ListIterator<wwTile> li = TileList.listIterator();
		while ( li.hasNext())
		{
			t = li.next();
			if ( t != null && t.Number == n)
			{
				return t;
			}
		}
		return null;
	}

	synchronized wwTile FindTileByXY(int x,int y)
	{
		wwTile t;
		ListIterator<wwTile> li = TileList.listIterator();
		while ( li.hasNext())
		{
			t = li.next();
			if ( t.Location == wwTile.CST_ON_BOARD &&
					 t.X == x && t.Y == y)
			{
				return t;
			}
		}
		return null;
	}

	/**
	 * tnumb must be an existing tile number, since the found tile is used directly.
	 */
	synchronized void TrayToBoard(int tnumb,int x,int y,boolean inplay)
	{
		wwTile t;
		t = FindTileByNumber(tnumb);
		t.Location = wwTile.CST_ON_BOARD;
		t.InPlay = inplay;
		t.X = x;
		t.Y = y;
	}

	synchronized void BoardToTray(int tnumb)
	{
		wwTile t;
		t = FindTileByNumber(tnumb);
		t.Location = wwTile.CST_IN_TRAY;
		t.InPlay = false;
	}

	/**
	 * A tile back in the bag belongs to no player (-1) and is no longer in play.
	 */
	synchronized void TrayToBag(int tnumb)
	{
		wwTile t;
		t = FindTileByNumber(tnumb);
		t.Location = wwTile.CST_IN_BAG;
		t.Player = -1;
		t.InPlay = false;
	}

	/**
	 * Writes ten comma-terminated fields per tile: number, location, player, blank, in-play,
	 * letter, points, play, X, Y. Booleans become 1 or 0, so one record looks like
	 * "12,L,-1,0,0,E,1,0,0,0," with L the location code.
	 */
	synchronized String ToString()
	{
		int ib,ip;
		String line="";
		String all="";

		wwTile t;
		ListIterator<wwTile> li = TileList.listIterator();
		while ( li.hasNext())
		{
			t = li.next();
			if ( t.IsBlank)
				ib = 1; else ib = 0;
			if ( t.InPlay)
				ip = 1; else ip = 0;
			line = String.format("%d,%d,%d,%d,%d,%c,%d,%d,%d,%d,",
					 t.Number,
					 t.Location,		  // location
					 t.Player,		  // player
					 ib,ip,	// blank, inplay
					 t.Letter,   // letter
					 t.Points,     // Points
  				     t.Play,        // Play Number
				     t.X,           // X 0-24
				     t.Y);          //Y 0-24
			all = all + line;
		}
		return all;
	}

	synchronized void FromString(String all)
	{
		int q=0,r=0,v,k;
		boolean tf;
		char c;
		String s2;

		// Rebuilds the 94-tile list first, then overwrites each tile in list order with one parsed
		// record, so the input must hold one record per tile.
		InitializeList();
		wwTile t;
		ListIterator<wwTile> li = TileList.listIterator();
		while ( li.hasNext())
		{
			t = li.next();
			for(k=0;k<=9;k++)
			{
				// r marks the start of a field and q scans from r+1 to its comma, so every field
				// is at least one character long. The q++ at the end steps past the comma to start
				// the next field.
				r = q;
				q = r+1;
				while ( all.charAt(q) != ',')
					q++;
				if ( k == 5)
				{
					// The letter field is taken as the single character at the field start.
					c = all.charAt(r);
					t.Letter = c;
				}
				else
				{
					s2 = all.substring(r,q);
					v = wwF.GetInt(s2);
					if ( k == 0)
						t.Number = v;
					else if ( k == 1)
						t.Location = v;
					else if ( k == 2)
						t.Player = v;
					else if ( k == 3 || k == 4)
					{
						if ( v == 1)
							tf = true;
						else
							tf = false;
						if ( k == 3)
							t.IsBlank = tf;
						else
							t.InPlay = tf;
					}
					else if ( k == 6)
						t.Points = v;
					else if ( k == 7)
						t.Play = v;
					else if ( k == 8)
						t.X = v;
					else if ( k == 9)
						t.Y = v;
					else
						wwF.ShowMessageBox("Bad List");
				}
				q++;
			}

		}
	}
}
