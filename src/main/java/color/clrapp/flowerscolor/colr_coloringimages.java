/*
 * Lists the files in StorageConfig.storagePath as a vertical list of thumbnails. The user can tick
 * some or all of them to delete, or tap one to open it in colr_sharecoloringimage. loadImages
 * rebuilds imagePaths, clears selectedPositions and installs a fresh ImageAdapter. The inner
 * adapter reads and changes the activity's selectedPositions, deleteButton and selectAllButton
 * directly, so all selection state lives in the activity rather than in the adapter. Leaving the
 * screen goes through onBackPressed. It may first clear a full selection, and otherwise may show a
 * rate prompt whose tap counts are kept in SharedPreferences.
 */
package color.clrapp.flowerscolor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class colr_coloringimages extends Activity {
    /**
     * Absolute paths of the listed files, sorted case-insensitively. A list index is both the
     * adapter position and the value stored in selectedPositions.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    SharedPreferences.Editor prefsEditor;
    RecyclerView recyclerView;
    TextView emptyView;
    ImageView backButton;
    /**
     * Adapter positions of the ticked rows, held as Integer objects. A reload or the clearing of a
     * full selection replaces it with a new empty list rather than emptying it.
     */
    ArrayList<Integer> selectedPositions;
    ImageAdapter adapter;
    File[] files;
    /**
     * Taps counted on the rate and later buttons. They are loaded from prefs under colrratek and
     * colrlaterk on each back press.
     */
    int rateCount = 0, laterCount = 0;
    SharedPreferences prefs;
    ImageView deleteButton, selectAllButton;
    private AdView adView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // Only an OK result whose request code equals StorageConfig.thumbSize reloads the
                // list; any other result leaves it as it is.
                if (requestCode == StorageConfig.thumbSize) {
                    imagePaths.clear();
                    loadImages();

                }
                break;
        }
    }

    public void onBackPressed() {
        boolean anySelected = selectedPositions.size() > 0;

        boolean allSelected = selectedPositions.size() == imagePaths.size();
        // Back with every row ticked, and at least one row present, clears the selection and stays
        // on screen. A partial or empty selection falls through to the exit path.
        if (anySelected && allSelected) {
            selectedPositions = new ArrayList<>();
            selectAllButton.setImageResource(R.drawable.ic_unselect);
            deleteButton.setVisibility(View.GONE);
            recyclerView.getAdapter().notifyDataSetChanged();

        } else {

            rateCount = prefs.getInt("colrratek", 0);
            laterCount = prefs.getInt("colrlaterk", 0);
            // The prompt is shown only while later has been tapped fewer than 2 times and rate
            // fewer than 3 times. For example, after two later taps, back always finishes
            // directly.
            boolean promptAllowed = laterCount < 2 && rateCount < 3;
            if (!promptAllowed) {

                finish();

            } else {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.colr_appratepopup);
                ImageView rate = dialog.findViewById(R.id.colrrateus);
                ImageView later = dialog.findViewById(R.id.colrlater);
                later.setOnClickListener(v -> {

                    later.setImageResource(R.drawable.later_presed);
                    final Handler handler = new Handler();

                    // The 100 ms delay lets the pressed image show briefly before the normal image
                    // comes back, the count is saved and the screen closes.
                    handler.postDelayed(() -> {

                        later.setImageResource(R.drawable.later_unpresed);
                        ++laterCount;
                        // commit writes synchronously, so the new count is stored before finish
                        // runs.
                        prefsEditor.putInt("colrlaterk", laterCount).commit();
                        dialog.dismiss();
                        finish();

                    }, 100);

                });

                rate.setOnClickListener(v -> {

                    rate.setImageResource(R.drawable.ratenow_presed);
                    final Handler handler = new Handler();

                    handler.postDelayed(() -> {

                        rate.setImageResource(R.drawable.ratenow_unpresed);
                        ++rateCount;

                        prefsEditor.putInt("colrratek", rateCount).commit();
                        dialog.dismiss();
                        finish();
                        // Opens the store details page built from getPackageName() in whichever
                        // app handles ACTION_VIEW for that address.
                        Intent startRate = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play" + "." + "google.com/store/apps/details?id=" + getPackageName()));
                        startActivity(startRate);
                    }, 100);
                });

                dialog.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colr_coloringimages);
        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);


        selectAllButton = findViewById(R.id.selectall);
        selectAllButton.setOnClickListener(v -> {
            // Toggles the selection. If every row is ticked, all are unticked; otherwise every
            // position from 0 to size-1 is ticked, so 3 images with 1 ticked become [0, 1, 2].
            if (selectedPositions.size() == imagePaths.size()) {
                selectedPositions = new ArrayList<>();
                selectAllButton.setImageResource(R.drawable.ic_unselect);
                deleteButton.setVisibility(View.GONE);
            } else {
                selectedPositions = new ArrayList<>();
                for (int i = 0; i < imagePaths.size(); i++) {
                    selectedPositions.add(i);
                }
                deleteButton.setVisibility(View.VISIBLE);
                selectAllButton.setImageResource(R.drawable.ic_select_all);
            }
            // Rebinding every row redraws each tick icon, and onBindViewHolder also resets the
            // select-all image.
            recyclerView.getAdapter().notifyDataSetChanged();
        });

        deleteButton = findViewById(R.id.deleteall);
        deleteButton.setOnClickListener(v -> {
            String message = "Do you want to delete this images?";
            // The singular message is used only when exactly one row is ticked.
            if (selectedPositions.size() == 1) {
                message = "Do you want to delete this image?";
            }
            new AlertDialog.Builder(colr_coloringimages.this)
                    .setMessage(message)
                    .setPositiveButton("Yes", (dialog, which) -> {
                        // Indices are resolved against the current imagePaths before loadImages
                        // replaces it. loadImages then re-reads the directory, so the list shows
                        // whatever files remain.
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            File f = new File(imagePaths.get(selectedPositions.get(i)));
                            f.delete();
                        }
                        Toast.makeText(colr_coloringimages.this, "Deleted", Toast.LENGTH_SHORT).show();
                        loadImages();
                    })
                    .setNegativeButton("No", (dialog, which) -> {

                    })
                    .show();
        });

        // prefs has to be set before any back press, because onBackPressed reads the rate counters
        // from it.
        prefs = getSharedPreferences("colrrateus", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        recyclerView = findViewById(R.id.colrmycolrgridviw);
        emptyView = findViewById(R.id.colrmycolrtext);
        backButton = findViewById(R.id.colrscrnback);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // loadImages uses emptyView, recyclerView, selectAllButton and deleteButton, so it runs
        // only after all of them have been looked up.
        loadImages();
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the superclass teardown runs.
        adView.destroy();
        super.onDestroy();

    }


    /**
     * Re-reads the storage directory; if the path is not a directory, the list stays empty. Files
     * are added from last to first, but the case-insensitive sort sets the final order, so b.png,
     * A.png, c.png end up as A.png, b.png, c.png. An empty list hides the recycler and both action
     * buttons and shows emptyView. Otherwise a new adapter and layout manager are installed, with
     * delete hidden until something is ticked.
     */
    private void loadImages() {
        imagePaths = new ArrayList<>();
        selectedPositions = new ArrayList<>();
        File directory = new File(StorageConfig.storagePath);
        if (directory.isDirectory()) {
            files = directory.listFiles();
            for (int i = files.length - 1; i >= 0; i--) {
                String filePath = files[i].getAbsolutePath();
                imagePaths.add(filePath);
            }
            Collections.sort(imagePaths, String::compareToIgnoreCase);
        }

        boolean listIsEmpty = imagePaths.size() == 0;
        if (listIsEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);

        } else {
            selectAllButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new ImageAdapter(colr_coloringimages.this, imagePaths);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    /**
     * Binds each path to a row holding a thumbnail, a tick icon and a clickable layout. It reads
     * and updates the outer activity's selection list and buttons instead of keeping state of its
     * own.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.GridViewHolder> {
        Context context;
        ArrayList<String> paths;

        public ImageAdapter(Context context, ArrayList<String> paths) {
            this.paths = paths;
            this.context = context;
        }

        @Override
        public GridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.colr_adptrcolringimges, viewGroup, false);
            return new GridViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final GridViewHolder holder, final int position) {
            // Glide loads the file at this path into the thumbnail, using the activity's base
            // context.
            Glide.with(getBaseContext()).load(paths.get(position)).into(holder.thumbnail);

            // Every bind re-syncs deleteButton and the select-all image from the shared selection,
            // so a single notifyDataSetChanged brings the toolbar in line.
            if (selectedPositions.size() > 0) {
                deleteButton.setVisibility(View.VISIBLE);
                if (selectedPositions.contains(position)) {
                    holder.selectionIcon.setImageResource(R.drawable.ic_select);
                } else {
                    holder.selectionIcon.setImageResource(R.drawable.ic_unselect_umg);
                }
            } else {
                deleteButton.setVisibility(View.GONE);
                holder.selectionIcon.setImageResource(R.drawable.ic_unselect_umg);
            }

            // Select-all shows its all image only when the tick count equals the row count, for
            // example 4 of 4.
            if (selectedPositions.size() == paths.size()) {
                selectAllButton.setImageResource(R.drawable.ic_select_all);
            } else {
                selectAllButton.setImageResource(R.drawable.ic_unselect);
            }

            holder.selectionIcon.setOnClickListener(view -> {
                if (selectedPositions.contains(position)) {
                    // The cast makes ArrayList remove the Integer value rather than the element at
                    // index position. Without it, removing position 5 from [5] would throw.
                    selectedPositions.remove((Integer) position);
                } else {
                    selectedPositions.add(position);
                }
                if (selectedPositions.size() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
                // Rebinds all rows so the tick images and the select-all image follow the new
                // selection.
                notifyDataSetChanged();
            });
            holder.rowLayout.setOnClickListener(view -> {

                holder.rowLayout.setBackgroundResource(R.drawable.asset_border_pressed);

                // Disabling the row blocks a second tap during the 100 ms pressed-border delay, so
                // only one share screen is started.
                holder.rowLayout.setEnabled(false);
                final Handler handler = new Handler();
                handler.postDelayed(() -> {
                    holder.rowLayout.setBackgroundResource(R.drawable.asset_border);
                    Intent i = new Intent(context, colr_sharecoloringimage.class);
                    // The extras tell colr_sharecoloringimage that it was opened from the
                    // creations folder and which file path to show. This list activity then
                    // finishes.
                    i.putExtra(StorageConfig.comeFromKey, StorageConfig.creationFolder);
                    i.putExtra(StorageConfig.dataKey, paths.get(position));
                    holder.rowLayout.setEnabled(true);
                    context.startActivity(i);
                    ((Activity) context).finish();

                }, 100);
            });
        }


        @Override
        public int getItemCount() {
            return paths.size();
        }


        class GridViewHolder extends RecyclerView.ViewHolder {
            final ImageView thumbnail;
            ImageView selectionIcon;
            RelativeLayout rowLayout;

            GridViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.colrthumbimgvw);
                rowLayout = itemView.findViewById(R.id.colrrelatvmain);
                selectionIcon = itemView.findViewById(R.id.selectionimg);
            }
        }
    }
}
