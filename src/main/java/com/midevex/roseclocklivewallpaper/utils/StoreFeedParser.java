/*
 * Fetches an XML app feed over a URLConnection and walks it with a namespace-aware pull parser.
 * Each <app> element's <image>, <name> and <url> text becomes one AppInfo appended to
 * AppStore.apps. The loop keeps its progress in fields: currentTag holds the latest tag,
 * currentApp is the entry being built between <app> and </app>, and finished is raised by </apps>.
 * A start <apps> tag swaps in a new empty list; without one, entries go to the list AppStore
 * creates statically. Exceptions are caught and logged, so callers learn the outcome only from the
 * list's contents.
 */
package com.midevex.roseclocklivewallpaper.utils;

import android.util.Log;

import com.midevex.roseclocklivewallpaper.data.AppStore;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class StoreFeedParser {
/**
 * Checked by the loop condition; becoming true at </apps> ends the parse before END_DOCUMENT.
 */
private boolean finished=false;
	
	private String appsTag;
private String appTag;
private String imageTag;
private String nameTag;
private String urlTag;

	private XmlPullParserFactory factory;
	private XmlPullParser parser;
	private URL url;
	private URLConnection connection;
	private InputStreamReader reader;
	private int eventType ;
	private String currentTag;
	
	private AppInfo currentApp;
	

	
	public void parseXmlData(String address){
		
		
		try {

			appsTag="apps";
			appTag="app";
			imageTag="image";
			nameTag="name";
			urlTag="url";

			Log.i("Parsing:","Connecting to website");

			factory = XmlPullParserFactory.newInstance();

			factory.setNamespaceAware(true);
			parser = factory.newPullParser();

			url = new URL(address);
			connection = url.openConnection();
			connection.setUseCaches(false);
			connection.setConnectTimeout(30*1000);
			// InputStreamReader decodes with the platform default charset, not an encoding
			// declared in the XML prolog.
			reader = new InputStreamReader(connection.getInputStream());

			parser.setInput(reader);

			



			
		
			Log.i("Parsing:","start parsing");
			// START XML PARSING

			for(eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT && !finished ; eventType = parser.next())  // Do loop for xml document
			{
				// Event kinds without a case, such as TEXT, are skipped.
				switch(eventType)
				{
				case XmlPullParser.START_DOCUMENT:

					break;

				case XmlPullParser.START_TAG:

					try
					{
						// The image, name and url branches call methods on currentApp, so they
						// rely on an enclosing <app> having created it.
						currentTag = parser.getName();
						if(currentTag.equalsIgnoreCase(appsTag)){
							AppStore.apps = new ArrayList<AppInfo>();
						
						}else if(currentTag.equalsIgnoreCase(appTag))
							currentApp = new AppInfo();
						else if(currentTag.equalsIgnoreCase(imageTag))
							currentApp.setImgUrl(parser.nextText());
						else if(currentTag.equalsIgnoreCase(nameTag))
							currentApp.setAppName(parser.nextText());
							else if(currentTag.equalsIgnoreCase(urlTag))
							currentApp.setAppUrl(parser.nextText());

						
						
					}
					catch(Exception ex)
					{



						// Runs the same tag dispatch again before logging; if that throws too, the
						// outer catch ends parsing.
						if(currentTag.equalsIgnoreCase(appsTag)){
							
							AppStore.apps = new ArrayList<AppInfo>();
							break;
							
						}else if(currentTag.equalsIgnoreCase(appTag))
							currentApp = new AppInfo();
						else if(currentTag.equalsIgnoreCase(imageTag))
							currentApp.setImgUrl(parser.nextText());
						else if(currentTag.equalsIgnoreCase(nameTag))
							currentApp.setAppName(parser.nextText());
							else if(currentTag.equalsIgnoreCase(urlTag))
							currentApp.setAppUrl(parser.nextText());




						Log.e("Exception g data",String.valueOf(ex.getMessage()));

					}

					break;

				case XmlPullParser.END_TAG:

					if(parser.getName() != null)
						currentTag = parser.getName();

					// Example: <app><name>A</name><url>u</url></app> reaches here once and adds an
					// AppInfo with name A and url u, since nextText already consumed </name> and
					// </url>.
					if(currentTag.equalsIgnoreCase(appTag)){
						AppStore.apps.add(currentApp);
						currentApp = null;
						Log.i("Parsing:", AppStore.apps.size()+"");
					}else if(currentTag.equalsIgnoreCase(appsTag))
						finished = true;
					

					break;

				}
			}

			Log.i("Parsing:","end parsing");
			// Reached only when the loop ends without an exception, reporting the entries
			// collected.
			Log.i("List size:", AppStore.apps.size()+"");

		} 
		catch (Exception e) { // catch Exception

			Log.i("Parsing:","exception in parsing");
			Log.e("in XMLDataParse", String.valueOf(e.getMessage())); // log error message

		}
		finally {
			// Closing the reader closes the connection's stream.
			try {
				reader.close();
			} catch (Exception e) {
			}
		}
	}
}
