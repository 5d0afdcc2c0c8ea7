package com.melravik.PilkarscyMelravik;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Database access wrapper. Screens create it with new QuizDatabase(context) rather than launching it as
 * an Activity. Call open() before any query and close() afterwards.
 */
public class QuizDatabase extends Activity {
	
	/**
	 * Row number of the next row buildResultsTable writes, reset to 1 on every call and left one
	 * past the last row written.
	 */
	int rank;
	
	/*
	 * Row limit for the results list, read from preferences in onStart
	 */
	
	int listLimit;
	/**
	 * Filled only in onStart. buildResultsTable takes its limit as a parameter, not from
	 * listLimit.
	 */
	SharedPreferences preferences;
	
	String listSetting;
	
	private DatabaseHelper dbHelper;
	
	private SQLiteDatabase database;
	
	private final Context context;
	
	/**
	 * Nothing is opened here; the context is kept for the helper and for the string resources used
	 * in buildResultsTable.
	 */
	public QuizDatabase(Context context)
	{
		this.context = context;
	}
	
	//Opening connection to db
	public QuizDatabase open()
	{
		// close() closes this helper, so each open() needs a matching close().
		dbHelper = new DatabaseHelper(context);
		// The first writable open creates the database file. It runs onCreate on a fresh install,
		// or onUpgrade when DATABASE_VERSION is higher than the stored version.
		database = dbHelper.getWritableDatabase();
		return this;
	}
	
	public void close()
	{
		// open() must have run first, since dbHelper stays null until then.
		dbHelper.close();
	}
	
	/**
	 * Method which allows add player score to highscore list
	 * @param date value stored in the _data column
	 * @param nick user name
	 * @param prize amount of game money which user earned
	 * @param points number of game points which user earned
	 * @return row id of the inserted result
	 */
	public long insertResult(String date, String nick, int prize, long points)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(DATA, date);
		contentValues.put(NICK, nick);
		contentValues.put(WYNIK, prize);
		contentValues.put(PUNKTY, points);
		// SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be inserted.
		return database.insert(TABLE_NAME2, null, contentValues);
	}
	
	/**
	 * Method which retrieves from DB the key stored for the given nick
	 * @param nick User name which he gave
	 * @return String with key, or empty String when there is none
	 */
	public String getKeyByNick(String nick)
	{
		
		String[] columns = new String[] { KN_NICK , KEY };
		// Nothing limits the number of rows per nick, so if the same nick has several rows, only
		// the first one the cursor returns is used.
		Cursor cursor = database.query(TABLE_NAME3, columns, KN_NICK + "=?", new String[] { nick }
				, null, null, null);
		// A nick with no row gives an empty cursor, and the method returns "" rather than null.
		if(cursor != null && cursor.getCount() > 0)
		{
			// Looked up by name, so this does not depend on where KEY sits in the columns array.
			int key = cursor.getColumnIndex(KEY);
			cursor.moveToFirst();
			String value = cursor.getString(key);
			cursor.close();
			return value;
		} else 
		{
			if(cursor != null)
				cursor.close();
			return "";
		}
	}
	
	/**
	 * Method which constructs the highscore table
	 * @param listLimit how many records we want to retrieved
	 * @return String with array which built to HTML Table
	 */
	
	public String buildResultsTable(int listLimit)
	{
			//selecting columns that might need
			String[] columns = new String[] {NUMER, DATA, NICK, WYNIK, PUNKTY};
			//query to the database
			Cursor cursor = database.query(TABLE_NAME2, columns, null, null, null, null, WYNIK + " DESC, "  + PUNKTY + " DESC");
			//index of column that we interest
			cursor.getColumnIndex(DATA);
			int iNick = cursor.getColumnIndex(NICK);
			int iPrize = cursor.getColumnIndex(WYNIK);
			int iPoints = cursor.getColumnIndex(PUNKTY);
			//result building
			rank = 1; 
			// These are resolved per locale. The prize cell is the funt text, then the amount, a
			// space and the zloty text, so either one can carry the currency sign.
			String lp = context.getString(R.string.lp);
			String nick = context.getString(R.string.nick);
			String punkty = context.getString(R.string.punkty);
			String wyg = context.getString(R.string.wygrana);
			String zl = context.getString(R.string.zloty);
			String ft = context.getString(R.string.funt);
			String result = "";
			result += "<table align=\"center\" style=\"width:95%\">";
			result += "<tr>";
			result += "<td>" + lp +"</td>" + "<td>" + nick
					+ "</td>" + "<td>" + wyg + "</td>" + "<td>" + punkty + "</td>";
			
			result += "</tr>";
			//traversing
			for(cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext()) {
				
				
				// One row per result in prize then points order, both descending; equal prizes are
				// ranked by points.
				result += "<tr>";
				// The nick is HTML-encoded because it is user input placed directly into the page
				// markup.
				result += "<td>" + rank + "</td>" + "<td>" + TextUtils.htmlEncode(cursor.getString(iNick)) + "</td>" + "<td>" + ft + cursor.getInt(iPrize) + " " + zl + "</td>" + "<td>" + cursor.getLong(iPoints) + "</td>";
				result += "</tr>";
				rank++;
				
				/*
				 * stop once the requested number of rows has been added
				 */
				
				if(rank == listLimit + 1)
				{
					
					break;
				}
				
			}
			// Reached both after the break and when the cursor runs out of rows.
			cursor.close();
			
			result += "</table>";
		return result;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//reading the list limit from preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The default here is "10". Integer.parseInt throws NumberFormatException if the stored
		// text is not a number.
		listSetting = preferences.getString("list", "10");
		// Only runs when this class is started as an Activity.
		listLimit = Integer.parseInt(listSetting);
		System.out.println(listLimit);
	}
	
	/**
	 * 
	 * @param rowId row number
	 * @return HashMap with the question and its answers
	 */
	public HashMap<String, String> loadQuestion(int rowId)
	{
		String[] columns = new String[] {ID, NR,
				TRESC, KEYA, KEYB, 
				KEYC, KEYD, KEYGOOD};
		// The selection is built by concatenation. Because rowId is an int, only a number can end
		// up in the SQL.
		Cursor cursor = database.query(TABLE_NAME, columns, ID + "=" + rowId, null, null, null, null);
		
		// Keys are que, keyA to keyD and keyGOOD. The map is empty only when the cursor is null.
		HashMap<String, String> map = new HashMap<String, String>();
		if(cursor != null)
		{
			// rowId must match a row. The result of moveToFirst is not checked, so on an empty
			// cursor the getString calls below throw.
			cursor.moveToFirst();
			// These positional indexes follow the order of the columns array above: 2 is the
			// question, 3 to 6 are answers A to D, and 7 is the correct answer. Reordering that
			// array changes what these read.
			String que = cursor.getString(2);
			String A = cursor.getString(3);
			String B = cursor.getString(4);
			String C = cursor.getString(5);
			String D = cursor.getString(6);
			String correct = cursor.getString(7);
			
			map.put("que", que);
			map.put("keyA", A);
			map.put("keyB", B);
			map.put("keyC", C);
			map.put("keyD", D);
			map.put("keyGOOD", correct);
			cursor.close();
		}
		return map;
	}
	
	//DatabaseHelper ma za zadanie utworzenie naszej bazy, a jesli istnieje otworzenie do niej polaczenia, a takze przypilnowanie wersji
	public static class DatabaseHelper extends SQLiteOpenHelper
	{
		/**
		 * Kept for importQuestions, which onCreate and onUpgrade call without a context of their
		 * own.
		 */
		Context context;
		public DatabaseHelper(Context context) {
			
			// Raising DATABASE_VERSION above the stored version makes the next open call
			// onUpgrade.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		
		//tworzenie baz danych
		@Override
		public void onCreate(SQLiteDatabase db) {
		
			// Tables must exist before the import. SQLiteOpenHelper runs onCreate in a
			// transaction, so an exception from the import rolls back the tables too and onCreate
			// runs again on the next open.
			db.execSQL(CREATE_DB_TABLE);
			db.execSQL(CREATE_DB_TABLE2);
			db.execSQL(CREATE_DB_TABLE3);
			importQuestions(context, db);
		}
		
		//przy zmianie wersji pytania sa wczytywane ponownie
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only newVersion is checked. Version 11 imports on top of the existing question rows.
			// Versions 12 and 13 drop and rebuild the questions table before importing. The
			// results and key tables are never touched here, and any other version does nothing.
			if(newVersion == 11)
				importQuestions(context, db);
				else if(newVersion == 12)
				{
					// CREATE_DB_TABLE has no IF NOT EXISTS, so the table must be dropped first or
					// the create fails.
					db.execSQL(DROP_DB);
					db.execSQL(CREATE_DB_TABLE);
					importQuestions(context, db);
				}		else if(newVersion == 13)
			{
				db.execSQL(DROP_DB);
				db.execSQL(CREATE_DB_TABLE);
				importQuestions(context, db);
			}
				
		}
		
	}
	
	/**
	 * Renaming the file makes the next open start a new database and run onCreate.
	 */
	private static final String DATABASE_NAME = "SQLbaza";
	/**
	 * GameTest queries these table and column names in raw SQL, so renaming them breaks those
	 * tests.
	 */
	private static final String TABLE_NAME = "Pytania_odpowiedzi";
	private static final String TABLE_NAME2 = "nick_wynikkarwa";
	private static final String TABLE_NAME3 = "kn";
	
	/**
	 * Changing this number decides which onUpgrade branch runs. It must be one of 11 to 13 for the
	 * questions to be reloaded.
	 */
	private static final int DATABASE_VERSION = 13;
	private static final String KEYA = "answer_a";
	private static final String KEYB = "answer_b";
	private static final String KEYC = "answer_c";
	private static final String KEYD = "answer_d";
	private static final String KEYGOOD = "answer_correct";
	private static final String TRESC = "question";
	/**
	 * Also used as the key column of TABLE_NAME3.
	 */
	private static final String ID = "_id";
	private static final String NR = "_nr";
	private static final String KEY = "key";
	private static final String KN_NICK = "nick";
	private static final String NUMER = "_numer";
	private static final String DATA = "_data";
	private static final String NICK = "_nick";
	private static final String WYNIK = "_wynik";
	private static final String PUNKTY = "_punkty";
	

	
	//stworzenie stringa na potrzeby stworzenia db
	private static final String CREATE_DB_TABLE = 
			"CREATE TABLE " + TABLE_NAME +
			" (" + ID +" INTEGER PRIMARY KEY AUTOINCREMENT, " + NR + " TEXT NOT NULL, "+
			TRESC + " TEXT NOT NULL, " +
			KEYA + " TEXT NOT NULL, " + KEYB + " TEXT NOT NULL, " +
			KEYC + " TEXT NOT NULL, " + KEYD + " TEXT NOT NULL, " +
			KEYGOOD + " TEXT NOT NULL);";
	
	/**
	 * Drops only the questions table; saved results and keys survive.
	 */
	private static final String DROP_DB = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	/**
	 * LONG is not an SQLite type keyword. By SQLite's affinity rules it gets NUMERIC affinity, so
	 * whole numbers are stored as integers.
	 */
	private static final String CREATE_DB_TABLE2 = 
			"CREATE TABLE " + TABLE_NAME2 +
			" (" + NUMER + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DATA + " TEXT NOT NULL, "+
			NICK + " TEXT NOT NULL, " +
			WYNIK + " INTEGER, " + PUNKTY + " LONG);";
	
	/**
	 * nick has no UNIQUE constraint, so the same nick can appear in several rows.
	 */
	private static final String CREATE_DB_TABLE3 = 
			"CREATE TABLE " + TABLE_NAME3 +
			" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KN_NICK + " TEXT NOT NULL, " +
			KEY + " TEXT NOT NULL);";
	
	//Reads questions from the raw semicolon-separated resource into the questions table
	private static void importQuestions(Context ctx, SQLiteDatabase db)
	{
		//passing resources to read
		InputStream inputStream = ctx.getResources().openRawResource(R.raw.questions);
		BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream));
		try{
			// This replaces the reader above so the file is decoded as UTF-8 rather than the
			// platform default.
			buffer = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			}
		
		// Lines read before an IOException stay inserted, because that exception is swallowed
		// below.
		String line;
		System.out.println("readQuestionsCSVe");
		try{
			// parsing file
			while((line = buffer.readLine()) != null)
			{
				// Each line must have at least seven ';'-separated fields in the order
				// nr;question;a;b;c;d;correct. A shorter line throws
				// ArrayIndexOutOfBoundsException, and split drops trailing empty fields.
				String[] colums = line.split(";");
				ContentValues cv = new ContentValues();
				cv.put(NR, colums[0]);
				cv.put(TRESC, colums[1]);
				cv.put(KEYA, colums[2]);
				cv.put(KEYB, colums[3]);
				cv.put(KEYC, colums[4]);
				cv.put(KEYD, colums[5]);
				cv.put(KEYGOOD, colums[6]);
				// A row that breaks a NOT NULL rule is skipped with -1 rather than stopping the
				// import.
				long id = db.insert(TABLE_NAME, null, cv);
				System.out.println("po wstawieniu " + id);
			}
		}catch(IOException e)
		{
			
		} finally {
		
			try{
				// Only the underlying stream is closed. Closing it also ends the readers wrapped
				// around it.
				inputStream.close();
			} catch(IOException e) {}
		}
	}
	
	
}
