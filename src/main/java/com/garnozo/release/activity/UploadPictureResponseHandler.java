/*
 * Handles the reply to one picture upload from ComplainActivity; the picture is identified by the
 * local picPath given at construction. The library passes parseResponse's Map to onSuccess or
 * onFailure, which forward it to handleUploadPicture or handleFailure. On status 1 the server's
 * url is paired with picPath and appended to the activity's uploadList. Any other parsed status
 * shows the server's msg.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;

import com.garnozo.release.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

class UploadPictureResponseHandler
        extends com.loopj.android.http.BaseJsonHttpResponseHandler {
    final ComplainActivity activity;
    /**
     * May be null, so both handlers check it before dismissing.
     */
    private final AlertDialog dialog;
    private final String picPath;

    UploadPictureResponseHandler(ComplainActivity complainactivity, AlertDialog alertdialog,
                                 String picPath) {
        activity = complainactivity;
        dialog = alertdialog;
        this.picPath = picPath;
    }

    // Library callbacks, forwarded to the typed handlers below
    @Override
    public void onSuccess(int i, Header aheader[], String s, Object obj) {
        handleUploadPicture(i, aheader, s, (Map) obj);
    }

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, String s, Object obj) {
        handleFailure(i, aheader, throwable, s, (Map) obj);
    }

    protected Map parseResponse(String s, boolean isFailure) {
        return activity.dataService.parseJson(s);
    }

    public void handleUploadPicture(int i, Header aheader[], String s, Map map) {
        // The dialog closes before the map is checked, so a null map still closes it.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (map != null) {
            if (map.get("status").toString().equals("1")) {
                // Every entry of pictures whose picPath matches adds a url and path pair. A
                // picture listed twice is recorded twice, and no match records nothing.
                for (int j = 0; j < activity.pictures.size(); j++) {
                    if (picPath.equals(((Map) activity.pictures.get(j)).get("picPath"))) {
                        Map uploaded = new HashMap();
                        uploaded.put("url", map.get("url").toString());
                        uploaded.put("path", picPath);
                        activity.uploadList.add(uploaded);
                    }
                }
                // Status 1 returns here, so no msg toast follows a successful upload.
                return;
            }
            activity.showToast(map.get("msg").toString());
        }
    }

    public void handleFailure(int i, Header aheader[], Throwable throwable, String s, Map map) {
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.showToast(R.string.connect_failure);
    }
}
