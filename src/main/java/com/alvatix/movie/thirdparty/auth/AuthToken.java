/*
 * Plain serializable holder of one third-party login: uid, access token, user name, and expiry and
 * bind times as longs. toString writes every field as name:value followed by |||, including a
 * trailing separator.
 */
package com.alvatix.movie.thirdparty.auth;

import java.io.Serializable;

public final class AuthToken
    implements Serializable
{
    public String uid;
    public String accessToken;
    public String userName;
    public long expiresTime;
    public long bindTime;

    @Override
    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("uid:").append(uid).append("|||").append("accessToken:").append(accessToken).append("|||").append("userName:").append(userName).append("|||").append("expiresTime:").append(expiresTime).append("|||").append("bindTime:").append(bindTime).append("|||");
        return stringbuilder.toString();
    }

}
