/*
 * Reads a payment response into a status, memo, success flag and total fee, first splitting it
 * into named fields on ';' through StreamUtils.parseQuery. A value that fails to parse leaves its
 * field as it was, which is 0 on a new object.
 */
package com.alvatix.movie.thirdparty.pay;

import com.alvatix.movie.thirdparty.network.StreamUtils;

import org.json.JSONObject;

public final class PayResult
{
    private long resultStatus;
    private String memo;
    private boolean success;
    private double totalFee;

    public final long getResultStatus()
    {
        return resultStatus;
    }

    public final void parse(String responseString)
    {
        JSONObject jsonobject = StreamUtils.parseQuery(responseString, ";");
        try
        {
            // Braces are stripped before parsing, so '{42}' gives 42; a missing field gives an
            // empty string, which makes Long.valueOf throw and leaves resultStatus unchanged.
            resultStatus = Long.valueOf(jsonobject.optString("resultStatus").replace("{", "").replace("}", ""));
        }
        catch (Exception exception) { }
        memo = jsonobject.optString("memo").replace("{", "").replace("}", "");
        // The result field is split on '&'. A part containing success sets the flag only when its
        // value is exactly "true" including the quotes; a total_fee value has its quotes removed
        // first, so total_fee="0.01" gives 0.01.
        String as[] = jsonobject.optString("result").split("&");
        for (int i = 0; i < as.length; i++)
        {
            String s1 = as[i];
            if (s1.contains("success"))
            {
                success = s1.split("=")[1].equals("\"true\"");
            } else
            if (s1.contains("total_fee"))
            {
                String s2 = s1.split("=")[1];
                try
                {
                    totalFee = Double.valueOf(s2.replace("\"", ""));
                }
                catch (Exception exception1) { }
            }
        }
    }

    public final String getMemo()
    {
        return memo;
    }

    public final boolean isSuccess()
    {
        return success;
    }
}
