/*
 * Opens the app's database, named after the package plus a ".db" suffix.
 */
package ovh.sauzanaprod.utils;

import android.content.Context;

import com.obtalin.ravenesslibrary.core.Database;

public class AppDatabase extends Database {
    public AppDatabase(Context context) {
        super(context, context.getPackageName() + ".db");
    }
}
