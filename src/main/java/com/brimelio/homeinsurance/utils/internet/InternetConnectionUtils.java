/*
 * Checks whether the network can be reached on a background thread, then passes the answer to an
 * InternetResultCallback on the main thread, since AsyncTask runs doInBackground and then
 * onPostExecute. Each attempt either opens a socket to the host and port in the standins system
 * property, when that is set, or runs a single ping. The first success ends the loop, and the
 * String parameters are ignored.
 */
package com.brimelio.homeinsurance.utils.internet;

import android.os.AsyncTask;

import java.io.IOException;

public class InternetConnectionUtils extends AsyncTask<String, Void, Boolean>
{
    private InternetResultCallback callback;
    private final int MAX_RETRY = 5;

    public InternetConnectionUtils(InternetResultCallback callback)
    {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        // Up to five attempts back to back with no pause. An attempt that throws counts as a
        // failure, so false comes back only after five failures.
        for (int i = 0; i < MAX_RETRY; i++)
        {
            if (checkInternetConnection())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);
        callback.onInternetResult(result);
    }

    private boolean checkInternetConnection()
    {
        Runtime runtime = Runtime.getRuntime();
        try
        {
            // -Dstandins=127.0.0.1:<port>: the internet is the backend stand-in there (README).
            if (System.getProperty("standins") != null)
            {
                // Expects "host:port"; the first part of the split is the host and the second is
                // the port.
                String[] standIns = System.getProperty("standins").split(":");
                // The connection is made in the Socket constructor and closed at once if it
                // succeeds; a refused connection throws IOException, which gives false.
                new java.net.Socket(standIns[0], Integer.parseInt(standIns[1])).close();
                return true;
            }
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 google.com");
            int exitValue = ipProcess.waitFor();
            // ping exits with 0 only when its single packet (-c 1) got a reply.
            return (exitValue==0);
        }
        catch (InterruptedException | IOException e)
        {
            return false;
        }
    }
}
