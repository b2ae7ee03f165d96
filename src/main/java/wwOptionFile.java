/*
 * Keeps options as uppercase string keys mapped to string values, plus a most-recent-first list of
 * connection strings. Each key may carry one or two numeric indexes. Put/Get and their Int and
 * Double forms all build keys through MakeKey, while PutRaw and GetRaw only uppercase the key.
 * Text is written as KEY=value lines separated by CR LF. LoadFromString parses that format back
 * in, with OP_CONNECTION lines going to Connections instead of the table. SetDirAndName must be
 * called before LoadFromFile or ToFile, which read and write that text as a file.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class wwOptionFile {
   /**
    * Keys are always uppercase, with optional ":index1" and ":index2" suffixes.
    */
   Hashtable<String, String> Data = new Hashtable<String, String>();
   /**
    * Holds the key enumeration used by ToString.
    */
   Enumeration<String> Enum;
 
   public String
   OpNotes = "OP_NOTES",
   OpAllowDicts = "OP_ALLOWDICTS",
   OpGameMinutes = "OP_GAMEMINUTES",
   OpPlayerName = "OP_PLAYERNAME",
   OpHostIP = "OP_HOSTIP",
   OpHostPort = "OP_HOSTPORT",
   OpGuestIP = "OP_GUESTIP",
   OpGuestPort = "OP_GUESTPORT",
   OpPublicIP = "OP_PUBLICIP",
   OpPublicPort = "OP_PUBLICPORT",
   OpConnection = "OP_CONNECTION";
   public int MAX_CONNECTIONS = 25;
   /**
    * The array is sized from MAX_CONNECTIONS when the object is built; index 0 holds the most
    * recently added entry.
    */
   public String[] Connections = new String[MAX_CONNECTIONS];
   int ConnectionCount = 0;
   String BaseDir, FileName;

   /**
    * For [A,B,C], adding C finds it at index 2, shifts A and B down over it and gives [C,A,B] with
    * the count unchanged. Adding a new D shifts every slot down, dropping the last once all 25 are
    * used, and gives [D,C,A,B] with the count raised to 4.
    */
   public void AddConnection(String spec) 
   {  int i = -1;  // puts the most recent connection at the top of the list, removing duplicates
      boolean add_ok = true;
      if (spec == null) return;
      if (spec.length() == 0) return;
      while(++i < ConnectionCount) {
	if (Connections[i] == null) break;
	if (spec.equals(Connections[i])) break;
      }
      if (i < ConnectionCount) {
	 // An entry found at the top is already in place, so nothing moves.
	 if (i == 0) return;
	 // Starting one past the match makes the shift below overwrite the old copy instead of keeping
	 // it.
	 i++; add_ok = false;
      }
      else i =  MAX_CONNECTIONS;
      while(--i > 0) Connections[i] = Connections[i-1]; // move everything down
      Connections[0] =  spec;
      if (ConnectionCount < MAX_CONNECTIONS) {if (add_ok) ConnectionCount++;}
   }

   public void PutRaw(String value, String key) 
   {  String ukey = key.toUpperCase();
      Data.put(ukey, value);
   }

   public String GetRaw(String key) 
   {  String ukey = key.toUpperCase();
      return(Data.get(ukey));
   }

   /**
    * With key "op_x", MakeKey("op_x",2,5) gives "OP_X:2:5". A negative index1 gives plain "OP_X"
    * and ignores index2.
    */
   public String MakeKey(String key, int index1, int index2)
   {   String index;
       String full_key = key.toUpperCase();
       if (index1 >= 0) {
	  index = Integer.toString(index1);
	  full_key += ":" + index;
	  if (index2 >= 0) {
	     index = Integer.toString(index2);
	     full_key += ":" + index;
	  }
       }
       return(full_key);
   }

   public void Remove(String key, int index1, int index2) 
   {   String full_key = MakeKey(key, index1, index2);
       Data.remove(full_key);
   }

   public void Remove(String key, int index1) { Remove(key, index1, -1); }

   public void Remove(String key) { Remove(key, -1, -1); }

   public void Put(String value, String key, int index1) { Put(value, key, index1, -1); }

   public void Put(String value, String key) { Put(value, key, -1, -1); }

   public String Get(String key, int index1, int index2) 
   {  String full_key = MakeKey(key, index1, index2);
      return(Data.get(full_key));
   }

   public String Get(String key, int index1) 
   { return (Get(key, index1, -1)); }

   public String Get(String key)  { return (Get(key, -1, -1)); }

   public void Put(String value, String key, int index1, int index2) 
   {   String full_key = MakeKey(key, index1, index2);
       Data.put(full_key,value);
   }

   public void PutInt(int value, String key, int index1, int index2) 
   {   String full_key = MakeKey(key, index1, index2);
       String svalue = Integer.toString(value);
       Data.put(full_key, svalue);
   }

   public void PutInt(int value, String key, int index1) 
   {   PutInt(value, key, index1, -1); }

   public void PutInt(int value, String key)  {   PutInt(value, key, -1, -1); }

   /**
    * Returns 0 both for a missing key and for text that is not an integer, so a stored 0 looks the
    * same as an absent one.
    */
   public int GetInt(String key, int index1, int index2) 
   {   String full_key = MakeKey(key, index1, index2);
       int result = 0;
       String svalue = Data.get(full_key);
       if (svalue == null) return(0);
       try {
	  result = Integer.parseInt(svalue);
       }
       catch (NumberFormatException nfe) { return(0); }
       return(result);
   }

   public int GetInt(String key, int index1) 
   {  return(GetInt(key, index1, -1)); }

   public int GetInt(String key)  {return(GetInt(key, -1, -1)); }

   /**
    * Same rule as GetInt: a missing or unparseable value comes back as 0.
    */
   public double GetDouble(String key, int index1, int index2) 
   {   String full_key = MakeKey(key, index1, index2);
       double result = 0;
       String svalue = Data.get(full_key);
       if (svalue == null) return(0);
       try {
	  result = Double.parseDouble(svalue);
       }
       catch (NumberFormatException nfe) { return(0); }
       return(result);
   }

   public double GetDouble(String key, int index1) 
   {  return(GetDouble(key, index1, -1)); }

   public double GetDouble(String key)  {return(GetDouble(key, -1, -1)); }

   public void PutDouble(double value, String key, int index1, int index2) 
   {   String full_key = MakeKey(key, index1, index2);
       String svalue = Double.toString(value);
       Data.put(full_key, svalue);
   }

   public void PutDouble(double value, String key, int index1) 
   {   PutDouble(value, key, index1, -1); }

   public void PutDouble(double value, String key) {   PutDouble(value, key, -1, -1); }

   public void Clear() { Data.clear(); }

   /**
    * Empties the table but leaves ConnectionCount alone, so connection lines are appended after
    * any already held.
    */
   public void LoadFromString(String data) {
      Clear();
      char c;
      int i = - 1,  length = data.length(),  j,  equal_sign;
      while(++i < length) {
         c = data.charAt(i);
         // Skips control characters such as CR and LF between lines.
         if (c < ' ') continue; // before the first word on the line
         j = i; equal_sign = 0;
         while(j < length) {
            c = data.charAt(j);
            // Only the first '=' splits key from value, so later '=' characters stay in the value,
            // e.g. "A=b=c" gives value "b=c".
            if ((c == '=') && (equal_sign == 0)) {equal_sign = j;j++;}
            else if (c >= ' ') j++;
            else break; // a control character, probably a carriage return
         }
         // A line is kept only when a control character follows it, which the CR LF written by
         // ToString provides.
         if (j >= length) break; // end of data
         String key, value;
         if (equal_sign > 0) {
            key = data.substring(i, equal_sign);
            value = data.substring(equal_sign + 1, j);
         }
         else {
            key = data.substring(i, j); value = "";
         }
         key = key.trim();
         // The key is trimmed but the value is not, so spaces after '=' remain part of the value.
         if (key.length() < 1) { i = j; continue;}
         key = key.toUpperCase();
         // Connection lines fill slots in file order up to MAX_CONNECTIONS, and any beyond that
         // are dropped.
         if (key.equals(OpConnection)) {
	    i = j;
	    if (ConnectionCount >= MAX_CONNECTIONS) continue;
	    Connections[ConnectionCount++] = value;
	    continue;
         }
         // Keys with an empty value are not stored.
         if (value.length() > 0) PutRaw(value, key);
         i = j;
      }
   }

   public void SetDirAndName(String d, String n)
   {   BaseDir = d;
       FileName = n;
   }


   /**
    * Returns false when the file cannot be opened or read. An empty file counts as success and
    * leaves nothing loaded.
    */
   public boolean LoadFromFile() {
      File f = new File(BaseDir, FileName);
      ConnectionCount = 0;
      FileInputStream fi = null;
      try {
         fi = new FileInputStream(f);
      }
      catch (FileNotFoundException fnfe) { return(false); }
      try {
         // The whole file is read in one call sized by available(), and the bytes are decoded with
         // the platform's default charset.
         int i = fi.available();
         if(i <= 0) {
	    fi.close();
	    return(true); // no options yet saved
         }
         byte[] b = new byte[i];
         fi.read(b);
         String data = new String(b);
         LoadFromString(data);
         fi.close();
      }
      catch (Exception e) {
         try { fi.close(); } catch (IOException ioe) { }
         return(false);
      }
      return(true);
   }

   /**
    * Table entries come out in Hashtable enumeration order, which is not sorted, followed by one
    * OP_CONNECTION line per non-null connection.
    */
   public String ToString() {
      String data = "";
      String word = "";
      Enum = Data.keys();
      while(Enum.hasMoreElements()) {
         word = Enum.nextElement();
         String value = GetRaw(word);
         data += word + "=" + value + "\r\n";
      }
      int i = -1;
      while(++i < ConnectionCount) {
	if (Connections[i] == null) continue;
	data += OpConnection + "=" + Connections[i] + "\r\n";
      }
      return(data);
   }

   boolean ToFile(String msg) {
      File dirs = new File(BaseDir, "");
      // Creates BaseDir and any missing parents so the file can be opened for writing.
      dirs.mkdirs();
      File f = new File(BaseDir, FileName);
      try (FileOutputStream fo = new FileOutputStream(f)) {
	 String data = ToString();
         // With no options the file is still created, but left empty.
         if (data.length() > 0) {
            byte[] b = data.getBytes();
            fo.write(b);
         }
      }
      catch (IOException ioe) { return(false);}
      return(true);
   }
}
