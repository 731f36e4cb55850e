/*
 * Grid adapter that shows saved PNG paths as square thumbnails and lets each one be opened or
 * deleted. It copies the path list it is given, so positions refer to its own list. getView binds
 * a thumbnail loaded through Universal Image Loader, a tap that forwards the position to the
 * owning fragment's onClick, and a delete button that asks for confirmation. Deleting removes the
 * file, its MediaStore row and the list entry, then refreshes the grid.
 */
package com.belretia.firetextnameartmaker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ROBWANNR_TextAdapter extends BaseAdapter {
    /**
     * Shared loader handed in by the fragment, which configures it before building this adapter.
     */
    ImageLoader imageLoader;
    String bucket, id;
    /**
     * Own copy filled in the constructor, so removals here don't touch the caller's list.
     */
    ArrayList<String> data = new ArrayList<>();
    /**
     * Cell side in pixels, set in the constructor to half the screen width; height equals width,
     * so cells are square.
     */
    int width = 0;
    int height;

    private final Context mContext;
    private LayoutInflater infalter;
    ROBWANNR_TextFragment card;

    public ROBWANNR_TextAdapter(ROBWANNR_TextFragment card, Context mContext,
                                ArrayList<String> data, ImageLoader imgLoader) {

        this.mContext = mContext;
        this.card = card;
        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.data.addAll(data);
        this.imageLoader = imgLoader;

        // On a 1080-pixel-wide screen this gives 540, and getView sizes cells to 525x525 after
        // subtracting 15.
        width = this.mContext.getResources().getDisplayMetrics().widthPixels / 2;
        height = width;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is just the position, so it shifts when an earlier item is removed.
        return arg0;
    }

    /**
     * Callers must follow this with notifyDataSetChanged, as deleteTmpFile does.
     */
    void remove(int index) {
        data.remove(index);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View vi = convertView;
        // Only fresh rows are inflated and sized; recycled rows reuse the holder stored in their
        // tag.
        if (convertView == null) {
            vi = infalter.inflate(R.layout.robwannr_main_row_image_listadapter, null);

            vi.setLayoutParams(new AbsListView.LayoutParams(width -  15 , height - 15));
            holder = new ViewHolder();
            holder.ivThumb = vi.findViewById(R.id.ivImageThumb);
            holder.btnDel = vi.findViewById(R.id.btnDelete);
            vi.setTag(holder);
        } else {

            holder = (ViewHolder) vi.getTag();
        }
        // These per-call options override the fragment's defaults: full ARGB_8888 colour,
        // power-of-2 downsampling and a plain display with no fade, after a 100 ms delay.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .delayBeforeLoading(100)
                .displayer(new SimpleBitmapDisplayer())
                .build();


        imageLoader.displayImage(Uri.parse("file://" + data.get(position)).toString(), holder.ivThumb, options);

        holder.ivThumb.setLayoutParams(new FrameLayout.LayoutParams(width - 15, height - 15));
        // Listeners are rebound on every call, so a recycled view reports its current position
        // rather than the one it was first made for.
        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card.onClick(position);

            }
        });
        holder.btnDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                    @SuppressWarnings("static-access")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Uses the position captured when this row was last bound; after a
                                // removal, notifyDataSetChanged rebinds rows with updated
                                // positions.
                                deleteTmpFile(position);

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                // No button clicked
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        mContext);
                builder.setMessage("Delete this Photo?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });

        return vi;
    }

    public void deleteTmpFile(int position) {

        String bucketName = mContext.getResources().getString(R.string.app_name) + "/" + mContext.getResources().getString(R.string.text_folder_name);
        String imgePath = data.get(position);
        File fdelete = new File(imgePath);
        // Only an existing file is deleted and dropped from the list; the toast below shows in
        // both cases.
        if (fdelete.exists()) {
            fdelete.delete();
            deleteFileFromMediaStore(mContext.getContentResolver(), fdelete);
            remove(position);
            notifyDataSetChanged();
        }
        Toast.makeText(mContext, "Delete Successfully..", Toast.LENGTH_SHORT).show();

    }

    /**
     * Deletes the MediaStore Files row whose DATA column equals the file's path, trying the
     * canonical path first and falling back to the absolute path. The canonical form resolves
     * links and dot segments, so a file reached through a linked folder may be indexed under
     * either form.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(
                uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath}
        );
        // The second delete runs only when nothing matched and the two paths differ, since an
        // identical path would match nothing again.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(
                        uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath}
                );
            }
        }
    }

    /**
     * Caches the row's two child views so getView skips findViewById on recycled rows.
     */
    private class ViewHolder {
        Button btnDel;
        ImageView ivThumb;
    }

}
