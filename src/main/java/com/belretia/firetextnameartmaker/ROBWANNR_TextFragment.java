/*
 * Fragment that lists the PNG files in the app's text folder as a thumbnail grid. onCreateView
 * configures the Universal Image Loader singleton and starts loadCursordata. That task builds
 * imgList off the main thread, in reverse name order, and then hands it to a new
 * ROBWANNR_TextAdapter set on the grid. The adapter calls back into onClick with a grid position,
 * which opens the detail screen for that path and closes the host activity.
 */
package com.belretia.firetextnameartmaker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.belretia.gallery.ROBWANNR_ImageDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ROBWANNR_TextFragment extends Fragment {
    Uri selectedImageUri;
    Bitmap OrientationImage;
    ImageView btnBack;
    Button btnMore;
    /**
     * Static, so it is shared by every instance of this fragment and outlives it; the latest
     * finished load replaces it.
     */
    public static ROBWANNR_TextAdapter imageadapter;
    /**
     * Activity captured in onCreateView; the background task reads resources through it.
     */
    Context ctx;

    GridView lvImageList;

    ImageLoader imgLoader;

    /**
     * Null until the background task runs, which replaces it with a fresh list on each load.
     */
    ArrayList<String> imgList = null;

    /**
     * Android recreates fragments through a public no-argument constructor, so this has to stay.
     */
    public ROBWANNR_TextFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.robwannr_card_fragment, container,
                false);

        ctx = getActivity();

        lvImageList = v.findViewById(R.id.lvImageList);

        // The loader must be initialized before the adapter asks it to display images.
        initImageLoader();

        // A new task runs on each view creation, so returning to the fragment rescans the folder.
        new loadCursordata().execute();

        return v;
    }

    private void initImageLoader() {
        Log.d("test", "init image loader");
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity()).memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions).build();
        // getInstance returns one process-wide loader, so this configuration applies to every user
        // of it; the defaults are RGB_565 with a 400 ms fade.
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
        Log.d("test", "init image loader 1");
    }

    @SuppressWarnings("unused")
    private boolean checkPackageExist(String pkg) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(pkg, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    public void onClick(int position) {

        Intent i = new Intent(getActivity(), ROBWANNR_ImageDetail.class);
        // The adapter keeps its own copy of imgList and drops deleted entries from it, so grid
        // positions map to the adapter's list, not to imgList.
        i.putExtra("ImgUrl", imageadapter.getItem(position).toString());
        startActivity(i);
        // The host activity is finished right after starting the detail screen, so it leaves the
        // back stack.
        getActivity().finish();

    }

    class loadCursordata extends AsyncTask<Void, Void, Boolean> {
        Cursor ecursor = null;
        ProgressDialog pd = null;

        protected void onPreExecute() {
            // No dialog is made while the activity is finishing, so pd can stay null;
            // onPostExecute checks for that.
            if (!getActivity().isFinishing()) {
                pd = new ProgressDialog(ctx);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(true);
                pd.show();
            }
        }

        protected Boolean doInBackground(final Void... unused) {

            String dirPath = Environment
                    .getExternalStorageDirectory().getPath()
                    + "/"
                    + ctx.getResources().getString(R.string.app_name)
                    + "/"
                    + ctx.getResources().getString(R.string.text_folder_name);

            // Built on the background thread and read in onPostExecute after the task completes. A
            // missing or unreadable folder leaves it empty. The path comes from ctx, because the
            // fragment may already be detached when this runs.
            imgList = new ArrayList<String>();

            File dirFile = new File(dirPath);
            if (dirFile.exists()) {
                String files[] = dirFile.list();
                // list() is null when the path can't be listed, e.g. a file stands in its place.
                if (files == null) {
                    return true;
                }
                for (String str : files) {
                    File file = new File(dirFile.getPath() + "/" + str);
                    // The test is a case-sensitive suffix on the name, so "x.PNG" is skipped.
                    if (file.getName().endsWith("png")) {
                        imgList.add(file.getPath());
                    }

                }
                // Reverse lexicographic order of full paths; since all share the folder prefix
                // this sorts by file name, e.g. b.png before a.png.
                Collections.sort(imgList, Collections.reverseOrder());
                Log.d("test", "image Adapter");

            }
            // The task always reports true, and onPostExecute doesn't read the result.
            return true;
        }

        protected void onPostExecute(Boolean result) {
            // A fragment left or recreated while loading has no screen to show the list on, and
            // its dialog went with its activity's windows.
            if (!isAdded()) {
                return;
            }

            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // This fragment is passed as the click target; the adapter copies imgList.
            imageadapter = new ROBWANNR_TextAdapter(ROBWANNR_TextFragment.this, getActivity(),
                    imgList, imgLoader);
            lvImageList.setAdapter(imageadapter);
        }
    }

}
