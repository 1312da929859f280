package com.callavio.militaryranks.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper 
{		 
    //The app's database folder: a helper with a context sets it from that context when it checks or
    //opens the database (activities have none attached while their fields are built), and a helper
    //without one uses the folder last set.
    private static String DB_PATH = "/data/data/com.callavio.militaryranks/databases/";
 
    private static String DB_NAME = "milranks";
 
    private static int DB_VERSION = 20;
 
    private SQLiteDatabase myDataBase; 
 
    private final Context myContext;
	
	private boolean upgrade = false;
 
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DbHelper(Context context) 
    {
    	// SQLiteOpenHelper compares DB_VERSION with the version stored in the file. Raising it
    	// makes the next getWritableDatabase call run onUpgrade, and then copy the asset file
    	// again.
    	super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
    }
	
  /**
     * Creates a empty database on the system and rewrites it with your own database.
    * */
    public void createDataBase() throws IOException{
    	
    	boolean dbExist = checkDataBase();
    	
    	// The asset file is copied when no readable database exists, or when onUpgrade has set the
    	// upgrade flag. Nothing resets the flag, so later calls on this instance copy again.
    	if(!dbExist || upgrade)
    	{ 	 
    		try 
    		{
    			this.copyDataBase();
    		} 
    		catch (IOException e) 
    		{
        		throw new Error("Error copying database");
        	}
        	
    		this.close();
    	}
    }
 
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase()
    {
    	SQLiteDatabase checkDB = null;
    	if (myContext != null)
    		DB_PATH = myContext.getDatabasePath(DB_NAME).getParent() + "/";
    	try
    	{
    		String myPath = DB_PATH + DB_NAME;
    		
    		File DBFolder =  new File(DB_PATH);
    		if(!DBFolder.exists())
    		{
    			// The folder must exist before copyDataBase, because FileOutputStream does not
    			// create parent directories.
    			DBFolder.mkdir();
    		}
    		
    		// This open is only a test for a usable file. Any SQLiteException counts as "missing"
    		// and leads to a fresh copy.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    	}
    	catch(SQLiteException e)
    	{
    	}
    	
    	if(checkDB != null)
    	{
    		checkDB.close();
    	}
    	
    	return checkDB != null ? true : false;
    }
 
    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * */
    private void copyDataBase() throws IOException
    {
    	//Open your local db as the input stream
    	InputStream myInput = myContext.getAssets().open(DB_NAME);
 
    	// Path to the just created empty db
    	String outFileName = DB_PATH + DB_NAME;
 
    	//Open the empty db as the output stream
    	OutputStream myOutput = new FileOutputStream(outFileName);
 
    	//transfer bytes from the inputfile to the outputfile
    	byte[] buffer = new byte[1024];
    	int length;
    	// read returns -1 at end of stream, so the loop stops there; a read of 0 would also end
    	// it.
    	while ((length = myInput.read(buffer))>0)
    	{
    		myOutput.write(buffer, 0, length);	
    	}
 
    	//Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
 
    }
 
    public void openDataBase() throws SQLException
    {
    	if (myContext != null)
    		DB_PATH = myContext.getDatabasePath(DB_NAME).getParent() + "/";
    	//Open the database
        String myPath = DB_PATH + DB_NAME;
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    	Log.d("Ranks", "OPENED " + myPath);
    }
 
    @Override
	public synchronized void close() 
    {
    	    // This closes the handle opened by openDataBase, then the helper's own writable database.
    	    if(myDataBase != null)
    		    myDataBase.close();
    	    super.close();
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// The flag makes createDataBase overwrite the file with the bundled asset, whatever the old
		// and new versions are. The file can't be replaced under this open connection, so
		// getWritableDatabase copies it once the helper has closed the connection.
		upgrade = true;
	}
	
	@Override
	public synchronized SQLiteDatabase getWritableDatabase()
	{
		boolean upgraded = upgrade;
		SQLiteDatabase db = super.getWritableDatabase();
		if (upgrade && !upgraded)
		{
			// This open ran onUpgrade: close both connections to the old file, copy, open the copy.
			close();
			try 
			{
				createDataBase();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			db = super.getWritableDatabase();
		}
		return db;
	}
	
	public String[] getCountries()
	{
		ArrayList<String> temp_array = new ArrayList<String>();
		String[] countries_array = new String[0];

		// The join with DISTINCT lists each country once, and only if at least one rank refers to
		// it.
		String sqlQuery = 	"SELECT DISTINCT countries._id, countries.name, countries.icon_path " +
							"FROM countries " +
							"JOIN ranks " +
							"ON countries._id=ranks.country_id " +
							"ORDER BY countries.name";
		
		// This uses the handle from openDataBase, so openDataBase must run before this method.
		Cursor c = myDataBase.rawQuery(sqlQuery, null);
		
		while(c.moveToNext())
		{
			// Each entry has the form "name;icon_path;_id". Readers must split it in this order.
			temp_array.add(c.getString(c.getColumnIndex("name")) + ";" 
						+  c.getString(c.getColumnIndex("icon_path")) + ";"
						+  c.getString(c.getColumnIndex("_id")));
		}
		c.close();
        countries_array = temp_array.toArray(countries_array);
        
        return(countries_array);
	}
	
	public String[] getBranches(int countryID) 
	{
        // A negative id falls back to country 10.
        if (countryID < 0)
    	   countryID = 10;
        
        ArrayList<String> temp_array = new ArrayList<String>();
        String[] branches_array = new String[0];

        String sqlQuery = 	"SELECT DISTINCT branches._id, branches.name, branches.icon_path " +
        					", branches.description " +
        					"FROM branches " +
        					"JOIN ranks " +
        					"ON branches._id=ranks.branch_id " +
        					"WHERE branches.country_id= " + countryID + " " +
        					"ORDER BY branches.name";

        Cursor c = myDataBase.rawQuery(sqlQuery, null);
 
        if (c.moveToFirst()) {
        	do {
                // Each entry has the form "name;icon_path;description;_id".
                temp_array.add(c.getString(c.getColumnIndex("name")) + ";" 
                			+  c.getString(c.getColumnIndex("icon_path")) + ";"
                			+  c.getString(c.getColumnIndex("description")) + ";"
                			+  c.getString(c.getColumnIndex("_id")));
			}
			while(c.moveToNext());
        }

        c.close();

        branches_array = temp_array.toArray(branches_array);
		
		return(branches_array); 
	}

	public String[][] getRanks(int countryID, int branchID)
	{
		ArrayList<String[]> ranksList = new ArrayList<String[]>();
		// This builds an empty String[0][8]. toArray then allocates an array sized to the row
		// count.
		String[][] ranksArray = new String[0][8];
		
		String sqlQuery = 	"SELECT * from ranks where country_id ='" + countryID + "' and " + 
							"branch_id = '" + branchID + "' ORDER BY rank_order asc";
		
		// getWritableDatabase runs the helper's version check, so this call can start the upgrade
		// copy.
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor c = db.rawQuery(sqlQuery, null);
	     
        while (c.moveToNext()) {
        	ArrayList<String> rankList = new ArrayList<String>();
        	// With 8 slots, a row of fewer columns has null after its last value. A row of more
        	// than 8 columns gets a new, larger array.
        	String[] rankArray = new String[8];
    		for(int i=0; i < c.getColumnCount(); i++)
    		{		
    			rankList.add(c.getString(i));
    		}
    		
    		ranksList.add(rankList.toArray(rankArray));
        }
        c.close();

        ranksArray = ranksList.toArray(ranksArray);
    	
		return(ranksArray);
	}
	
	public String[] getQuotes()
	{
		ArrayList<String> quoteArray = new ArrayList<String>();
		// If the table is empty, the result is this 2-slot array holding only nulls. When a row
		// exists, the array is sized to its column count if that count is above 2.
		String[] quotesArray = new String[2];
		
		String sqlQuery = 	"SELECT * from quotes ORDER BY RANDOM() LIMIT 1;";
		
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor c = db.rawQuery(sqlQuery, null);
	     
        while (c.moveToNext())
        {
    		for(int i=0; i < c.getColumnCount(); i++)
    		{		
    			quoteArray.add(c.getString(i));
    		}
        }
        c.close();

        quotesArray = quoteArray.toArray(quotesArray);
        
		return(quotesArray);
	}
	
	public String[] getRandomRank()
	{
		ArrayList<String> rankArray = new ArrayList<String>();
		// As with quotes, an empty table gives a 2-element array of nulls.
		String[] ranksArray = new String[2];
		
		String sqlQuery = 	"SELECT * from ranks ORDER BY RANDOM() LIMIT 1;";
		
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor c = db.rawQuery(sqlQuery, null);
	     
        while (c.moveToNext())
        {
    		for(int i=0; i < c.getColumnCount(); i++)
    		{		
    			rankArray.add(c.getString(i));
    		}
        }
        c.close();

        ranksArray = rankArray.toArray(ranksArray);
        
		return(ranksArray);
	}
}
