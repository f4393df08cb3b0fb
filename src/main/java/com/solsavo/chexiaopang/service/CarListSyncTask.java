/*
 * Merges a list of city ids into the user's saved recent-city list on a background thread. Ids are
 * resolved to City objects, previously saved cities not already present are appended, and the
 * result is saved under the user id. The user is read from PrefsCache once, in the constructor, so
 * the task writes to the list of whoever was stored when it was created.
 */
package com.solsavo.chexiaopang.service;

import android.content.Context;
import android.os.AsyncTask;

import com.solsavo.chexiaopang.api.SolsavoApi;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.UserInfoData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CarListSyncTask extends AsyncTask
{
  Context context;
  PrefsCache dataStore;
  SolsavoApi dbHelper;
  int maxItems = 6;
  UserInfoData userInfo;

  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    // Only the first argument passed to execute is read, as an ArrayList of Integer city ids.
    // Because of the raw AsyncTask, any other element type fails at runtime on the cast.
    return mergeItems((ArrayList[])paramArrayOfObject);
  }

  public CarListSyncTask(Context paramContext)
  {
    this.context = paramContext;
    this.dataStore = new PrefsCache(paramContext);
    this.dbHelper = new SolsavoApi();
    this.userInfo = this.dataStore.getUserInfo();
  }

  protected Void mergeItems(ArrayList<Integer>... paramArrayOfArrayList)
  {
    List<City> localList = null;
    for (Integer localInteger : paramArrayOfArrayList[0])
    {
      int i = localInteger;
      // -100 is skipped, and ids that RegionData cannot resolve are dropped. If nothing remains,
      // the saved list is left untouched.
      if (i != -100)
      {
        City localCity = RegionData.getCityById(i);
        if (localCity != null)
        {
          if (localList == null)
            localList = new ArrayList<>();
          localList.add(localCity);
        }
      }
    }
    if ((localList != null) && (localList.size() > 0))
    {
      List<City> lastList = this.dataStore.getLastCityList(this.userInfo.id);
      int n = localList.size();
      if ((lastList != null) && (lastList.size() > 0))
      {
        // append previously saved cities that are not in the new list, up to maxItems
        for (City lastCity : lastList)
        {
          boolean found = false;
          Iterator<City> localIterator = localList.iterator();
          while (localIterator.hasNext())
          {
            if (localIterator.next().id == lastCity.id)
            {
              found = true;
              break;
            }
          }
          if (!found)
          {
            localList.add(lastCity);
            n++;
            // The cap is tested only after an append, so it limits how many old cities are added.
            // Example: new ids resolving to cities [3, 7] and an old list [7, 9, 11, 12, 13]. 7 is
            // skipped as already present, then 9, 11, 12 and 13 are appended, and the loop stops
            // at n = 6.
            if (n >= this.maxItems)
              break;
          }
        }
      }
      this.dataStore.saveLastCityList(this.userInfo.id, localList);
    }
    return null;
  }
}
