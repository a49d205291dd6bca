/*
 * Shares text and files through the system chooser. share puts http/https entries into the text
 * and attaches every other entry as a stream. It picks a single or multiple send action from the
 * number of streams. onActivityResult only logs the chooser result for its own request code.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过系统分享面板分享文件或链接
 */
public class ShareResManager {
    //与 OLoginCodeUtils 的请求码、错误码都不重复
    private static final int SHARE_REQUEST_CODE = 3000;
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static ShareResManager instance = null;

    public static ShareResManager getInstance() {
        if (instance == null) {
            synchronized (ShareResManager.class) {
                if (instance == null) {
                    instance = new ShareResManager();
                }
            }
        }
        return instance;
    }

    /**
     * 链接（http/https）写进文字，其余按文件（路径或 content uri）附上
     */
    public void share(Activity activity, List<String> uriList, String title, String des) {
        ArrayList<Uri> streams = new ArrayList<>();
        // A null description starts the text empty, so links are added without a leading newline.
        StringBuilder text = new StringBuilder(des == null ? "" : des);
        for (String s : uriList) {
            Uri uri = Uri.parse(s);
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                text.append(text.length() > 0 ? "\n" : "").append(s);
            } else {
                // An entry without a scheme is taken as a file path and turned into a file uri; an
                // entry with another scheme is attached as it is.
                streams.add(TextUtils.isEmpty(uri.getScheme()) ? Uri.fromFile(new File(s)) : uri);
            }
        }
        // More than one stream needs SEND_MULTIPLE with a list extra; one stream or none uses
        // SEND.
        Intent intent = new Intent(streams.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        if (streams.isEmpty()) {
            intent.setType("text/plain");
        } else {
            // A wildcard type and a read grant let the chosen app open any kind of attached uri.
            intent.setType("*/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (streams.size() > 1) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, streams.get(0));
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TITLE, title).putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser result reaches the host with code 3000, and the host must forward it to
        // onActivityResult.
        activity.startActivityForResult(Intent.createChooser(intent, title), SHARE_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host can forward all of its results here.
        if (requestCode == SHARE_REQUEST_CODE) {
            Log.d("HCSDK >>>>", "share result: " + resultCode);
        }
    }
}
