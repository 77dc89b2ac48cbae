package com.mirodex.xdwswatch.http.imageload;

/**
 * Volley image cache under the name the lists use; all of it is BitmapCatcheS.
 */
public class BitmapCache extends BitmapCatcheS {
}
