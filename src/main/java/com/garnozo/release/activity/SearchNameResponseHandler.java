/*
 * Handles the reply to a name suggestion request from SearchGoodActivity. The library passes
 * parseResponse's Map to onSuccess or onFailure, which forward it to handleNameList or
 * handleFailure. On status 1 the namelist JSON array becomes a list of strings that replaces the
 * activity's items. Status -1 clears the login and opens LoginActivity.
 */
package com.garnozo.release.activity;

import android.content.Intent;

import com.garnozo.release.R;
import com.garnozo.release.util.AddressHelper;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

class SearchNameResponseHandler
        extends com.loopj.android.http.BaseJsonHttpResponseHandler {
    final SearchGoodActivity activity;

    SearchNameResponseHandler(SearchGoodActivity searchgoodactivity) {
        activity = searchgoodactivity;
    }

    // Library callbacks, forwarded to the typed handlers below
    @Override
    public void onSuccess(int i, Header aheader[], String s, Object obj) {
        handleNameList(i, aheader, s, (Map) obj);
    }

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, String s, Object obj) {
        handleFailure(i, aheader, throwable, s, (Map) obj);
    }

    protected Map parseResponse(String s, boolean isFailure) {
        return activity.dataService.parseJson(s);
    }

    public void handleNameList(int i, Header aheader[], String s, Map map) {
        if (map != null) {
            if (map.get("status").toString().equals("1")) {
                ArrayList names = new ArrayList();
                try {
                    // namelist is parsed again as a JSON array from its string form, and each
                    // element is kept as its toString value.
                    JSONArray nameArray = new JSONArray(map.get("namelist").toString());
                    for (int j = 0; j < nameArray.length(); j++) {
                        names.add(nameArray.get(j).toString());
                    }
                } catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                }
                // The list is emptied and refilled in place, not swapped for a new one, so any
                // holder of this list object sees the new names.
                activity.items.clear();
                activity.items.addAll(names);
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
            } else if (map.get("status").toString().equals("-1")) {
                AddressHelper.clearLogin(activity);
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    public void handleFailure(int i, Header aheader[], Throwable throwable, String s, Map map) {
        activity.showToast(R.string.connect_failure);
    }
}
