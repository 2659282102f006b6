/*
 * Reads Android system properties through reflection. The class is looked up once at class load
 * time, and every get call then invokes its static get(String) method.
 */
package com.soldatec.android.streaming.data;

import java.lang.reflect.Method;

// Reads Android system properties via reflection; returns null when unavailable.
public abstract class SystemProperties
{
    public static final Class SP;

    static
    {
        Class c = null;
        try
        {
            c = Class.forName( "android.os.SystemProperties" );
        }
        catch ( ClassNotFoundException e )
        {
        }
        // Stays null when the class cannot be loaded, so every get then returns null.
        SP = c;
    }

    public static String get( String property )
    {
        try
        {
            if( SP != null )
            {
                // The method is looked up on each call; because it is static, invoke gets a null
                // receiver.
                Method m = SP.getMethod( "get", new Class[] { String.class } );
                return (String) m.invoke( null, property );
            }
        }
        catch ( Exception e )
        {
        }
        return null;
    }

}
