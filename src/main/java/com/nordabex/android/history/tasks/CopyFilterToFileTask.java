/*
 * Copies the filter's asset file into the same relative path under the app's private files
 * directory and returns that File. doInBackground runs the static synchronousWork off the main
 * thread for the SimpleTask callback, and synchronousWork can also be called directly.
 */
package com.nordabex.android.history.tasks;

import android.content.Context;

import com.nordabex.android.history.enums.SnapFilterEnum;
import com.nordabex.android.history.tasks.abstracts.SimpleTask;
import com.nordabex.android.history.utils.FileUtil;

import java.io.File;
import java.io.IOException;

public class CopyFilterToFileTask extends SimpleTask<Void, File> {

    private Context mContext;
    private SnapFilterEnum mFilter;

    public CopyFilterToFileTask(Context context, SnapFilterEnum filter, SimpleCallback<File> callback) {
        super(callback);
        mContext = context;
        mFilter = filter;
    }

    @Override
    protected File doInBackground(Void... params) {
        return synchronousWork(mContext, mFilter);
    }

    public static File synchronousWork(Context context, SnapFilterEnum filter) {

        File file = new File(context.getFilesDir(), filter.getAssetsFilePath());
        try {
            // A failure to create the directories or the empty file is only logged, and the copy
            // below is still attempted.
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Returns null when the asset can't be opened or copied, so callers get either the
            // written file or null.
            FileUtil.inputStreamToFile(context.getAssets().open(filter.getAssetsFilePath()), file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return file;
    }
}
