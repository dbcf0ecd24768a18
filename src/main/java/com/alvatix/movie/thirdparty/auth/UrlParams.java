/*
 * Turns the fragment of a URL, the part after #, into a Bundle of URL-decoded string pairs.
 * parseUrl is the only entry point, and it returns an empty Bundle instead of throwing when the
 * URL is malformed.
 */
package com.alvatix.movie.thirdparty.auth;

import android.os.Bundle;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public final class UrlParams
{
    private static Bundle parseQuery(String s)
    {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(s))
        {
            String as[] = s.split("&");
            for (int i = 0; i < as.length; i++)
            {
                String as1[] = as[i].split("=");
                // A piece with no '=', or with nothing after it, stores its decoded key with a
                // null value; for 'a=1=2' only '1' is kept, because the later parts are ignored.
                if (as1.length < 2)
                {
                    bundle.putString(URLDecoder.decode(as1[0]), null);
                } else
                {
                    bundle.putString(URLDecoder.decode(as1[0]), URLDecoder.decode(as1[1]));
                }
            }
            return bundle;
        }
        return bundle;
    }

    public static Bundle parseUrl(String s)
    {
        Bundle bundle;
        try
        {
            URL url = new URL(s);
            bundle = parseQuery(url.getRef());
        }
        catch (MalformedURLException malformedurlexception)
        {
            bundle = new Bundle();
        }
        return bundle;
    }
}
