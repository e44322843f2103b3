// Stand-in for Firebase Remote Config: fetches nothing, it serves the in-app defaults read from
// a res/xml file in Firebase's format (<defaultsMap><entry><key>K</key><value>V</value></entry>...).
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final String TAG = "RemoteConfig";
    private final Map<String, String> values = new HashMap<>();

    /**
     * A public constructor that reads the defaults at once, whereas the Firebase class is obtained
     * through getInstance() and loads defaults with setDefaultsAsync.
     */
    public FirebaseRemoteConfig(Context context, int defaultsXmlRes) {
        try {
            XmlResourceParser parser = context.getResources().getXml(defaultsXmlRes);
            try {
                readDefaults(parser);
            } finally {
                parser.close();
            }
        } catch (XmlPullParserException | IOException | Resources.NotFoundException e) {
            Log.w(TAG, "Could not read remote config defaults", e);
        }
    }

    private void readDefaults(XmlPullParser parser) throws XmlPullParserException, IOException {
        String tag = null;
        String key = null;
        String value = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if ("entry".equals(tag)) {
                    key = null;
                    value = null;
                }
            } else if (event == XmlPullParser.TEXT) {
                if ("key".equals(tag)) {
                    key = parser.getText().trim();
                } else if ("value".equals(tag)) {
                    value = parser.getText();
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("entry".equals(parser.getName()) && key != null) {
                    values.put(key, value == null ? "" : value);
                }
                tag = null;
            }
        }
    }

    /** The value for key, or "" when the defaults lack it. */
    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
