// Stand-in for the phone's media store (authority "media"), as far as the app uses it: rows are
// kept by their _data path, found by _data for query, inserted with a new id and updated by _data.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MediaProvider extends ContentProvider {
    /** Row i has the id i + 1. */
    public final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Ignores where, columns and order and matches _data to args[0]; the media store applies the
     * selection.
     */
    @Override
    public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getAsString("_data").equals(args[0])) {
                cursor.addRow(new Object[] {i + 1});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] args) {
        int changed = 0;
        for (ContentValues row : rows) {
            if (row.getAsString("_data").equals(args[0])) {
                row.putAll(values);
                changed++;
            }
        }
        return changed;
    }

    @Override
    public int delete(Uri uri, String where, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "audio/mpeg";
    }
}
