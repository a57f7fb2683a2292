/*
 * Loads the menu off the UI thread and hands the resulting MenuComplet to a listener. load starts
 * a MenuTask on the thread pool unless one is already running. The task builds the menu through
 * the utils MenuLoader and keeps any exception. On the UI thread it then calls onError or
 * onMenuLoaded, and clears the loading flag.
 */
package ovh.sauzanaprod.task;

import android.content.Context;
import android.os.AsyncTask;

import ovh.sauzanaprod.objet.MenuComplet;

public class MenuLoader
{
    public static interface MenuLoadListener
    {
        void onMenuLoaded(MenuComplet menu);
        void onError(String error);
    }

    protected MenuLoadListener listener = null;
    Context context;
    /**
     * True from load until deliverResult finishes; while it is set, further load calls are
     * dropped.
     */
    boolean loading = false;

    public MenuLoader(Context context)
    {
        this.context = context;
    }

    private class MenuTask extends AsyncTask
    {
        MenuComplet menu = new MenuComplet();
        boolean failed = false;
        String errorMessage = "";

        @Override protected void onPreExecute()
        {
        }

        @Override
        protected Object doInBackground(Object[] objects)
        {
            return fetchMenu((String[])objects);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            deliverResult((String)result);
        }

        protected String fetchMenu(String... params)
        {
            try
            {
                // A new utils MenuLoader is made on each run; its exceptions end up in failed and
                // errorMessage.
                ovh.sauzanaprod.utils.MenuLoader menuLoader = new ovh.sauzanaprod.utils.MenuLoader(context);
                menu = menuLoader.loadMenu();
            }
            catch (Exception e)
            {
                e.printStackTrace();

                errorMessage = e.getMessage();
                failed = true;
            }

            return "";
        }

        protected void deliverResult(String message)
        {
            try
            {
                if (errorMessage == null)
                {
                    errorMessage = "";
                }

                if (failed)
                {
                    listener.onError(errorMessage);
                }
                else
                {
                    if (listener != null)
                    {
                        listener.onMenuLoaded(menu);
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            // Cleared outside the try, so it is reset even when a listener call throws, and a
            // later load can run again.
            loading = false;
        }

    }

    public void setListener(MenuLoadListener listener)
    {
        this.listener = listener;
    }

    public void load()
    {
        // A call made while a task is running is ignored, not queued; its caller gets the running
        // task's result.
        if(!loading)
        {
            loading = true;

            new MenuTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }
}
