/*
 * Hostname check for HTTPS connections that defers entirely to the platform's default verifier;
 * verify does not use the HttpClient stored by the constructor.
 */
package com.alvatix.movie.thirdparty.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class HostnameAcceptor implements HostnameVerifier
{
    final HttpClient client;

    HostnameAcceptor(HttpClient client)
    {
        this.client = client;
    }

    @Override
    public final boolean verify(String s, SSLSession sslsession)
    {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslsession);
    }
}
