/*
 * Stores favourites in a SQLite table named person and reads them back as Person objects.
 * insertPersons ignores each Person's id and lets the table assign one; getAllPersons copies that
 * id back, and deletePerson takes it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved favourites, in a local database, oldest first.
 */
public class PersonDao extends SQLiteOpenHelper {

    public PersonDao(Context context) {
        super(context, "favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT makes ids rise and never reuses a deleted one, so ordering by id gives
        // insertion order.
        db.execSQL("create table person (id integer primary key autoincrement, title text, content text, url text, videoUrl text, logo text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Person> getAllPersons() {
        List<Person> persons = new ArrayList<Person>();
        Cursor cursor = getReadableDatabase().rawQuery("select id, title, content, url, videoUrl, logo from person order by id", null);
        while (cursor.moveToNext()) {
            // Columns are read by their position in the select list: 0 is id, then title, content,
            // url, videoUrl and logo.
            Person person = new Person(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5));
            person.id = cursor.getInt(0);
            persons.add(person);
        }
        cursor.close();
        return persons;
    }

    public boolean deletePerson(int id) {
        // True only when a row with that id existed and was removed.
        return getWritableDatabase().delete("person", "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public void insertPersons(ArrayList<Person> persons) {
        for (Person person : persons) {
            ContentValues values = new ContentValues();
            values.put("title", person.title);
            values.put("content", person.content);
            values.put("url", person.url);
            values.put("videoUrl", person.videoUrl);
            values.put("logo", person.logo);
            // Each Person is inserted separately, with no transaction around the loop, and
            // duplicates are not checked, so saving the same favourite twice adds two rows.
            getWritableDatabase().insert("person", null, values);
        }
    }
}
