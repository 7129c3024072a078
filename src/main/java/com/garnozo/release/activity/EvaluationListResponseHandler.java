/*
 * Loads one page of evaluations into PersonalInfoActivity. The library hands the raw body to
 * parseResponse, and the Map it returns reaches onSuccess or onFailure as obj, which forward it to
 * handleEvaluations or handleFailure. On status 1 the page goes into the activity's items list,
 * pageNumber advances and either the list or the message layout is shown. Status -1 clears the
 * login and opens LoginActivity. Setting pageNumber to 1 before a request makes the reply replace
 * the rows instead of appending to them.
 */
package com.garnozo.release.activity;

import android.content.Intent;
import android.view.View;

import com.garnozo.release.R;
import com.garnozo.release.util.AddressHelper;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

class EvaluationListResponseHandler
        extends com.loopj.android.http.BaseJsonHttpResponseHandler {
    final PersonalInfoActivity activity;

    EvaluationListResponseHandler(PersonalInfoActivity personalinfoactivity) {
        activity = personalinfoactivity;
    }

    // Library callbacks, forwarded to the typed handlers below
    @Override
    public void onSuccess(int i, Header aheader[], String s, Object obj) {
        handleEvaluations(i, aheader, s, (Map) obj);
    }

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, String s, Object obj) {
        handleFailure(i, aheader, throwable, s, (Map) obj);
    }

    /**
     * Turns the raw body into the Map that the library passes to the callbacks above as obj. A
     * null result sends handleEvaluations to its else branch.
     */
    protected Map parseResponse(String s, boolean isFailure) {
        return activity.dataService.parseJson(s);
    }

    public void handleEvaluations(int i, Header aheader[], String s, Map map) {
        if (map != null) {
            if (map.get("status").toString().equals("1")) {
                activity.refreshList.onRefreshComplete(true);
                // Page 1 replaces the list, and every later page appends to it.
                if (activity.pageNumber == 1) {
                    activity.items.clear();
                }
                int count = Integer.parseInt(map.get("count").toString());
                // An empty page while items already holds at least count rows means there is
                // nothing more to load. For example, count 20 with 20 rows held and an empty list
                // shows the toast. A count of 0 never shows it.
                if (((ArrayList) map.get("evaluationlist")).size() == 0 && count != 0 && activity.items.size() >= count) {
                    activity.showToast(R.string.pull_msg);
                }
                activity.items.addAll((ArrayList) map.get("evaluationlist"));
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                // Advances on every status 1 reply, even one with an empty page.
                activity.pageNumber = 1 + activity.pageNumber;
                // The message layout takes the list's place when nothing is loaded.
                if (activity.adapter.getCount() == 0) {
                    activity.msgLayout.setVisibility(View.VISIBLE);
                    activity.refreshList.setVisibility(View.GONE);
                } else {
                    activity.msgLayout.setVisibility(View.GONE);
                    activity.refreshList.setVisibility(View.VISIBLE);
                }
            } else if (map.get("status").toString().equals("-1")) {
                AddressHelper.clearLogin(activity);
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
        } else {
            // With no parsed map the refresh ends as failed, and the list and views stay as they
            // were.
            activity.refreshList.onRefreshComplete(false);
        }
    }

    public void handleFailure(int i, Header aheader[], Throwable throwable, String s,
                              Map map) {
        activity.showToast(R.string.connect_failure);
        activity.refreshList.onRefreshComplete(false);
    }
}
