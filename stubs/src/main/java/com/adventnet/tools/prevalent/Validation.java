/*
 * Stand-in for the host's licence file validation (com.adventnet.tools.prevalent.Validation). The
 * licence check stays in force: every licence file is refused (the reason is left in LUtil) and
 * none is ever installed.
 */
package com.adventnet.tools.prevalent;

public class Validation
{
    private static Validation instance;

    public static synchronized Validation getInstance()
    {
        if (instance == null)
        {
            instance = new Validation();
        }
        return instance;
    }

    /** Refuses the licence file. */
    public boolean doValidation(String installDir, String user, String licenceFile, boolean silent)
    {
        LUtil.setError("LICENCE_REFUSED", "The licence file is not accepted",
            licenceFile + " was refused: this installation accepts no licence file and keeps its evaluation licence");
        return false;
    }

    /** Installs no licence file: there is never a validated one. */
    public void copyLicenseFile(String installDir, String licenceFile)
    {
        throw new IllegalStateException("No licence file is installed: " + licenceFile + " was not validated");
    }
}
