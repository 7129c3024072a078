/*
 * Handles the reply to a header image upload from PersonalInfoActivity. The library passes
 * parseResponse's Map to onSuccess or onFailure, which forward it to handleUploadResult or
 * handleFailure. Any parsed reply clears both image loader caches, shows the server's msg and
 * empties the activity's filePath. A null map changes nothing.
 */
package com.garnozo.release.activity;

import com.garnozo.release.R;
import com.garnozo.release.util.AddressHelper;

import java.util.Map;

import org.apache.http.Header;

class HeaderUploadResponseHandler
        extends com.loopj.android.http.BaseJsonHttpResponseHandler {
    final PersonalInfoActivity activity;

    HeaderUploadResponseHandler(PersonalInfoActivity personalinfoactivity) {
        activity = personalinfoactivity;
    }

    // Library callbacks, forwarded to the typed handlers below
    @Override
    public void onSuccess(int i, Header aheader[], String s, Object obj) {
        handleUploadResult(i, aheader, s, (Map) obj);
    }

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, String s, Object obj) {
        handleFailure(i, aheader, throwable, s, (Map) obj);
    }

    protected Map parseResponse(String s, boolean isFailure) {
        return activity.dataService.parseJson(s);
    }

    public void handleUploadResult(int i, Header aheader[], String s, Map map) {
        if (map != null) {
            if (map.get("status").toString().equals("1")) {
                // Only status 1 stores the new header URL. The image reload runs for any parsed
                // response that carries a "url"; the toast and the filePath reset for any.
                AddressHelper.saveHeaderUrl(activity, map.get("url").toString());
            }
            // Both caches are cleared before displayImage so that an image at an unchanged URL is
            // fetched again rather than served from cache.
            activity.imageLoader.clearDiskCache();
            activity.imageLoader.clearMemoryCache();
            if (map.get("url") != null) {
                activity.imageLoader.displayImage(map.get("url").toString(), activity.photoView,
                                          activity.displayOptions, null);
            }
            activity.showToast(map.get("msg").toString());
            activity.filePath = "";
        }
    }

    public void handleFailure(int i, Header aheader[], Throwable throwable, String s, Map map) {
        // Shows only a toast, so filePath keeps its value when the network call fails.
        activity.showToast(R.string.connect_failure);
    }
}
