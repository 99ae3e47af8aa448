/*
 * Keeps the quiz app's offline data in a single SQLite database with four tables: questions,
 * chapters, topics, and saved_topics. Screens create a helper and call its methods directly, and
 * every call opens the readable or writable database itself. Chapter and topic writes replace rows
 * that have the same id, so loading the same data twice gives no duplicates. A topic saved for
 * reminders gets an autoincremented request_code, which the alarm code also uses as its
 * PendingIntent request code. The list readers share readRows, which maps columns to HashMap keys
 * by position and throws on an empty result.
 */
package app.common.lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.common.lib.model.Question;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The offline store: the quiz questions, the chapters with their topics, and the topics saved for
 * reminders with their reminder time.
 */
public class OfflineDataHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "offline_data.db";
    /**
     * The schema is built only in onCreate, and SQLiteOpenHelper calls onUpgrade only when this
     * number is raised.
     */
    private static final int DATABASE_VERSION = 1;

    public OfflineDataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A chapter or topic id passed in as digit text is stored as an integer, because SQLite's
        // INTEGER affinity converts it; ORDER BY chapter_id and topic_id therefore sort
        // numerically.
        db.execSQL("CREATE TABLE questions (id INTEGER PRIMARY KEY AUTOINCREMENT, topic_id TEXT,"
                + " question TEXT, option_a TEXT, option_b TEXT, option_c TEXT, option_d TEXT, answer TEXT)");
        db.execSQL("CREATE TABLE chapters (chapter_id INTEGER PRIMARY KEY, chapter_name TEXT)");
        db.execSQL("CREATE TABLE topics (topic_id INTEGER PRIMARY KEY, topic_name TEXT, chapter_id INTEGER)");
        // topic_id is UNIQUE so that saveTopic's CONFLICT_IGNORE can drop a repeat save.
        // AUTOINCREMENT means a deleted request_code is never handed out again, so a new row
        // cannot pick up an old alarm's code.
        db.execSQL("CREATE TABLE saved_topics (request_code INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " topic_id INTEGER UNIQUE, topic_name TEXT, alarm_time TEXT DEFAULT 'No reminder set')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addQuestion(Question question) {
        ContentValues values = new ContentValues();
        values.put("topic_id", question.getTopicId());
        values.put("question", question.getQuestionText());
        values.put("option_a", question.getOptionA());
        values.put("option_b", question.getOptionB());
        values.put("option_c", question.getOptionC());
        values.put("option_d", question.getOptionD());
        values.put("answer", question.getAnswer());
        getWritableDatabase().insert("questions", null, values);
    }

    public int getQuestionCount() {
        // queryNumEntries counts rows as a long, and the cast narrows it to int.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "questions");
    }

    public List<Question> getAllQuestions() {
        List<Question> questions = new ArrayList<Question>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT topic_id, question, option_a,"
                + " option_b, option_c, option_d, answer FROM questions ORDER BY id", null);
        while (cursor.moveToNext()) {
            // The constructor arguments follow the SELECT's column order; reordering either one
            // alone would mix up the fields.
            questions.add(new Question(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
        }
        cursor.close();
        return questions;
    }

    /** Stores a chapter, replacing one with the same id. */
    public void addChapter(String chapterId, String chapterName) {
        ContentValues values = new ContentValues();
        values.put("chapter_id", chapterId);
        values.put("chapter_name", chapterName);
        // Replacing on a conflict means a later load overwrites the name of a chapter with the
        // same id.
        getWritableDatabase().insertWithOnConflict("chapters", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores a topic of a chapter, replacing one with the same id. */
    public void addTopic(String topicId, String topicName, String chapterId) {
        ContentValues values = new ContentValues();
        values.put("topic_id", topicId);
        values.put("topic_name", topicName);
        values.put("chapter_id", chapterId);
        getWritableDatabase().insertWithOnConflict("topics", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The number of stored chapters. */
    public int getRowCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "chapters");
    }

    /** Throws CursorIndexOutOfBoundsException when no chapter is stored. */
    public ArrayList<HashMap<String, String>> getSubjects(Context context) {
        return readRows(getReadableDatabase().rawQuery(
                "SELECT chapter_id, chapter_name FROM chapters ORDER BY chapter_id", null),
                "offineChapterId", "offineChapterName");
    }

    /** Throws CursorIndexOutOfBoundsException when the chapter has no stored topic. */
    public ArrayList<HashMap<String, String>> getTopics(Context context, int chapterId) {
        return readRows(getReadableDatabase().rawQuery(
                "SELECT topic_id, topic_name FROM topics WHERE chapter_id = ? ORDER BY topic_id",
                new String[]{String.valueOf(chapterId)}), "offineTopicId", "offineTopicName");
    }

    /** The topics whose name holds the text; throws CursorIndexOutOfBoundsException when none does. */
    public ArrayList<HashMap<String, String>> findTopics(String text) {
        return readRows(getReadableDatabase().rawQuery(
                "SELECT topic_id, topic_name FROM topics WHERE topic_name LIKE ? ORDER BY topic_name",
                new String[]{"%" + text + "%"}), "offineTopicId", "offineTopicName");
    }

    /** Saves a topic for the reminders list, once. */
    public void saveTopic(String topicName, int topicId) {
        ContentValues values = new ContentValues();
        values.put("topic_id", topicId);
        values.put("topic_name", topicName);
        // If the topic_id is already saved, the insert is ignored, so the first save's
        // request_code and alarm_time stay in place.
        getWritableDatabase().insertWithOnConflict("saved_topics", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Throws CursorIndexOutOfBoundsException when no topic is saved. */
    public ArrayList<HashMap<String, String>> getReminders(Context context) {
        // Columns map to keys by position: topic_name goes under both "checkBox" and "topic_name",
        // alarm_time under "btalarm_time", and the integer columns come back as digit strings; for
        // example, request_code 3 is stored as "3".
        return readRows(getReadableDatabase().rawQuery("SELECT topic_name, alarm_time, topic_id,"
                        + " topic_name, request_code FROM saved_topics ORDER BY request_code", null),
                "checkBox", "btalarm_time", "topic_id", "topic_name", "request_code");
    }

    public void setReminderTime(int requestCode, String time) {
        ContentValues values = new ContentValues();
        values.put("alarm_time", time);
        // Matches the row by request_code, which is the same code the alarm's PendingIntent was
        // created with.
        getWritableDatabase().update("saved_topics", values, "request_code = ?",
                new String[]{String.valueOf(requestCode)});
    }

    public void deleteReminder(int requestCode) {
        getWritableDatabase().delete("saved_topics", "request_code = ?",
                new String[]{String.valueOf(requestCode)});
    }

    /**
     * Maps each row's columns, in order, to the keys. The first read of an empty cursor throws
     * CursorIndexOutOfBoundsException, which the callers catch.
     */
    private ArrayList<HashMap<String, String>> readRows(Cursor cursor, String... keys) {
        // Column i always goes under keys[i], so each key must name a column the query selects, in
        // the same order.
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        try {
            // On an empty cursor moveToFirst returns false but the loop still runs once, so
            // getString throws; the finally block closes the cursor before the exception reaches
            // the caller.
            cursor.moveToFirst();
            do {
                HashMap<String, String> row = new HashMap<String, String>();
                for (int i = 0; i < keys.length; i++) {
                    row.put(keys[i], cursor.getString(i));
                }
                rows.add(row);
            } while (cursor.moveToNext());
        } finally {
            cursor.close();
        }
        return rows;
    }
}
