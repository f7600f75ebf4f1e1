// Stand-in for the caller-info service's XML layout attributes: keeps the applied XML.
package com.calldorado.util.xml;

import android.content.Context;

public class XMLAttributes {
    private static XMLAttributes instance;
    private final Context context;
    public CalldoradoXML applied;

    private XMLAttributes(Context context) {
        this.context = context;
    }

    public static synchronized XMLAttributes getInstance(Context context) {
        if (instance == null) {
            instance = new XMLAttributes(context.getApplicationContext());
        }
        return instance;
    }

    public void apply(Context context, CalldoradoXML xml) {
        applied = xml;
    }

    public void save(CalldoradoXML xml) {
        context.getSharedPreferences("calldorado.xml", Context.MODE_PRIVATE).edit().putString("xml", xml.xml).apply();
    }
}
