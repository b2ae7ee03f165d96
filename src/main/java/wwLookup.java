/*
 * Checks a word against three online dictionaries and reports, for each one, whether the word is
 * valid or why it is not. The constructor stores the frame, the word and the show-pages flag, then
 * starts a thread. That thread's run calls SearchCAMB, SearchMW and SearchDCOM in turn and posts
 * the answers to the frame's chat. Each search opens its page with NewConnection, which replaces
 * the shared url, conn and reader fields, so the searches must run one after another, as run does.
 * Page lines are upper-cased and scanned for a part-of-speech marker, coded by the CheckType
 * methods, and for the page's own spelling of the word, which rules out hyphenated, two-word and
 * capitalized words.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

public class wwLookup implements Runnable
	{
	private Socket Sock;
	String Connection;
	int SockInx;
	Thread MyThread;
	boolean GoDead = false;
	wwJFrame wwF;
	String Word;
	boolean Pages;
	/**
	 * When true, each search pops up a dialog through ShowLTW showing the dictionary, the type
	 * code and the extracted word.
	 */
	boolean Debug = false;
	URL url;
	BufferedReader in;
	InputStream instream;
	InputStreamReader streamreader;
	HttpsURLConnection conn;
	/**
	 * The lookup starts at once on its own thread, not the caller's; w is the word, and s chooses
	 * between opening the three pages (true) and checking the word (false).
	 */
	public wwLookup(wwJFrame frame,String w,boolean s)
		{
		wwF = frame;
		Word = w;
		Pages = s;
		MyThread = new Thread(this);
	    MyThread.start();        
		}
	/**
	 * These words are themselves part-of-speech labels, and the searches treat them as already
	 * having a valid type, so they pass without a type marker being found on the page.
	 */
	public boolean CheckKeyword(String term)
		{
		if(term.equals("abbreviation"))	return true;
		if(term.equals("noun")) return true;
		if(term.equals("pronoun")) return true;
		if(term.equals("adjective")) return true;
		if(term.equals("adverb")) return true;
		if(term.equals("exclamation")) return true;
		if(term.equals("interjection")) return true;
		if(term.equals("preposition")) return true;
		if(term.equals("conjunction")) return true;
		if(term.equals("symbol")) return true;
		if(term.equals("er")) return true;
		return false;
		}
    /**
     * Returns the text after the first key up to the next terminator char, or null when the key or
     * terminator is missing or that text is exactly one character long; an empty string comes back
     * when the terminator follows the key directly. For example, key "of " in "def of cat |x"
     * gives "cat ".
     */
    String SearchFor(String line,String key,char terminator)
		{
		if(line == null) return null;
		int inx = line.indexOf(key);
		if(inx < 0) return null;
		inx += key.length();
		int len = line.length();
		int inx2 = inx;
		while(inx2 < len && line.charAt(inx2) != terminator)
			{
			inx2++;
			}
		if(inx2 >= len) return null;
		if(inx2 == inx+1) return null;
		String term = line.substring(inx,inx2);
		return term;
		}
    /**
     * Unlike SearchFor, the terminator is looked up from the start of the line, not after the key,
     * so a terminator sitting before or right at the key's end yields null. For example, key
     * "<title>" and terminator "Definition" in "<title>Cat Definition" give "Cat ".
     */
    String SearchForTS(String line,String key,String terminator)
		{
		if(line == null) return null;
		int inx = line.indexOf(key);
		if(inx < 0) return null;
		inx += key.length();
		int inx2 = line.indexOf(terminator);
		if(inx2 <= inx) return null;
		String term = line.substring(inx,inx2);
		return term;
		}
	void ShowLTW(String dic, int type, String word)
		{
		String s = "Dic : "+dic+" Type : "+Integer.toString(type)+" Word: "+word;
		JOptionPane.showMessageDialog(null,s);
		}

    // merriam-webster type checker
	int MWCheckType(String line, int type)
		{
  		// Only lines carrying the T-BLUE-LINK marker count. Parts of speech map to codes 11 to 17
  		// and win over abbreviation (1) and symbol (2), which only replace a lower code; for
  		// example, a marked line with both NOUN and SYMBOL gives 11.
  		if(!line.contains("T-BLUE-LINK")) return type;
  		if(line.contains("NOUN")) return 11;
  		if(line.contains("VERB")) return 12;
  		if(line.contains("ADJECTIVE")) return 13;
  		if(line.contains("CONJUNCTION")) return 14;
  		if(line.contains("PREPOSITION")) return 15;
  		if(line.contains("INTERJECTION")) return 16;
        if(line.contains("EXCLAMATION")) return 17;
  		if(line.contains("ABBREVIATION") && type < 1) return 1;
  		if(line.contains("SYMBOL") && type < 2) return 2;
        return type;		
		}
	/**
	 * Leaves a reader on the response body in the shared in field for the caller to read and
	 * close; on any exception it returns false and in keeps its old value.
	 */
	boolean NewConnection(String url_ad) 
		{ 
		try 
			{
			url = new URL(url_ad);
			conn = (HttpsURLConnection)url.openConnection();
			conn.connect();
			instream = conn.getInputStream();
			streamreader = new InputStreamReader(instream);
			in = new BufferedReader(streamreader);
			}
		catch(Exception ex) { return false; }
		return true;
		}
	String MW = "https://merriam-webster.com/dictionary/";
// returns "Valid", a reason the word is not valid, or "" when only showing the page
	public String SearchMW(String wordtext,boolean show_page)
		{
		String t2 = "";
		String s = MW + wordtext;
		// With show_page the frame is only asked to open the page, and nothing is downloaded.
		if(show_page)
			{
			wwF.WebPage(s);
			return "";
			}
		boolean term_ok = false;
		boolean has_title = false;
		boolean has_term = false;
		String term = "";
		int count = 0;
		int term_type = 0;
		try 
			{
			NewConnection(s);
			String line;
			if(CheckKeyword(wordtext))
				{
				term = "OK";
				has_term = true;
				term_ok = true;
				}
			// Stops at end of input or when the 500th line is read, so at most 499 lines are
			// examined.
			while(((line = in.readLine()) != null) && (++count < 500)) 
				{
				String uline = line.toUpperCase();
				if(uline.contains("ISN'T IN THE DICTIONARY"))
					{
					in.close();
					return "not found";
					}
				// A page mentioning an "...ical name" before any type marker was found reports the
				// word as capitalized.
				if(uline.contains("ICAL NAME") && (term_type == 0))
					{
// this version is for capitalized words by themselves
					in.close();
					return "capitalized";
					}
				// Only the first type marker found is kept; later lines cannot change term_type.
				if(term_type == 0) 
					{
					term_type = MWCheckType(uline,term_type);			
					if(term_type != 0)
						{
						has_term = true;					
						if(term_type >= 10)
							{
							term_ok = true;							
							}
						else if(term_type == 1)
							{
							term = "abbreviation";
							}
						else if(term_type == 2)
							{
							term = "chemical symbol";
							}
						}
					}
				if(!has_title)
					{
// define the actual word format
					if(line.contains("<title>"))
						{
						has_title = true;
						// The page's spelling of the word is the title text before "Definition",
						// trimmed.
						t2 = SearchForTS(line,"<title>","Definition");
						if(t2 == null) t2 = "";
						t2 = t2.trim();

						if(t2.contains("-"))
							{
							in.close();
							return "hyphenated";
							}
						if(t2.contains(" "))
							{
							in.close();
							return "two words";
							}
						// Tests the second character, so "USA" (S is not s) counts as capitalized
						// while "Cat" does not; a one-letter title skips the test.
						if(t2.length() >= 2)
							{
							String let1 = t2.substring(1,2);
							String let2 = let1.toLowerCase();
							if(!let1.equals(let2)) 
								{
								in.close();									
								return "capitalized";
								}
							}
						}
					}
				if((term_type > 0) && has_title) break;
				}
			in.close();
			} 
		catch(Exception ex) 
			{
			// Any exception while reading the page is reported as not found.
			return "not found";
			}
		if(Debug) ShowLTW("MW",term_type,t2);
		if(term_ok) return "Valid";
		// Reached only when no part-of-speech type was found, so when a type was found, term is
		// "abbreviation" or "chemical symbol".
		if(has_term) s = term.toLowerCase();
		else s = "unknown type of word";
		return s; 
		}
// dictionary.com type checker
	int DCCheckType(String line, int type)
		{
  		// A marker must be the whole text of an element, as in >NOUN<, which keeps PRONOUN from
  		// matching NOUN; PRONOUN and ADVERB get 18 and 19 here.
  		if(line.contains(">NOUN<")) return 11;
  		if(line.contains(">VERB<")) return 12;
  		if(line.contains(">ADJECTIVE<")) return 13;
  		if(line.contains(">CONJUNCTION<")) return 14;
  		if(line.contains(">PREPOSITION<")) return 15;
  		if(line.contains(">INTERJECTION<")) return 16;
        if(line.contains(">EXCLAMATION<")) return 17;
        if(line.contains(">PRONOUN<")) return 18;
        if(line.contains(">ADVERB<")) return 19;
  		if(line.contains(">ABBREVIATION<") && type < 1) return 1;
  		if(line.contains(">SYMBOL<") && type < 2) return 2;
        return type;		
		}        
	String DCOM = "https://www.dictionary.com/browse/";
// returns "Valid", a reason the word is not valid, or "" when only showing the page
	public String SearchDCOM(String wordtext,boolean show_page)
		{
		boolean term_ok = false;
		boolean has_title = false;
		boolean has_term = false;
		int term_type = 0;
		// It is upper-cased because it is matched against the upper-cased line, while key2 is
		// looked up in the original line and keeps its case.
		String key1 = "<meta property=\"og:title\"";
		key1 = key1.toUpperCase();
		String key2 = "content=\"Definition of ";
		String t1 = "";
		String term = "";
		boolean except = false;
		boolean lc_override = false;

		String s = DCOM + wordtext;
		if(show_page)
			{
			wwF.WebPage(s);
			return "";
			}
		int i = 0;
		try 
			{
			NewConnection(s);
			String line;
			if(CheckKeyword(wordtext))
				{
				term = "OK";
				has_term = true;
				term_ok = true;
				}
			while((line = in.readLine()) != null) 
				{
				i++;
				String uline = line.toUpperCase();
				// Only the first og:title tag whose content yields a word sets the title.
				if(!has_title && uline.contains(key1))
					{
// the word as the dictionary writes it, between "Definition of " and '|'
					t1 = SearchFor(line,key2,'|');

    			    if(t1 != null)
				        {			
					    t1 = t1.trim();
						// The typed word is checked as well as the page's spelling, so a hyphen or
						// space in either one rejects the word.
						if(wordtext.contains("-") || t1.contains("-"))
						    {
						    in.close();
						    return "hyphenated";
						    }
						if(wordtext.contains(" ") || t1.contains(" "))
						    {
						    in.close();
						    return "two words";
						    }
						has_title = true;    
						}
					}
				// Remembered for the final capitalization test, which this note switches off.
				if(uline.contains("OFTEN LOWERCASE"))
					{
					lc_override = true;
					}    
				if((term_type == 0) && !except) 
					{
					term_type = DCCheckType(uline,term_type);			
					if(term_type != 0)
						{
						has_term = true;					
						if(term_type >= 10)
							{
							term_ok = true;
							}
						else if(term_type == 1)
							{
							term = "abbreviation";
							}
						else if(term_type == 2)
							{
							term = "chemical symbol";
							}
						}
					}
				// Reads at most 501 lines.
				if((i > 500) || ((term_type > 0) && has_title)) break;
				}
			in.close();
			} 
		catch(Exception ex) 
			{
			return "not found";
			}
		if(t1 == null) t1 = "";
		if(Debug) ShowLTW("DC",term_type,t1);
		if(term_ok) 
			{
// if the first letters match ignoring case but differ in case,
// the word is capitalized in the dictionary
			String let1 = wordtext.substring(0,1).toUpperCase();
		    // An empty t1 gives "", which never equals let1, so charAt on t1 below is reached only
		    // when t1 has a first letter. For example, "paris" against "Paris" gives "P" for both,
		    // and 'p' differs from 'P', so the answer is "capitalized".
		    String let2 = t1.length() > 0 ? t1.substring(0,1).toUpperCase() : "";
		    if(let1.equals(let2) && !lc_override)
		    	{
		    	if(wordtext.charAt(0) != t1.charAt(0))
			    	{			    
					return "capitalized";	
			    	}
		    	}
			return "Valid";
			}
		if(!has_term) 
			{
			s = "unknown type of word";
			}
		else s = term;
		return s; 
		}      
// cambridge type checker
	int CBCheckType(String line, int type)
		{
  		if(line.contains(">NOUN<")) return 11;
  		if(line.contains(">VERB<")) return 12;
  		if(line.contains(">ADJECTIVE<")) return 13;
  		if(line.contains(">CONJUNCTION<")) return 14;
  		if(line.contains(">PREPOSITION<")) return 15;
  		if(line.contains(">INTERJECTION<")) return 16;
        if(line.contains(">EXCLAMATION<")) return 17;
        if(line.contains(">PRONOUN<")) return 18;
        if(line.contains(">ADVERB<")) return 19;
  		if(line.contains(">ABBREVIATION<") && type < 1) return 1;
  		if(line.contains(">SYMBOL<") && type < 2) return 2;
        return type;		
		}
	String CAMB = "https://dictionary.cambridge.org/us/dictionary/english/";
// returns "Valid", a reason the word is not valid, or "" when only showing the page
	public String SearchCAMB(String wordtext,boolean show_page)
		{
		String s = CAMB + wordtext;
		if(show_page)
			{
			wwF.WebPage(s);
			return "";
			}
		boolean term_ok = false;
		boolean has_title = false;
		boolean has_term = false;
		String key1 = "<meta name=\"description\"";
		key1 = key1.toUpperCase();
		String key2 = "content=\"";
		String t1 = "";
		int term_type = 0;
		String term = "";
		int count = 0;
		try 
			{
			NewConnection(s);
			String line;
			if(CheckKeyword(wordtext))
				{
				term = "OK";
				has_term = true;
				term_ok = true;
				// A listed keyword also counts as having its title and type 10, so the loop stops
				// after the first line.
				has_title = true;
				term_type = 10;
				}
			while((line = in.readLine()) != null) 
				{

				String uline = line.toUpperCase();
/*
<!-- Start: SEOExtraHead.cshtml --><meta name="description" content="Game Meaning, game definition: 1. an activity or sport governed by specific rules or set in which people compete: 2. the…. Learn more." />				
*/
				if(!has_title)
					{
					if(uline.contains(key1))
						{
						// The page's spelling is the description text from content=" up to the
						// first " meaning" in the line; a description starting with "The " is
						// taken as a page without the word.
						t1 = SearchForTS(line,key2," meaning");
						if(t1 != null)
							{
							if(t1.length() > 4)
								{
								if(t1.substring(0,4).equals("The "))
									{
									in.close();
									return "not found";
									}
								}
							if(wordtext.contains("-") || t1.contains("-"))
							    {
							    in.close();
							    return "hyphenated";
							    }
							if(wordtext.contains(" ") || t1.contains(" "))
							    {
							    in.close();
							    return "two words";
							    }
							has_title = true;    
							}
						}
					}
				// Scanning continues only while no type is set, so an abbreviation or symbol code
				// stays once it is found.
				if(term_type < 1) 
					{
					int old_type = term_type;
					term_type = CBCheckType(uline,term_type);			
					if(term_type != 0 && term_type != old_type)
						{					
						if(term_type >= 10)
							{
							term_ok = true;
							}
						else 
							{
							if(term_type == 1)
								{
								term = "abbreviation";
								}
							else if(term_type == 2)
								{
								term = "chemical symbol";
								}
							has_term = true;							
							}							
						}
					}
				if((term_type >= 10) && has_title) 
					{
					term_ok = true;
					break;
					}
				// Abbreviations and symbols also end the scan once the title is known.
				if((term_type > 0) && has_title) break;
				}
			in.close();
			} 
		catch(Exception ex) 
			{
			return "not found";
			}
		if(t1 == null) t1 = "";
		if(Debug) ShowLTW("CB",term_type,t1);
		// A description reduced to exactly "The" also means the word was not found.
		if(t1.equals("The")) return "not found";
		if(term_ok) 
			{
			// A capital first letter in the dictionary's form means "capitalized", even when the
			// typed word is lower case. A listed keyword, or a page without the form, leaves t1 empty.
			if(t1.length() > 0 && Character.isUpperCase(t1.charAt(0)))
				{
				return "capitalized";
				}
			// For example, typed "cat" with the page form "cats" (4 > 3) gives unknown type of
			// word instead of Valid.
			if(t1.length() > wordtext.length())
				{
				return "unknown type of word";
				}
			return "Valid";
			}
		if(!has_term) 
			{
			s = "unknown type of word";
			}
		else s = term;
		return s; 
		}
	@Override
    public void run() 
		{
		    {
			String s = Word;		
			String temp = "WW : Searched for "+s;
			String ans = "";
			// With Pages, each search only opens its page and returns "", so only the notice is
			// posted. Otherwise the three answers go to the chat with Cambridge listed last,
			// though it is searched first.
			ans = SearchCAMB(s,Pages);
			String temp1 = "Cambridge : "+ans;
			ans = SearchMW(s,Pages);
			String temp2 = "M/Webster : "+ans;
			ans = SearchDCOM(s,Pages);
			String temp3 = "Dictionary.com : "+ans;
			if(!Pages) wwF.AddChatText(temp+"\n"+temp2+"\n"+temp3+"\n"+temp1,3);
			else wwF.AddChatText("WW : Your opponent pushed Show Pages for "+s,2);					
			}
    	}
	}
