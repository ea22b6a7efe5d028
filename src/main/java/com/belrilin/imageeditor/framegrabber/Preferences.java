/*
 * Wraps one private SharedPreferences file that holds an ad flag, a launch count and two
 * rate-prompt values. Each setter commits at once, and each getter returns a fixed default when
 * the key is absent: true for the ad flag, false for the rate flag and 0 for both counters.
 */
package com.belrilin.imageeditor.framegrabber;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences
{

	String MASTER_NAME="photoeditor_master";		        
	String _removeAdds="isAddRemove";
	String CountNumber = "countnumber";
	String RATE_THIS_APP_PREF = "rateThisAppPref";
	String RATE_THIS_APP_COUNT="rateThisAppCount";

	SharedPreferences photoeditorPref;

	public Preferences(Context context) 
	{
		photoeditorPref = context.getSharedPreferences(MASTER_NAME, Context.MODE_PRIVATE); 
	}
	
	
	
	void setadEnable(boolean bool)
	{
		  SharedPreferences.Editor prefEditor = photoeditorPref.edit();
		  prefEditor.putBoolean(_removeAdds,bool);
		  prefEditor.commit();
	}

	boolean getaddEnable()
	{
		return photoeditorPref.getBoolean(_removeAdds,true);
	}
	
	
	public int getAppCount()
	{
		return photoeditorPref.getInt(CountNumber,0);
	}
	
	/**
	 * Read-then-write increment: a missing key reads as 0 and stores 1, and the next call stores
	 * 2.
	 */
	public void setAppCount()
	{
		SharedPreferences.Editor prefEditor = photoeditorPref.edit();
		  prefEditor.putInt(CountNumber, getAppCount()+1);
		  prefEditor.commit();
	}
	
	
	
	void setRateThisAppPref (boolean bool) 
	{
		  SharedPreferences.Editor prefEditor = photoeditorPref.edit();
		  prefEditor.putBoolean(RATE_THIS_APP_PREF,bool);
		  prefEditor.commit();
	      
	}
	
		boolean getRateThisAppPref()
		{
		    return  (photoeditorPref.getBoolean(RATE_THIS_APP_PREF, false));
		}
	
		void setRateAppCount(int count)
		{
			SharedPreferences.Editor prefEditor = photoeditorPref.edit();
			  prefEditor.putInt(RATE_THIS_APP_COUNT,count);
			  prefEditor.commit();
		      
		}
		
		int getRateThisAppCount()
		{
		    return  (photoeditorPref.getInt(RATE_THIS_APP_COUNT, 0));
		}

	
}
