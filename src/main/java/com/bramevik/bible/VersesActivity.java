/*
 * Shows one chapter at a time of a book stored in shared preferences, rendered as HTML in a
 * WebView, with two floating buttons to step between chapters. onCreate reads the saved position,
 * splits the stored book text into chapters on the book name, and renders the saved chapter. Each
 * render turns plain chapter text into HTML and fills the $BODY and $HEAD placeholders of a
 * template asset. When a separate permission preference is 0, a built-in sample chapter is shown
 * instead. Three header text views open book and chapter pickers, and both back and up return to
 * the main screen.
 */
package com.bramevik.bible;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bramevik._1firstpage.MainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import app.reader.CountdownTimer;
import app.reader.TextViewStyler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersesActivity extends AppCompatActivity {

    private WebView webView ;
    /**
     * Both fields are static, so every instance of this activity shares them for the life of the
     * process; chapterLabel is rewritten on each render.
     */
    static  String  savedPosition="", chapterLabel="";
    TextView booksView, chaptersView,  versesView ;
    DisplayMetrics metrics;
    FloatingActionButton rightFab, leftFab;
    int screenWidth = 0;
    /**
     * Index into chapters; the two button handlers keep it between 0 and chapters.length - 1.
     */
    int chapterIndex;
    String currentChapter = "";
    Intent intent;
    /**
     * pageHtml holds the page built by the last render, and the next render briefly shows it
     * before rebuilding it from the template.
     */
    String unusedText = "", pageHtml ="";
    /**
     * bookName always ends with a space appended in onCreate; chapters holds one entry per chapter
     * after the book text is split on that name.
     */
    String bookName = "", chapters [] = {};
    /**
     * Name of the preferences file whose "open" entry holds the saved reading position.
     */
    String prefsName = "MyPref1";
    SharedPreferences prefs;

    /**
     * Sets up the WebView that every render loads HTML strings into, so it must run before the
     * first call to read_HTML_TO_WEBVIEW.
     */
    private void initWebView() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        webView = findViewById(com.bramevik.R.id.simpleWebView);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Clearing cache and history here, together with LOAD_NO_CACHE below, means each load
        // shows exactly the HTML string passed in rather than a stored copy.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Lets pages loaded from file URLs reach other files and other origins through scripts.
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // With wide viewport and overview mode, the page is laid out at its own width and first
        // shown zoomed out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
    }

    /**
     * Reads a text asset line by line and returns it as one string, or "" if opening or reading
     * fails.
     */
    private String readAsset(String filename) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(getApplicationContext().getAssets().open(filename)));

            String line;
            StringBuilder buffer = new StringBuilder();
            while ((line = in.readLine()) != null) {
                // readLine strips the line terminator, so each line, the last included, is given "
                // \r\n"; the render step later turns exactly that sequence into " <br>".
                buffer.append(line).append(" \r\n");
            }
            in.close();
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Renders one chapter. The caller must pass chapters[index] as chapter, because the substring
     * end is taken from chapters[index].length().
     */
    @JavascriptInterface
    private void read_HTML_TO_WEBVIEW(final String book, final int index, final String chapter) {
        // Index 0 is labelled "INTRODUCTION"; any other index shows its number, so index 3 gives
        // "3".
        chapterLabel = index == 0 ? "INTRODUCTION" : ""+index;
        // Shows whatever pageHtml held before this call, which is empty on the first render
        // because pageHtml starts as "".
        webView.loadDataWithBaseURL("missal_template.html", pageHtml, "text/html", "utf-8", null);

        // Drops the chapter's first line by starting at the first "\r\n". If the chapter has no
        // "\r\n", indexOf returns -1 and substring throws. For example, "3 \r\nText \r\n" becomes
        // "Text".
        String content = chapter.substring(chapter.indexOf("\r\n"), chapters[index].length()).trim();


            // Pattern.quote makes "|" a literal bar; unquoted, it would be an alternation of two
            // empty patterns that matches at every position.
            String pattern = Pattern.quote("|");

            boolean found = false;
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(content);
            // Each match is only logged with its start and end, and content is not changed by this
            // loop.
            while (m.find()) {
                found = true;
                Log.e("mmmm ", "i found: " + m.group() + " at index: " + m.start() + " end at: " + m.end() );
            }
            if (!found) { Log.e("mmmm ", "pattern Not found"); }


            // bookName already ends in a space, so bookName "JOHN " and index 3 give the heading
            // "JOHN  3" with two spaces.
            String head = book + " " + chapterLabel;

            // The key defaults to 0 when nothing has been stored, so the sample branch runs until
            // a nonzero "permissions" value is saved in "permissionPref".
            SharedPreferences permissionsPreferencesread = getApplicationContext().getSharedPreferences("permissionPref", 0);
            int perm = permissionsPreferencesread.getInt("permissions", 0);

            // Without permission only the built-in sample text is shown
            if(perm == 0){

                Toast.makeText(getApplicationContext(), "Permission Not Granted Yet", Toast.LENGTH_SHORT).show();

                // The chapter text is discarded and replaced by an HTML notice followed by
                // johnText, which then goes through the same conversion as real text.
                content = " <i class=\"blue-bold\" >" +
                        "Only chapter one (1) of john is displayed as sample,  " +
                        "<span class=\"r\" >" +
                        "actual text will open automatically as soon as i am granted copyright permission by the British Bible Society" +
                        "</span> " +
                        "</i> <br>"   + johnText;
            }

            // Each digit is wrapped on its own, so "12" becomes two adjacent verse tags, "1" then
            // "2". The inserted tags contain no digits, so later digit passes never touch earlier
            // tags. " \r\n" is converted before the bare "\n" pass, so lines from readAsset end in
            // " <br>" and the leftover "\n" of johnText also becomes "<br>". HTML comment markers
            // become a bold span with class "no", and tabs become three spaces.
            content = content
                    .replaceAll("1", ("<b class=\"verse\">1</b>"))
                    .replaceAll("2", ("<b class=\"verse\">2</b>"))
                    .replaceAll("3", ("<b class=\"verse\">3</b>"))
                    .replaceAll("4", ("<b class=\"verse\">4</b>"))
                    .replaceAll("5", ("<b class=\"verse\">5</b>"))
                    .replaceAll("6", ("<b class=\"verse\">6</b>"))
                    .replaceAll("7", ("<b class=\"verse\">7</b>"))
                    .replaceAll("8", ("<b class=\"verse\">8</b>"))
                    .replaceAll("9", ("<b class=\"verse\">9</b>"))
                    .replaceAll("0", ("<b class=\"verse\">0</b>"))
                    .replaceAll(" \r\n", (" <br>"))
                    .replaceAll("<!--", ("<b class=\"no\"> ") )
                    .replaceAll("-->", "" + "</b>")
                    .replaceAll("\n", "<br>")
                    .replaceAll("\t", "   ")
                    .replaceAll("<!--", "<b class=\"no\"> ")
                    .replaceAll("-->", "" + "</b>");
             // The template is read again on every render because the placeholder replacement
             // below overwrites pageHtml, and a reused page would no longer contain $BODY or
             // $HEAD.
             pageHtml = readAsset("bible_files/bible_html/bible_template.html");


        // Shows the raw template with its placeholders still in it; the filled page replaces it at
        // the final load.
        webView.loadDataWithBaseURL("missal_template.html", pageHtml, "text/html", "utf-8", null);
        try {

            // String.replace matches literally and replaces every occurrence, so the "$" in the
            // placeholders and any "$" in the chapter text are not read as regex syntax.
            pageHtml = pageHtml.replace("$BODY", content);
            pageHtml = pageHtml.replace("$HEAD", head);

        } catch (Exception e) {
        }
        // Final load of the filled page; the base URL is what relative links and resources in the
        // template resolve against.
        webView.loadDataWithBaseURL("missal_template.html", pageHtml, "text/html", "utf-8", null);
    }

    /**
     * Starts MainActivity and finishes this activity instead of popping the back stack, so this
     * screen is not kept behind the main one.
     */
    @Override
    public boolean onSupportNavigateUp() {
        intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the same handler, so back and up both lead to MainActivity.
        onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramevik.R.layout.activity_verses);
        setTitle("Good News Bible Catholic Edition");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // initWebView runs before the first render at the end of onCreate, which depends on the
        // configured WebView.
        initWebView();
        rightFab = findViewById(com.bramevik.R.id.rightFab);
        leftFab = findViewById(com.bramevik.R.id.leftFab);
        booksView = findViewById(com.bramevik.R.id.books);
        chaptersView = findViewById(com.bramevik.R.id.chapters);
        versesView = findViewById(com.bramevik.R.id.verses);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // Each header view takes a third of the screen width, with text size one sixtieth of it; a
        // 1080-pixel-wide screen gives 360-pixel views with text size 18.
        booksView.setWidth(screenWidth / 3);
        booksView.setTextSize(screenWidth / 60);
        chaptersView.setWidth(screenWidth / 3);
        chaptersView.setTextSize(screenWidth / 60);
        versesView.setWidth(screenWidth / 3);
        versesView.setTextSize(screenWidth / 60);
        chaptersView.setTextColor(Color.BLACK);
        booksView.setTextColor(Color.BLACK);
        // The verses header starts in red as the current one; openBooks and openChapters move the
        // red highlight to their own view.
        versesView.setTextColor(Color.RED);
        booksView.setBackgroundColor(Color.LTGRAY);
        chaptersView.setBackgroundColor(Color.LTGRAY);
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        // Saved position holds fields separated by "<:>": book, ..., chapter index, book text
        savedPosition = prefs.getString("open", "");
        // The stored entry must have at least four "<:>" fields, otherwise the index 2 or 3
        // lookups throw. The appended space makes the split below cut only where the name is
        // followed by a space.
        bookName = savedPosition.split("<:>")[0] + " ";
        // Integer.parseInt throws NumberFormatException if the third field is not a whole number.
        chapterIndex = Integer.parseInt(savedPosition.split("<:>")[2]);
        currentChapter = savedPosition.split("<:>")[3];
        // split treats bookName as a regex. For book text "JOHN 1 a JOHN 2 b" and bookName "JOHN
        // ", the result is ["", "1 a ", "2 b"].
        chapters = currentChapter.split(bookName);
        // Drops everything before the first occurrence of the name, so in that example chapters
        // becomes ["1 a ", "2 b"] and index 0 is the first chapter.
        chapters = Arrays.copyOfRange(chapters, 1, chapters.length);
        // The saved index must be below chapters.length, or this lookup throws
        // ArrayIndexOutOfBoundsException.
        currentChapter = chapters[chapterIndex];
        leftFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back one chapter only while one exists; at index 0 a snackbar is shown and
                // nothing is rendered.
                if (chapterIndex > 0) {
                    chapterIndex -= 1;
                    currentChapter = chapters[chapterIndex];
                    read_HTML_TO_WEBVIEW(bookName, chapterIndex, currentChapter);

                } else {
                    Snackbar.make(webView, "CHAPTER ENDED", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        rightFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves forward only while chapterIndex is below the last index, so with 5
                // chapters the button stops at index 4 and shows the snackbar.
                if (chapterIndex < chapters.length -1 ) {

                    chapterIndex +=1;
                    currentChapter = chapters[chapterIndex];

                    read_HTML_TO_WEBVIEW(bookName, chapterIndex, currentChapter);

                } else {
                    Snackbar.make(webView, bookName + "  CHAPTERS HAS ENDED", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        // First render of the chapter named by the saved position.
        read_HTML_TO_WEBVIEW(bookName, chapterIndex, currentChapter);
    }

    /**
     * Marks the books header red and the other two black, then opens BibleActivity and finishes
     * this activity, so returning needs a fresh start of this screen.
     */
    public void openBooks(final View view) {

        booksView.setTextColor(Color.RED);
        chaptersView.setTextColor(Color.BLACK);
        versesView.setTextColor(Color.BLACK);

        new TextViewStyler(booksView);

        intent = new Intent(getApplicationContext(), com.bramevik.bible.BibleActivity.class);
        startActivity(intent);
        new CountdownTimer(15);
        finish();
    }

    /**
     * Same sequence as openBooks, but it highlights the chapters header and opens
     * ChaptersActivity.
     */
    public void openChapters(final View view) {

        booksView.setTextColor(Color.BLACK);
        chaptersView.setTextColor(Color.RED);
        versesView.setTextColor(Color.BLACK);

        new TextViewStyler(chaptersView);

        intent = new Intent(getApplicationContext(), com.bramevik.bible.ChaptersActivity.class);
        startActivity(intent);
        new CountdownTimer(15);
        finish();
    }

    public void openVerses(final View view) {
    }

    /**
     * Sample chapter text used only when the permission value is 0. Its "\n" line breaks and verse
     * numbers are converted to HTML by the same replacement chain as the real chapter text.
     */
    String johnText = "\n" +
            "JOHN 1\n" +
            "The Word of Life\n" +
            "\n" +
            "1In the beginning the Word already existed; the Word was with God, and the Word was God. 2From the very beginning the Word was with God. 3Through him God made all things; not one thing in all creation was made without him. 4The Word was the source of life, and this life brought light to humanity. 5The light shines in the darkness, and the darkness has never put it out.\n" +
            "6 God sent his messenger, a man named John, 7who came to tell people about the light, so that all should hear the message and believe. 8He himself was not the light; he came to tell about the light. 9This was the real light — the light that comes into the world and shines on everyone.\n" +
            "10The Word was in the world, and though God made the world through him, yet the world did not recognize him. 11He came to his own country, but his own people did not receive him. 12Some, however, did receive him and believed in him; so he gave them the right to become God's children. 13They did not become God's children by natural means, that is, by being born as the children of a human father; God himself was their Father.\n" +
            "14The Word became a human being and, full of grace and truth, lived among us. We saw his glory, the glory which he received as the Father's only Son.\n" +
            "15John spoke about him. He cried out, “This is the one I was talking about when I said, ‘He comes after me, but he is greater than I am, because he existed before I was born.’ ”\n" +
            "16Out of the fullness of his grace he has blessed us all, giving us one blessing after another. 17God gave the Law through Moses, but grace and truth came through Jesus Christ. 18No one has ever seen God. The only Son, who is the same as God and is at the Father's side, he has made him known.\n" +
            "John the Baptist's Message\n" +
            "(Mt 3.1–12; Mk 1.1–8; Lk 3.1–18)\n" +
            "19The Jewish authorities in Jerusalem sent some priests and Levites to John, to ask him, “Who are you?”\n" +
            "20John did not refuse to answer, but spoke out openly and clearly, saying: “I am not the Messiah.”\n" +
            "21 “Who are you, then?” they asked. “Are you Elijah?”\n" +
            "“No, I am not,” John answered.\n" +
            "“Are you the Prophet?” they asked.\n" +
            "“No,” he replied.\n" +
            "22“Then tell us who you are,” they said. “We have to take an answer back to those who sent us. What do you say about yourself?”\n" +
            "23 John answered by quoting the prophet Isaiah:\n" +
            "“I am ‘the voice of someone shouting in the desert:\n" +
            "Make a straight path for the Lord to travel!’ ”\n" +
            "24The messengers, who had been sent by the Pharisees, 25then asked John, “If you are not the Messiah nor Elijah nor the Prophet, why do you baptize?”\n" +
            "26John answered, “I baptize with water, but among you stands the one you do not know. 27He is coming after me, but I am not good enough even to untie his sandals.”\n" +
            "28All this happened in Bethany on the east side of the River Jordan, where John was baptizing.\n" +
            "The Lamb of God\n" +
            "29The next day John saw Jesus coming to him, and said, “There is the Lamb of God, who takes away the sin of the world! 30This is the one I was talking about when I said, ‘A man is coming after me, but he is greater than I am, because he existed before I was born.’ 31I did not know who he would be, but I came baptizing with water in order to make him known to the people of Israel.”\n" +
            "32And John gave this testimony: “I saw the Spirit come down like a dove from heaven and stay on him. 33I still did not know that he was the one, but God, who sent me to baptize with water, had said to me, ‘You will see the Spirit come down and stay on a man; he is the one who baptizes with the Holy Spirit.’ 34I have seen it,” said John, “and I tell you that he is the Son of God.”\n" +
            "The First Disciples of Jesus\n" +
            "35The next day John was standing there again with two of his disciples, 36when he saw Jesus walking by. “There is the Lamb of God!” he said.\n" +
            "37The two disciples heard him say this and went with Jesus. 38Jesus turned, saw them following him, and asked, “What are you looking for?”\n" +
            "They answered, “Where do you live, Rabbi?” (This word means “Teacher”.)\n" +
            "39 “Come and see,” he answered. (It was then about four o'clock in the afternoon.) So they went with him and saw where he lived, and spent the rest of that day with him.\n" +
            "40One of them was Andrew, Simon Peter's brother. 41At once he found his brother Simon and told him, “We have found the Messiah.” (This word means “Christ”.) 42Then he took Simon to Jesus.\n" +
            "Jesus looked at him and said, “Your name is Simon son of John, but you will be called Cephas.” (This is the same as Peter and means “a rock”.)\n" +
            "Jesus Calls Philip and Nathanael\n" +
            "43The next day Jesus decided to go to Galilee. He found Philip and said to him, “Come with me!” 44(Philip was from Bethsaida, the town where Andrew and Peter lived.) 45Philip found Nathanael and told him, “We have found the one whom Moses wrote about in the book of the Law and whom the prophets also wrote about. He is Jesus son of Joseph, from Nazareth.”\n" +
            "46“Can anything good come from Nazareth?” Nathanael asked.\n" +
            "“Come and see,” answered Philip.\n" +
            "47When Jesus saw Nathanael coming to him, he said about him, “Here is a real Israelite; there is nothing false in him!”\n" +
            "48Nathanael asked him, “How do you know me?”\n" +
            "Jesus answered, “I saw you when you were under the fig tree before Philip called you.”\n" +
            "49“Teacher,” answered Nathanael, “you are the Son of God! You are the King of Israel!”\n" +
            "50Jesus said, “Do you believe just because I told you I saw you when you were under the fig tree? You will see much greater things than this!” 51And he said to them, “I am telling you the truth: you will see heaven open and God's angels going up and coming down on the Son of Man.”\n" +
            "\n" +
            "\n" +
            "JOHN 2\n" +
            "The Wedding in Cana\n" +
            "1Two days later there was a wedding in the town of Cana in Galilee. Jesus' mother was there, 2and Jesus and his disciples had also been invited to the wedding. 3When the wine had given out, Jesus' mother said to him, “They have no wine left.”\n" +
            "4 “You must not tell me what to do,” Jesus replied. “My time has not yet come.”\n" +
            "5Jesus' mother then told the servants, “Do whatever he tells you.”\n" +
            "6The Jews have rules about ritual washing, and for this purpose six stone water jars were there, each one large enough to hold about a hundred litres. 7Jesus said to the servants, “Fill these jars with water.” They filled them to the brim, 8and then he told them, “Now draw some water out and take it to the man in charge of the feast.” They took him the water, 9which now had turned into wine, and he tasted it. He did not know where this wine had come from (but, of course, the servants who had drawn out the water knew); so he called the bridegroom 10and said to him, “Everyone else serves the best wine first, and after the guests have had plenty to drink, he serves the ordinary wine. But you have kept the best wine until now!”\n" +
            "11Jesus performed this first miracle in Cana in Galilee; there he revealed his glory, and his disciples believed in him.\n" +
            "12 After this, Jesus and his mother, brothers, and disciples went to Capernaum and stayed there a few days.\n" +
            "Jesus Goes to the Temple\n" +
            "(Mt 21.12–13; Mk 11.15–17; Lk 19.45–46)\n" +
            "13 It was almost time for the Passover Festival, so Jesus went to Jerusalem. 14There in the Temple he found people selling cattle, sheep, and pigeons, and also the moneychangers sitting at their tables. 15So he made a whip from cords and drove all the animals out of the Temple, both the sheep and the cattle; he overturned the tables of the moneychangers and scattered their coins; 16and he ordered those who sold the pigeons, “Take them out of here! Stop making my Father's house a market place!” 17His disciples remembered that the scripture says, “My devotion to your house, O God, burns in me like a fire.”\n" +
            "18The Jewish authorities replied with a question, “What miracle can you perform to show us that you have the right to do this?”\n" +
            "19 Jesus answered, “Tear down this Temple, and in three days I will build it again.”\n" +
            "20“Are you going to build it again in three days?” they asked him. “It has taken 46 years to build this Temple!”\n" +
            "21But the temple Jesus was speaking about was his body. 22So when he was raised from death, his disciples remembered that he had said this, and they believed the scripture and what Jesus had said.\n" +
            "Jesus' Knowledge of Human Nature\n" +
            "23While Jesus was in Jerusalem during the Passover Festival, many believed in him as they saw the miracles he performed. 24But Jesus did not trust himself to them, because he knew them all. 25There was no need for anyone to tell him about them, because he himself knew what was in their hearts.\n" +
            "\n";
}
