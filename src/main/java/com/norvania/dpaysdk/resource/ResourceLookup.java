/*
 * Resolves resource names through Resources.getIdentifier, using the package name of the
 * DPayManager application context. It returns ids for animations, drawables, views, layouts and
 * strings, or the loaded layout parser, drawable or string. Each method does a first lookup
 * through getResources and, if that gives id 0, a second through getApplicationResources with the
 * same name, type and package. With no application context, both helpers return null and the
 * package name is empty, so no lookup runs and the id stays 0.
 */
package com.norvania.dpaysdk.resource;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import com.norvania.dpaysdk.DPayManager;

/**
 * Looks up Android resources by name in the application package; a lookup that finds no id is tried once more.
 */
public class ResourceLookup {

    /**
     * Returns an empty string when no application context is set; in that case both Resources
     * helpers also return null, so the empty name never reaches getIdentifier.
     */
    private static String getPackageName() {
        return  DPayManager.getApplicationContext() != null ? DPayManager.getApplicationContext().getPackageName() :
                DPayManager.getApplicationContext() != null ? DPayManager.getApplicationContext().getPackageName() : "";
    }

    private static Resources getResources() {
        return  DPayManager.getApplicationContext() != null ? DPayManager.getApplicationContext().getResources() :
                null;
    }

    /**
     * Reads the same application context as getResources, so the retry in each lookup queries the
     * same Resources source.
     */
    private static Resources getApplicationResources() {
        return  DPayManager.getApplicationContext() != null ? DPayManager.getApplicationContext().getResources() :
                null;
    }

    /**
     * Returns 0, which is what getIdentifier gives for no match, when neither lookup finds the
     * name or no context is set.
     */
    public static int getAnimId(String name) {
        String pkgName = getPackageName();
        int id = 0;
        Resources resources = getResources();
        if (resources != null) {
            id = resources.getIdentifier(name, "anim", pkgName);
        }

        if (id == 0) {
            resources = getApplicationResources();
            if (resources != null) {
                id = resources.getIdentifier(name, "anim", pkgName);
            }
        }


        return id;
    }

    public static int getDrawableId(String name) {
        String pkgName = getPackageName();
        int id = 0;
        Resources resources = getResources();
        if (resources != null) {
            id = resources.getIdentifier(name, "drawable", pkgName);
        }

        if (id == 0) {
            resources = getApplicationResources();
            if (resources != null) {
                id = resources.getIdentifier(name, "drawable", pkgName);
            }
        }
        return id;
    }

    /**
     * Queries the "id" resource type, so the name must be a declared view id; for example,
     * getViewId("btn_pay") resolves an @+id/btn_pay entry if the package has one.
     */
    public static int getViewId(String name) {
        String pkgName = getPackageName();
        Resources resources = getResources();
        int id = 0;
        if (resources != null) {
            id = resources.getIdentifier(name, "id", pkgName);
        }

        if (id == 0) {
            resources = getApplicationResources();
            if (resources != null) {
                id = resources.getIdentifier(name, "id", pkgName);
            }
        }


        return id;
    }

    public static int getLayoutId(String name) {
        String pkgName = getPackageName();
        Resources resources = getResources();
        int id = 0;
        if (resources != null) {
            id = resources.getIdentifier(name, "layout", pkgName);
        }

        if (id == 0) {
            resources = getApplicationResources();
            if (resources != null) {
                id = resources.getIdentifier(name, "layout", pkgName);
            }
        }


        return id;
    }

    /**
     * Gives only the id; getString below loads the text and substitutes the name itself when
     * nothing is found.
     */
    public static int getStringId(String name){
        String pkgName = getPackageName();
        Resources resources = getResources();
        int id = 0;
        if (resources != null) {
            id = resources.getIdentifier(name, "string", pkgName);
        }

        if (id == 0) {
            resources = getApplicationResources();
            if (resources != null) {
                id = resources.getIdentifier(name, "string", pkgName);
            }
        }


        return id;
    }

    /**
     * Returns null rather than throwing when both lookups give 0, so a caller must check for null
     * before inflating.
     */
    public static XmlResourceParser getLayoutParser(String name) {
        String pkgName = getPackageName();
        Resources resources = getResources();
        int id = 0;
        if (resources != null) {
            id = resources.getIdentifier(name, "layout", pkgName);
        }

        XmlResourceParser parser;
        if (id == 0) {

            resources = getApplicationResources();
            if (resources != null) {
                id = resources.getIdentifier(name, "layout", pkgName);
            }
            if (id == 0) {

                parser = null;
            } else {
                // resources is non-null here, because id can only be non-zero after a
                // getIdentifier call on it.
                parser = resources.getLayout(id);
            }
        } else {
            parser = resources.getLayout(id);
        }
        return parser;
    }

    /**
     * Uses the same two-step lookup as getDrawableId, then loads the drawable from the Resources
     * that produced the id, or returns null if neither did.
     */
    public static Drawable getDrawable(String name) {
        String pkgName = getPackageName();
        Resources resources = getResources();
        int id = 0;
        if (resources != null) {
            id = resources.getIdentifier(name, "drawable", pkgName);
        }

        Drawable drawable;
        if (id == 0) {

            resources = getApplicationResources();
            if (resources != null) {
                id = resources.getIdentifier(name, "drawable", pkgName);
            }
            if (id == 0) {

                drawable = null;
            } else {
                drawable = resources.getDrawable(id);
            }
        } else {
            drawable = resources.getDrawable(id);
        }
        return drawable;
    }

    public static String getString(String name){
        String pkgName = getPackageName();
        Resources resources = getResources();
        int id = 0;
        if (resources != null) {
            id = resources.getIdentifier(name, "string", pkgName);
        }

        String str;
        if (id == 0) {

            resources = getApplicationResources();
            if (resources != null) {
                id = resources.getIdentifier(name, "string", pkgName);
            }
            if (id == 0) {

                // A missing string yields its own name, so getString("pay_title") with no such
                // resource returns "pay_title". The concatenation also turns a null name into the
                // text "null" rather than returning null.
                str = "" + name;
            } else {
                str = resources.getString(id);
            }
        } else {
            str = resources.getString(id);
        }
        return str;
    }
}
