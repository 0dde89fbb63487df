/*
 * Stand-in for the host's licence helper (com.adventnet.tools.prevalent.LUtil): the error of the
 * last licence validation.
 */
package com.adventnet.tools.prevalent;

public class LUtil
{
    private static boolean ismp;
    private static String errorCode = "";
    private static String errorMessage = "";
    private static String detailedErrorMessage = "";

    /** Whether validation runs for the installer rather than interactively (kept, not used). */
    public static void setISMP(boolean b)
    {
        ismp = b;
    }

    public static String getErrorCode()
    {
        return errorCode;
    }

    public static String getErrorMessage()
    {
        return errorMessage;
    }

    public static String getDetailedErrorMessage()
    {
        return detailedErrorMessage;
    }

    static void setError(String code, String message, String detail)
    {
        errorCode = code;
        errorMessage = message;
        detailedErrorMessage = detail;
    }
}
