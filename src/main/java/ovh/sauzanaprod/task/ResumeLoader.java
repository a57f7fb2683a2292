package ovh.sauzanaprod.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import ovh.sauzanaprod.objet.MenuLinearized;
import ovh.sauzanaprod.objet.Resume;

/**
 * Loads one page of match summaries off the UI thread, for the menu entry last passed to
 * selectMenu. Only the last load() call's answer is delivered.
 */
public class ResumeLoader
{

    public static interface ResumeListener
    {
        void onResumesLoaded(List<Resume> match);
        void onError(String error);
    }

    protected ResumeListener listener = null;
    Context context;
    boolean loading = false;
    /**
     * Set on every load() call. Each task keeps the value it was made with.
     */
    int page;
    public boolean orderByDate = true;
    /** The task of the last load() call. */
    ResumeTask task;

    ovh.sauzanaprod.utils.ResumeLoader fetcher;

    public ResumeLoader(Context context)
    {
        this.context = context;

        fetcher = new ovh.sauzanaprod.utils.ResumeLoader(context);
    }

    private class ResumeTask extends AsyncTask
    {
        List<Resume> resumes = new ArrayList<Resume>();
        boolean failed = false;
        String errorMessage = "";
        int page = ResumeLoader.this.page;

        @Override protected void onPreExecute()
        {

        }

        @Override
        protected Object doInBackground(Object[] objects)
        {
            return fetchResumes((String[])objects);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            deliverResult((String)result);
        }

        protected String fetchResumes(String... params)
        {
            try
            {
                // orderByDate is read here on the background thread, not when load() was called.
                // page is the task's own.
                resumes = fetcher.getResumes(page, orderByDate);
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
                        listener.onResumesLoaded(resumes);
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            // Cleared even when a listener call throws: no fetch is running now.
            loading = false;
        }

    }

    public void setListener(ResumeListener listener)
    {
        this.listener = listener;
    }

    public void load(int page)
    {
        // Stored before the task is made, which keeps it as its page.
        this.page = page;
        if(loading)
        {
            // The running fetch answers an earlier call. Cancelled, it delivers nothing, and this
            // call's task runs after it.
            task.cancel(false);
        }
        loading = true;

        // execute() uses AsyncTask's default serial executor. MenuLoader and ClubLoader use the
        // thread-pool executor instead.
        task = new ResumeTask();
        task.execute(new String[0]);
    }

    /**
     * The fetcher keeps this entry and uses it for every later request.
     */
    public void selectMenu(MenuLinearized menuLinearized)
    {
        fetcher.setMenu(menuLinearized);
    }
}
