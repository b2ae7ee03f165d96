/*
 * Stand-in for the three dictionary web sites that wwLookup reads (merriam-webster.com,
 * www.dictionary.com and dictionary.cambridge.org), which can't be reached here. It looks the word
 * up in WordNet's index files (Debian's wordnet-base) and answers each site's path with the smallest
 * page that wwLookup's parser for that site reads: the word's part of speech where WordNet lists
 * it, a 404 where it doesn't.
 *
 * Run: java DictionarySites.java KEYSTORE PASSWORD PORT WORDNET_DIR
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DictionarySites
{
static Map<String,String> Parts = new HashMap<>();

public static void main(String[] args) throws Exception
{
char[] pass = args[1].toCharArray();
String[][] files = { {"adv","adverb"}, {"adj","adjective"}, {"verb","verb"}, {"noun","noun"} };
// Later files win, so a word that is also a noun is given as a noun.
for (String[] f : files)
   for (String line : Files.readAllLines(Path.of(args[3],"index."+f[0]),StandardCharsets.ISO_8859_1))
      if (!line.startsWith(" ") && line.indexOf(' ') > 0)
         Parts.put(line.substring(0,line.indexOf(' ')),f[1]);

KeyStore ks = KeyStore.getInstance("PKCS12");
ks.load(new FileInputStream(args[0]),pass);
KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
kmf.init(ks,pass);
SSLContext ssl = SSLContext.getInstance("TLS");
ssl.init(kmf.getKeyManagers(),null,null);

HttpsServer server = HttpsServer.create(
   new InetSocketAddress(InetAddress.getByName("127.0.0.1"),Integer.parseInt(args[2])),0);
server.setHttpsConfigurator(new HttpsConfigurator(ssl));
server.createContext("/",DictionarySites::Answer);
server.start();
System.out.println("dictionary stand-in: "+Parts.size()+" words on port "+args[2]);
}

static void Answer(HttpExchange ex) throws java.io.IOException
{
String path = ex.getRequestURI().getPath();
String word = path.substring(path.lastIndexOf('/')+1).toLowerCase();
String part = Parts.get(word);
String page = null;
if (part != null)
   {
   if (path.startsWith("/dictionary/"))
      page = "<title>"+word+" Definition</title>\n<a class=\"important-blue-link\">"+part+"</a>\n";
   else if (path.startsWith("/browse/"))
      page = "<meta property=\"og:title\" content=\"Definition of "+word+" | stand-in\">\n<span>"+part+"</span>\n";
   else if (path.startsWith("/us/dictionary/english/"))
      page = "<meta name=\"description\" content=\""+word+" meaning, stand-in\">\n<span>"+part+"</span>\n";
   }
byte[] body = (page == null ? "not found\n" : page).getBytes(StandardCharsets.UTF_8);
ex.sendResponseHeaders(page == null ? 404 : 200,body.length);
try (OutputStream os = ex.getResponseBody()) { os.write(body); }
}
}
