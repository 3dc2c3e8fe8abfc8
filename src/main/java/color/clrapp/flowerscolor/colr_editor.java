/*
 * Runs the coloring screen for one picture. onCreate lays out the color panels and buttons, then
 * loadDrawing reads the asset named by the Intent, scales it, stores black-and-white pixels in
 * static arrays and re-initialises drawView. Color taps flow from the main list (onItemClick) to a
 * sub-color list (SubColorAdapter) or to a picker dialog (ColorPickListener), and each path sets
 * drawView's paint. Undo and redo go through StrokeState and drawView.applyFill, while preview,
 * save and back first look at StrokeState.allStrokes. Saving renders drawView to a bitmap, writes
 * it in SaveImageTask and opens the share screen.
 */
package color.clrapp.flowerscolor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class colr_editor extends Activity implements View.OnClickListener, ItemClickListener {
    /**
     * Static, assigned by loadDrawing; onDestroy removes drawView from it, so a load must have
     * started before the activity is destroyed.
     */
    public static LinearLayout drawingLayout;
    public static LinearLayout colorPanelLayout;
    ImageView backIcon;
    ImageView saveIcon;
    ImageView undoIcon;
    ImageView redoIcon;
    int imageHeight;
    int imageWidth;
    /**
     * Position in subColors that SubColorAdapter draws enlarged; -1 means none, and initColorPanel
     * and onItemClick both set it to the last entry.
     */
    int selectedIndex = -1;
    /**
     * Static, so the list outlives this activity and is shared by every instance in the process;
     * onCreate seeds it only while it is empty, and each custom picker choice appends to it with
     * no duplicate check.
     */
    public static List<String> savedColors = new ArrayList<String>();
    colr_customview drawView;
    private String itemName;
    /**
     * Scaled drawing as row-major ARGB ints, each entry opaque black or white after loadDrawing's
     * threshold; pixel (x, y) sits at y * scaledWidth + x. The preview action turns this array
     * into previewBitmap.
     */
    public static int[] pixelBuffer;
    /**
     * Row stride of pixelBuffer; equal to the scaled width chosen in loadDrawing.
     */
    public static int scaledWidth;
    /**
     * Set only by the preview action, just before colr_showcoloringimage is started.
     */
    public static Bitmap previewBitmap;
    /**
     * Mutable copy of the scaled image before thresholding; the preview action takes its width and
     * height as the dimensions of pixelBuffer.
     */
    public static Bitmap drawBitmap;
    /**
     * This and pixelsSnapshot are copied from pixelBuffer before the threshold loop runs, so both
     * keep the scaled image's original colors rather than black and white.
     */
    public static int[] pixelsBackup;
    public static int[] pixelsSnapshot;
    /**
     * targetWidth and targetHeight are derived from the screen size in onCreate; see the worked
     * numbers there.
     */
    int targetWidth;
    int targetHeight;
    private int itemId;
    PrefsHelper prefs;
    ImageView chooseColorIcon;
    /**
     * True after a main-color pick, false after a custom color is chosen; it decides whether
     * cancelling the picker brings the sub-color menu back.
     */
    boolean pickerMenuVisible = true;
    private MaskFilter blurFilter;
    List<String> mainColors;
    ProgressDialog progressDialog;
    MainColorAdapter mainAdapter;
    RecyclerView mainColorList;
    RecyclerView subColorList;
    FrameLayout chooseColorFrame;
    private ImageView fillIcon;
    LinearLayout listLayout;
    RelativeLayout subColorMenu;
    private InterstitialAd interstitialAd;
    /**
     * Size of drawingLayout in pixels, refreshed each time loadDrawing's delayed runnable runs.
     */
    public static int canvasWidth;
    public static int canvasHeight;
    DisplayMetrics displayMetrics;
    TextView resetLabel;
    /**
     * Hex strings from one subcolor array; initColorPanel and onItemClick replace the whole list,
     * and SubColorAdapter and SubColorApplyRunnable read it by position.
     */
    List<String> subColors = new ArrayList<String>();

    /**
     * Receives the outcome of the custom color picker, which onClick opens from the choose-color
     * button after hiding the sub-color menu.
     */
    class ColorPickListener implements ColorPickerDialog.ColorPickerListener {
        @Override
        public void onCancelled(ColorPickerDialog dialog)
        {
            // Cancelling restores the state from before the picker opened: the sub-color menu
            // returns only when the current color came from the main list.
            if (colr_editor.this.pickerMenuVisible)
            {
                colr_editor.this.subColorMenu.setVisibility(View.VISIBLE);
                try {
                    GradientDrawable shape1 = new GradientDrawable();
                    shape1.setShape(GradientDrawable.OVAL);
                    shape1.setColor(Color.TRANSPARENT);
                    colr_editor.this.chooseColorFrame.setBackgroundDrawable(shape1);
                } catch(Exception e) { }
            }
            else
            {
                colr_editor.this.subColorMenu.setVisibility(View.GONE);
            }
        }

        @Override
        public void onColorSelected(ColorPickerDialog dialog, int newColor)
        {
            // Clearing the flag and the main list's selection marks the custom color as current,
            // so a later cancel leaves the sub menu hidden.
            colr_editor.this.pickerMenuVisible = false;
            if (colr_editor.this.mainAdapter != null)
                colr_editor.this.mainAdapter.setSelectedPosition(-1);

            // Alpha is dropped: for newColor 0xFF3366CC the parts are r 0x33, g 0x66, b 0xCC, the
            // hex is "#3366cc", and parseColor of a six-digit string gives an opaque color.
            int r = Color.red(newColor);
            int b = Color.blue(newColor);
            int g = Color.green(newColor);
            String hex = String.format("#%02x%02x%02x", r, g, b);
            colr_editor.savedColors.add(hex);
            colr_editor.this.drawView.paint.setColor(Color.parseColor(hex));
            colr_editor.this.drawView.paintColor = Color.parseColor(hex);
            colr_editor.this.drawView.invalidate();
            try
            {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                // The frame shows the picked color as a filled oval; the sub-color paths reset it
                // to transparent instead.
                shape.setColor(Color.parseColor(hex));
                colr_editor.this.chooseColorFrame.setBackgroundDrawable(shape);
            } catch(Exception ex) { }
            colr_editor.this.subColorMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Binds subColors into the horizontal sub-color list; each holder shows a tinted shape and
     * gets a click listener tied to its position.
     */
    class SubColorAdapter extends RecyclerView.Adapter<SubColorAdapter.SubColorViewHolder> {
        @Override
        public int getItemCount() {
            return colr_editor.this.subColors.size();
        }

        @Override
        public void onBindViewHolder(SubColorAdapter.SubColorViewHolder holder, int position) {
            DisplayMetrics displaymetrics = colr_editor.this.getResources().getDisplayMetrics();
            
            // Width and height are then overridden with screen fractions.
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            parms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            
            // On a 1080x1920 screen, unselected items are 1080/8 = 135 by 1920/8 = 240 pixels and
            // the selected one is 1080/6 = 180 by 1920/6 = 320.
            int _w = displaymetrics.widthPixels / 8;
            int _h = displaymetrics.heightPixels / 8;
            parms.width = _w;
            parms.height = _h;
            // The same params object goes to both image views, so they always get identical sizes.
            holder.thumbView.setLayoutParams(parms);
            holder.transparentView.setLayoutParams(parms);
            
            // The selected item is centred vertically rather than horizontally; rebinding after
            // notifyDataSetChanged moves items between the two sizes.
            if (colr_editor.this.selectedIndex == position)
            {
                RelativeLayout.LayoutParams parms2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                parms2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                _w = displaymetrics.widthPixels / 6;
                _h = displaymetrics.heightPixels / 6;
                parms2.width = _w;
                parms2.height = _h;
                holder.thumbView.setLayoutParams(parms2);
                holder.transparentView.setLayoutParams(parms2);
            }
            else
            {
                holder.thumbView.setLayoutParams(parms);
                holder.transparentView.setLayoutParams(parms);
                holder.selectedMark.setImageBitmap(null);
            }

            try
            {
                // The shape asset is decoded again on every bind; the copy gives a mutable
                // ARGB_8888 bitmap to pass to tintBitmap.
                InputStream buff = colr_editor.this.getAssets().open("colortrnsprntshape.png");
                Bitmap bitmap = BitmapFactory.decodeStream(buff);
                buff.close();
                ImageView image = holder.thumbView;
                Bitmap cpyBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                int clr = Color.parseColor(colr_editor.this.subColors.get(position));

                MainColorAdapter.tintBitmap(cpyBitmap, clr);
                image.setImageBitmap(cpyBitmap);
            } catch (IOException e) {
                // On IOException the thumbnail keeps whatever image it had, and the click listener
                // below is still attached.
                e.printStackTrace();
            }
            // A new listener is made on each bind so that it captures this row's current position.
            holder.thumbView.setOnClickListener(new SubColorClickListener(colr_editor.this, this, position));
        }

        @Override
        public SubColorAdapter.SubColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.colr_colorsubitemlayout, parent, false);
            return new SubColorAdapter.SubColorViewHolder(view);
        }

        /**
         * Holds the thumbnail, a second view sized with it, and a selection mark that starts
         * hidden.
         */
        class SubColorViewHolder extends RecyclerView.ViewHolder {
        	ImageView thumbView;
            ImageView transparentView;
            ImageView selectedMark;

            public SubColorViewHolder(View itemView) {
                super(itemView);
                this.thumbView = itemView.findViewById(R.id.colradptrimg);
                this.transparentView = itemView.findViewById(R.id.colrthumbimgtrns);
                this.selectedMark = itemView.findViewById(R.id.selimg);
                this.selectedMark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a borderless, non-cancelable overlay for one second before leaving for the picture
     * chooser; the Yes button of the back dialog calls it.
     */
    private void showExitDialog(DialogInterface d, int i) {
        Dialog locQuitDialog = new Dialog(this, android.R.style.Theme_Black);

        int layoutId = R.layout.layout_remove_border;
        LayoutInflater inflater = LayoutInflater.from(this);
        View inflatedView = inflater.inflate(layoutId, null);

        // The title bar is turned off before setContentView, which requires it.
        locQuitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        locQuitDialog.getWindow().setBackgroundDrawableResource(R.color.transparent1);

        locQuitDialog.setContentView(inflatedView);
        locQuitDialog.setCancelable(false);
        locQuitDialog.show();

        // After the delay, closeDialogAndOpenChooser dismisses this dialog, starts the chooser,
        // shows a loaded ad and finishes.
        new Handler().postDelayed(() -> closeDialogAndOpenChooser(locQuitDialog), 1000L);
    }

    /**
     * Produces the bitmap that SaveImageTask writes. drawView is reset to unscaled, its drawing
     * cache is captured and copied, transparent borders are trimmed, and the result is laid over a
     * blank bitmap of equal size so empty areas come out white.
     */
    private Bitmap renderDrawing()
    {
        this.resetLabel.setVisibility(View.INVISIBLE);
        this.drawView.scale = 1.0f;

        this.drawView.translateX = this.drawingLayout.getX() / 2.0f;
        this.drawView.translateY = this.drawingLayout.getY() / 2.0f;

        this.drawView.invalidate();
        // The cache is enabled only for this capture, and the copy is taken before it is turned
        // off, since disabling the cache can release the cached bitmap.
        this.drawView.setDrawingCacheEnabled(true);
        this.drawView.buildDrawingCache();

        Bitmap drawingBitmap = this.drawView.getDrawingCache();
        drawingBitmap = PrefsHelper.trimTransparent(drawingBitmap.copy(Bitmap.Config.ARGB_8888, true));

        // Blank bitmap of the same size that the drawing is laid over
        Bitmap blankBitmap = Bitmap.createBitmap(drawingBitmap.getWidth(), drawingBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        this.drawView.setDrawingCacheEnabled(false);
        // overlayBitmaps paints white, then the blank bitmap, then the drawing, so transparent
        // pixels end up white.
        drawingBitmap = this.overlayBitmaps(blankBitmap, drawingBitmap, 0, false);
        return drawingBitmap;
    }

    /**
     * Fills the main color list from the maincolors array, loading it only once; taps reach
     * onItemClick because this activity is set as the adapter's item listener.
     */
    private void setupMainColors() {
        if (this.mainColors == null) {
            this.mainColors = Arrays.asList(this.getResources().getStringArray(R.array.maincolors));
        }
        this.mainColorList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.mainColorList.setLayoutManager(layoutManager);
        this.mainAdapter = new MainColorAdapter(this, this.mainColors);
        this.mainAdapter.setOnItemClickListener(this);
        this.mainColorList.setAdapter(this.mainAdapter);
    }

    /**
     * Loads or reloads the picture. A modal progress dialog appears, and one second later the
     * runnable below runs on the main thread to read drawingLayout's size, rebuild the pixel
     * arrays, re-initialise drawView and configure its paint. The reset button calls this again to
     * start the picture over.
     */
    private void loadDrawing()
    {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage("Loading drawing . . .");
        dialog.show();

        drawingLayout = findViewById(R.id.colrrelatvmain);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canvasWidth = colr_editor.drawingLayout.getWidth();
                canvasHeight = colr_editor.drawingLayout.getHeight();
                // A View can have only one parent, so drawView is taken out of drawingLayout
                // before addView puts it back below.
                if (colr_editor.this.drawView != null) {
                    colr_editor.drawingLayout.removeView(colr_editor.this.drawView);
                }
                try {
                    // The asset path comes from the Intent's item extra; a missing file throws
                    // IOException, which skips the rest of this block, but the paint setup after
                    // it still runs.
                    InputStream buff = colr_editor.this.getAssets().open("colr_imagefoldr/" + colr_editor.this.itemName + ".jpg");
                    Bitmap bitmap;
                    int w, h;
                    int scW;
                    int scH;

                    bitmap = BitmapFactory.decodeStream(buff);
                    // The copy is a mutable ARGB_8888 bitmap, and imageWidth and imageHeight keep
                    // the asset's size before scaling.
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    colr_editor.this.imageWidth = bitmap.getWidth();
                    colr_editor.this.imageHeight = bitmap.getHeight();

                    DisplayMetrics displaymetrics = colr_editor.this.getResources().getDisplayMetrics();
                    // The target size follows the screen, not the image: on 1080x1920 it is 1920 *
                    // 750 / 1280 = 1125 high and 1080 * 750 / 720 = 1125 wide, whatever the
                    // asset's own proportions.
                    scH = displaymetrics.heightPixels * 750 / 1280;
                    scW = displaymetrics.widthPixels * 750 / 720;

                    // With filtering off, scaling takes the nearest pixels instead of blending
                    // them, so line edges stay hard before the threshold.
                    bitmap = Bitmap.createScaledBitmap(bitmap, scW, scH, false);
                    colr_editor.drawBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    w = scW;
                    h = scH;

                    // The array length w * h matches drawBitmap's size, which the preview relies
                    // on when it rebuilds a bitmap from pixelBuffer.
                    int total = w * h;
                    colr_editor.pixelBuffer = new int[total];
                    bitmap.getPixels(colr_editor.pixelBuffer, 0, w, 0, 0, w, h);
                    // Both copies must be taken here, before the loop below overwrites
                    // pixelBuffer.
                    colr_editor.pixelsBackup = Arrays.copyOf(colr_editor.pixelBuffer, colr_editor.pixelBuffer.length);
                    colr_editor.pixelsSnapshot = Arrays.copyOf(colr_editor.pixelBuffer, colr_editor.pixelBuffer.length);

                    // Threshold on the red channel: light pixels become white, dark ones black
                    int u = 0;
                    while (u < total)
                    {
                        // Only red is tested: 0xFF808080 has red 128 and turns white, while
                        // 0xFF4080FF has red 64 and turns black despite its bright blue.
                        int r = (colr_editor.pixelBuffer[u] >>> 16) & 255;
                        if (r > 100)
                        {
                            // Every pixel ends up opaque white or opaque black, which gives fills
                            // clean borders.
                            colr_editor.pixelBuffer[u] = Color.WHITE;
                            u++;
                        }
                        else
                        {
                            colr_editor.pixelBuffer[u] = Color.BLACK;
                            u++;
                        }
                    }

                    colr_editor.scaledWidth = w;
                    // StrokeState.reset runs on every load, so a reload starts with fresh stroke
                    // state.
                    StrokeState.reset();
                    buff.close();
                    // drawView handles its own clicks, and drawEnabled is switched on only after
                    // the pixel arrays exist.
                    colr_editor.this.drawView.init(colr_editor.this.getApplicationContext(), colr_editor.this.itemId);
                    colr_editor.this.drawView.setOnClickListener(colr_editor.this.drawView);
                    colr_editor.this.drawView.drawEnabled = true;
                    colr_editor.drawingLayout.addView(colr_editor.this.drawView);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The paint is configured even when loading failed. It draws a 10-pixel stroke
                // with round joins and caps, anti-aliasing and dithering, and an inner blur of
                // radius 8 on its edges.
                colr_editor.this.blurFilter = new BlurMaskFilter(8.0f, BlurMaskFilter.Blur.INNER);
                colr_editor.this.drawView.paint.setAntiAlias(true);
                colr_editor.this.drawView.paint.setDither(true);
                colr_editor.this.drawView.paint.setColor(colr_editor.this.drawView.paintColor);
                colr_editor.this.drawView.paint.setStyle(Paint.Style.STROKE);
                colr_editor.this.drawView.paint.setStrokeJoin(Paint.Join.ROUND);
                colr_editor.this.drawView.paint.setStrokeCap(Paint.Cap.ROUND);
                colr_editor.this.drawView.paint.setStrokeWidth(10.0f);
                colr_editor.this.drawView.paint.setMaskFilter(colr_editor.this.blurFilter);
                colr_editor.this.drawView.setVisibility(View.VISIBLE);
                // The dialog is not cancelable and is dismissed only here, so the user waits out
                // the one-second delay plus the loading.
                dialog.dismiss();
            }
        }, 1000L);
    }
    /**
     * Shown after a save attempt when storage permission is missing; its only button dismisses it.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Permission necessary");
        alertDialog.setMessage("Real Time permission are necessary Go to Setting > Apps > Color book > Permission and Enable all the permission");
        alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }
    /**
     * Expects the starting Intent to carry an item name and an int id: the name selects the asset
     * file and the id goes to drawView.init. Loading starts from here.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        this.itemName = bundle.getString("item");
        this.itemId = bundle.getInt("id");
        this.loadDrawing();
    }

    /**
     * Reads mainColors, so onCreate calls it after setupMainColors; savedColors gets every main
     * color plus one more fixed color.
     */
    private void addDefaultColors() {
        savedColors.addAll(this.mainColors);
        savedColors.add("#050505");
    }

    /**
     * Shown when the system says a rationale should be given; OK dismisses it and requests the
     * permissions again.
     */
    private void showPermissionRationale() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Permission necessary");
        alertDialog.setMessage("Read all permission are necessary");
        alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                colr_editor.this.hasStoragePermission();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Checks only the read permission but requests read and write together. A false result means a
     * request dialog has just been launched, and the answer arrives in onRequestPermissionsResult
     * under code 11111.
     */
    @SuppressLint("NewApi")
    private boolean hasStoragePermission() {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11111);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Binds the toolbar buttons to onClick. It must run after initColorPanel, because the
     * performClick below goes through onClick's fill case, which uses colorPanelLayout,
     * listLayout, subColorMenu and fillIcon.
     */
    private void bindTopButtons() {
        this.saveIcon = this.findViewById(R.id.colrsavimg);
        this.backIcon = this.findViewById(R.id.colrscrnback);
        LinearLayout undoLayout = this.findViewById(R.id.colrundoimgvwlin);
        LinearLayout redoLayout = this.findViewById(R.id.colrredoimgvwlin);
        LinearLayout fillLayout = this.findViewById(R.id.colrerseridimgvwlin);
        LinearLayout previewLayout = this.findViewById(R.id.colrrpreviwimgvwlin);
        undoLayout.setOnClickListener(this);
        redoLayout.setOnClickListener(this);
        fillLayout.setOnClickListener(this);
        previewLayout.setOnClickListener(this);
        // The simulated tap toggles the color panel once, so the screen opens in the opposite
        // panel state to the layout's, with the matching fill icon.
        fillLayout.performClick();
        this.undoIcon = this.findViewById(R.id.colrundoimgvw);
        this.redoIcon = this.findViewById(R.id.colrredoimgvw);
        this.saveIcon.setOnClickListener(this);
        this.backIcon.setOnClickListener(this);
    }

    /**
     * Finds the color panel views and sizes them, then starts the sub-color list on the first
     * array with its last entry selected and scrolled into view.
     */
    private void initColorPanel() {
        LinearLayout.LayoutParams mainParams;
        LinearLayout.LayoutParams panelParams;
        colorPanelLayout = findViewById(R.id.corlinlaycolor);
        this.listLayout = findViewById(R.id.colrlinlaylst);
        this.subColorMenu = findViewById(R.id.relsubcolormenu);
        this.chooseColorFrame = this.findViewById(R.id.colrchoosecolrfrm);

        DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();
        // Both panels get a height of one tenth of the screen.
        mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the sub menu gets a 5-pixel bottom margin.
        mainParams.setMargins(0, 0, 0, 5);
        panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int heightPixels = displaymetrics.heightPixels;
        panelParams.height = heightPixels / 10;
        mainParams.height = heightPixels / 10;
        this.subColorMenu.setLayoutParams(mainParams);
        colorPanelLayout.setLayoutParams(panelParams);

        this.resetLabel = findViewById(R.id.colrresetimgvw);
        this.fillIcon = findViewById(R.id.colrerseridimgvw);
        this.mainColorList = findViewById(R.id.colrrecycolor);
        this.subColorList = findViewById(R.id.subcolorlist);
        this.chooseColorIcon = findViewById(R.id.colrchoosecolr);
        this.resetLabel.setOnClickListener(this);
        this.chooseColorIcon.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.subColorList.setLayoutManager(layoutManager);
        String[] str = this.getResources().getStringArray(R.array.subcolor1);
        List<String> li = Arrays.asList(str);
        this.subColors = li;
        // Selecting the last entry matches what onItemClick does for any later main color.
        this.selectedIndex = this.subColors.size() - 1;
        SubColorAdapter adapter = new SubColorAdapter();
        this.subColorList.setAdapter(adapter);
        this.subColorList.scrollToPosition(this.selectedIndex);
        this.subColorMenu.setVisibility(View.VISIBLE);
    }

    /**
     * The ad, if one is loaded, is shown over the chooser that was just started, and then this
     * activity finishes.
     */
    private void closeDialogAndOpenChooser(Dialog dialogHandle) {
        dialogHandle.dismiss();

        startActivity(new Intent(this, colr_choosecoloringimage.class));
        showInterstitialAd();
        finish();
    }

    /**
     * Loads an interstitial with the ad unit id from resources. The callback stores the ad on
     * success and clears the field on failure, so showInterstitialAd only sees an ad that finished
     * loading.
     */
    void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getString(R.string.ad_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        colr_editor.this.interstitialAd = null;
                    }
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        colr_editor.this.interstitialAd = interstitialAd;
                    }
                });

    }
    
    /**
     * Scales both bitmaps to one size and draws the overlay on the base over a white background.
     * The ratio fits the base inside a square as wide as the overlay: for an overlay 600 wide and
     * a base 600 by 800, ratio = min(600/600, 600/800) = 0.75, which gives 450 by 600.
     */
    public Bitmap overlayBitmaps(Bitmap baseBitmap, Bitmap overlayBitmap, int rotation, boolean translate)
    {
        int overlayWidth = overlayBitmap.getWidth();
        float ratio = Math.min((float) overlayWidth / (float) baseBitmap.getWidth(), (float) overlayWidth / (float) baseBitmap.getHeight());
        int w = Math.round((float) baseBitmap.getWidth() * ratio);
        int h = Math.round((float) baseBitmap.getHeight() * ratio);

        overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, w, h, true);
        baseBitmap = Bitmap.createScaledBitmap(baseBitmap, w, h, true);
        // The result takes the overlay's bitmap config.
        Bitmap bmp = Bitmap.createBitmap(w, h, overlayBitmap.getConfig());
        Canvas canvas = new Canvas(bmp);
        // Transparent parts of the drawing save as white.
        canvas.drawColor(Color.WHITE);
        // The base is drawn first and the overlay second, both at the top-left corner, so the
        // overlay's opaque pixels win.
        canvas.drawBitmap(baseBitmap, new Matrix(), null);
        canvas.drawBitmap(overlayBitmap, 0, 0, null);
        return bmp;
    }

    /**
     * Does nothing until loadInterstitialAd has stored an ad; once the ad is dismissed the field
     * is cleared so it is not shown again.
     */
    void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {

                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                }
                @Override
                public void onAdDismissedFullScreenContent() {
                    colr_editor.this.interstitialAd = null;
                }

            });
            
        }
    }

    /**
     * Receives main-list taps, since this activity is the adapter's item listener. Positions 0 to
     * 19 each select one subcolor array, and any other position keeps the current subColors. The
     * last entry of the resulting list becomes both the selected sub-color and the paint color, so
     * every array must hold at least one entry.
     */
    @Override
    public void onItemClick(int i, String name, View view) {
    	String []str;
    	List<String> li;
        // The selection is cleared before the list is swapped and set again once the new list is
        // in place.
        this.selectedIndex = -1;
        this.subColorMenu.setVisibility(View.VISIBLE);
        switch (i) {
            case 0:
            	str = this.getResources().getStringArray(R.array.subcolor1);
            	li= Arrays.asList(str);
            	this.subColors = li;
                break;
            case 1:
            	str= this.getResources().getStringArray(R.array.subcolor2);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            case 2:
            	str = this.getResources().getStringArray(R.array.subcolor3);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            case 3:
            	str = this.getResources().getStringArray(R.array.subcolor4);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            case 4:
            	str = this.getResources().getStringArray(R.array.subcolor5);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            case 5:
            	str = this.getResources().getStringArray(R.array.subcolor6);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            case 6:
            	str = this.getResources().getStringArray(R.array.subcolor8);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            case 7:
            	str = this.getResources().getStringArray(R.array.subcolor9);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            case 8:
            	str = this.getResources().getStringArray(R.array.subcolor10);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            case 9:
            	str = this.getResources().getStringArray(R.array.subcolor11);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            case 10:
            	str = this.getResources().getStringArray(R.array.subcolor12);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            case 11:
            	str = this.getResources().getStringArray(R.array.subcolor13);
            	li = Arrays.asList(str);
            	this.subColors = li;
            	break;
            case 12:
            	str = this.getResources().getStringArray(R.array.subcolor14);
            	li = Arrays.asList(str);
            	this.subColors = li;
            	break;
            case 13:
            	str = this.getResources().getStringArray(R.array.subcolor15);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            case 14:
            	str = this.getResources().getStringArray(R.array.subcolor16);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            case 15:
            	str = this.getResources().getStringArray(R.array.subcolor17);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            case 16:
            	str = this.getResources().getStringArray(R.array.subcolor18);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            case 17:
            	str = this.getResources().getStringArray(R.array.subcolor19);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            case 18:
            	str = this.getResources().getStringArray(R.array.subcolor20);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            case 19:
            	str = this.getResources().getStringArray(R.array.subcolor21);
            	li = Arrays.asList(str);
            	this.subColors = li;
                break;
            default:
            	break;
        }
        // Marks the main list as the source of the current color, so cancelling the custom picker
        // later shows the sub menu again.
        this.pickerMenuVisible = true;
        this.subColorMenu.setVisibility(View.VISIBLE);
        this.selectedIndex = this.subColors.size() - 1;
        this.drawView.paint.setColor(Color.parseColor(this.subColors.get(this.subColors.size() - 1)));
        this.drawView.paintColor = Color.parseColor(this.subColors.get(this.subColors.size() - 1));
        this.drawView.invalidate();
        // A fresh adapter is set instead of notifying the old one; it reads subColors on each
        // bind.
        SubColorAdapter adapter = new SubColorAdapter();
        this.subColorList.setAdapter(adapter);
        this.subColorList.scrollToPosition(this.selectedIndex);
        try {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.TRANSPARENT);
            // The custom-color frame is emptied because the color now comes from the sub list.
            this.chooseColorFrame.setBackgroundDrawable(shape);
        } catch(Exception ex) {
        }
    }

    /**
     * When at least one stroke is recorded, the user must confirm leaving: No only closes the
     * dialog, and Yes goes through showExitDialog. With no strokes it returns to the chooser at
     * once and no ad is shown.
     */
    @Override
    public void onBackPressed() {
    if (StrokeState.allStrokes.size() > 0) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setMessage("Do you want to go back without saving this draw paint?");
        alertDialog.setCancelable(false);

        alertDialog.setNegativeButton("No", null);

        // Handle yes button.
        alertDialog.setPositiveButton("Yes", (dialog, which) -> showExitDialog(dialog, which));

        alertDialog.create().show();
    } else {
        startActivity(new Intent(this, colr_choosecoloringimage.class));
        finish();
    }
}

    /**
     * Handles toolbar and panel taps. Cases that break give visible feedback now and leave their
     * real work to the job posted 100 ms later by the shared call at the end; cases that return do
     * all their work directly.
     */
    @Override
    public void onClick(View v) {
        Handler handler;
        Runnable job;
        switch (v.getId()) {
            case R.id.colrchoosecolr:
                // The sub menu is hidden before the picker opens; ColorPickListener brings it back
                // only on a cancel after a main-list choice.
                this.subColorMenu.setVisibility(View.GONE);
                handler = new Handler();
                job = new Runnable() {
                    @Override
                    public void run() {
                        // Start our color picker dialog
                        ColorPickerDialog picker = new ColorPickerDialog(colr_editor.this, 0, colr_editor.this.new ColorPickListener());
                        picker.showDialog();
                    }
                };
                break;
            case R.id.colrerseridimgvwlin:
                // Panel, list, sub menu and icon are toggled together; bindTopButtons triggers
                // this same case through performClick.
                if (colorPanelLayout.getVisibility() == View.VISIBLE)
                {
                	colorPanelLayout.setVisibility(View.GONE);
                    this.listLayout.setVisibility(View.INVISIBLE);
                    this.subColorMenu.setVisibility(View.GONE);
                    this.fillIcon.setImageResource(R.drawable.colr_fillcolor_press);
                } else
                {
                	colorPanelLayout.setVisibility(View.VISIBLE);
                    this.listLayout.setVisibility(View.VISIBLE);
                    this.subColorMenu.setVisibility(View.VISIBLE);
                    this.fillIcon.setImageResource(R.drawable.colr_fillcolor);
                }
                return;
            case R.id.colrredoimgvwlin:
                // The icon is darkened on tap and restored to the primary color when the job runs
                // 100 ms later.
                this.redoIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                handler = new Handler();
                job = new Runnable() {
                    @Override
                    public void run() {
                        colr_editor.this.redoIcon.setColorFilter(colr_editor.this.getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
                        // A null stroke means nothing is left to redo; otherwise the stroke's
                        // stored values go to drawView.applyFill.
                        StrokeState stroke = StrokeState.redo();
                        if (stroke != null)
                        {
                            colr_editor.this.drawView.applyFill(stroke.left, stroke.top, stroke.bottom);
                        }
                        else
                        {
                        	Toast.makeText(colr_editor.this, 
                                    "No more item for redo",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                break;
            case R.id.colrresetimgvw:
                this.resetLabel.setTextColor(Color.BLACK);
                handler = new Handler();
                job = new Runnable() {
                    @Override
                    public void run() {
                        colr_editor.this.resetLabel.setTextColor(colr_editor.this.getResources().getColor(R.color.primary));
                        // Reloads the picture through loadDrawing, including its one-second
                        // progress dialog.
                        colr_editor.this.loadDrawing();
                    }
                };
                break;
            case R.id.colrrpreviwimgvwlin:
                // Scale is reset at once, and the job then requires at least one recorded stroke.
                this.drawView.scale = 1.0F;
                handler = new Handler();
                job = new Runnable() {
                    @Override
                    public void run() {
                        if (StrokeState.allStrokes.size() <= 0) {
                            Toast.makeText(colr_editor.this, "Please fill color for preview", Toast.LENGTH_SHORT).show();
                        } else {
                            try
                            {
                                // The array must hold exactly the width * height of drawBitmap,
                                // which loadDrawing ensures; any exception here is swallowed and
                                // the preview screen does not open.
                                colr_editor.previewBitmap = Bitmap.createBitmap(colr_editor.pixelBuffer, colr_editor.drawBitmap.getWidth(), colr_editor.drawBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                Intent intent = new Intent(colr_editor.this, colr_showcoloringimage.class);
                                colr_editor.this.startActivity(intent);
                            } catch(Exception ex){}
                        }
                    }
                };
                break;
            case R.id.colrsavimg:
                // Saving needs at least one stroke; the progress dialog appears at once and the
                // save starts after 1.5 seconds.
                if (StrokeState.allStrokes.size() > 0) {
                    this.progressDialog = new ProgressDialog(this);
                    this.progressDialog.setMessage("Saving Coloring Image");
                    this.progressDialog.setIndeterminate(true);
                    this.progressDialog.setCancelable(false);
                    this.progressDialog.setProgressNumberFormat(null);
                    this.progressDialog.setProgressPercentFormat(null);
                    this.progressDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // From Build.VERSION_CODES.M on, storage permission is checked at run
                            // time. If it is missing, hasStoragePermission has already requested
                            // it, and onRequestPermissionsResult restarts the save once it is
                            // granted.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (colr_editor.this.hasStoragePermission()) {
                                    new SaveImageTask().execute(new Bitmap[]{colr_editor.this.renderDrawing()});
                                } else {
                                    if (colr_editor.this.progressDialog.isShowing())
                                    {
                                        colr_editor.this.progressDialog.dismiss();
                                    }
                                    colr_editor.this.showPermissionDeniedDialog();
                                }
                            } else {
                                new SaveImageTask().execute(new Bitmap[]{colr_editor.this.renderDrawing()});
                            }
                        }
                    }, 1500L);
                    return;

                }
                // Reached only when no stroke exists.
                Toast.makeText(this.getApplicationContext(), "Fill color to save", Toast.LENGTH_SHORT).show();
                return;
            case R.id.colrscrnback:
                this.onBackPressed();
                return;
            case R.id.colrundoimgvwlin:
                // Follows the same feedback pattern as redo: the icon is darkened now and restored
                // when the undo job runs.
                this.undoIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                handler = new Handler();
                job = new Runnable() {
                    @Override
                    public void run() {
                        colr_editor.this.undoIcon.setColorFilter(colr_editor.this.getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
                        // StrokeState.undo returns null once the history is exhausted, which shows
                        // a toast instead of applying a fill.
                        StrokeState stroke = StrokeState.undo();
                        if (stroke != null) {
                            colr_editor.this.drawView.applyFill(stroke.left, stroke.top, stroke.right);
                        } else {
                            Toast.makeText(colr_editor.this, "No more item for undo", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                break;
            default:
            	return;
        }
        // Only cases that break reach this line, and each of them has set both handler and job.
        handler.postDelayed(job, 100L);
        return;
    }

    /**
     * Setup order matters. initColorPanel must precede bindTopButtons, readIntentExtras starts the
     * delayed drawing load, and setupMainColors must run before the default-color seeding, which
     * reads mainColors.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.colr_editor);
        this.loadInterstitialAd();
        this.displayMetrics = new DisplayMetrics();
        this.prefs = new PrefsHelper(this);
        this.prefs.saveInt("index", 0);
        this.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.targetHeight = 720;
        this.targetWidth = 720;
        DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();
        // On a 1080x1920 screen targetHeight becomes 1920 * 720 / 1280 = 1080, and targetWidth
        // becomes 1080 * 720 / 720 = 1080, which always equals the screen width.
        this.targetHeight = displaymetrics.heightPixels * this.targetHeight / 1280;
        this.targetWidth = displaymetrics.widthPixels * this.targetWidth / 720;
        this.drawView = findViewById(R.id.cusotmcolor);
        this.initColorPanel();
        this.bindTopButtons();
        this.readIntentExtras();
        this.setupMainColors();
        // Defaults are added only while the static list is empty, so later instances keep colors
        // gathered earlier, custom picks included.
        if (savedColors.size() <= 0)
        {
            this.addDefaultColors();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // drawView is detached from the static drawingLayout before it is released.
        colr_editor.drawingLayout.removeView(this.drawView);
        this.drawView.release();
    }
    
    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 11111 is the request code that hasStoragePermission passes, so results for any other
        // request are ignored here.
        if (requestCode == 11111)
        {
            for(int i = 0; i < grantResults.length; i++)
            {
                String permission = permissions[i];
                // The loop acts on the first result and stops.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                {
                    // When no rationale is to be shown, a denial ends with no further message.
                    if (!shouldShowRequestPermissionRationale(permission))
                    {
                    
                    }
                    else
                    {
                        this.showPermissionRationale();
                    }
                    break;
                }
                
                // On a grant the save flow runs again in full, with a new progress dialog and the
                // same 1.5-second delay, and the permission is not checked again.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                {
                    this.progressDialog = new ProgressDialog(this);
                    this.progressDialog.setMessage("Saving Coloring Image");
                    this.progressDialog.setIndeterminate(true);
                    this.progressDialog.setCancelable(false);
                    this.progressDialog.setProgressNumberFormat(null);
                    this.progressDialog.setProgressPercentFormat(null);
                    this.progressDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new SaveImageTask().execute(new Bitmap[]{colr_editor.this.renderDrawing()});
                        }
                    }, 1500L);
                    break;
                }
            }
        }
    }

    /**
     * Writes the rendered bitmap off the main thread, then on the main thread shows a brief
     * overlay and opens the share screen with the file path.
     */
    private class SaveImageTask extends AsyncTask<Bitmap, String, String>
    {

        /**
         * Set in doInBackground before writing, so its path can be returned whatever happens
         * during the write.
         */
        File savedFile;

        /**
         * Leaves for the share screen, with dataKey carrying the saved file's path and comeFromKey
         * an empty string; a loaded ad is shown and this activity finishes.
         */
        private void showSharePage(Dialog locQuitDialog, String returnedResult) {
            locQuitDialog.dismiss();
            Intent intent = new Intent(colr_editor.this, colr_sharecoloringimage.class);
            intent.putExtra(StorageConfig.comeFromKey, "");
            intent.putExtra(StorageConfig.dataKey, returnedResult);
            colr_editor.this.startActivity(intent);
            colr_editor.this.showInterstitialAd();
            colr_editor.this.finish();
        }

        /**
         * Creating the directory first makes sure the file can be opened in it; mkdirs does no
         * harm when the directory already exists.
         */
        @Override
        protected String doInBackground(Bitmap... images) {
        	//noinspection ResultOfMethodCallIgnored
        	new File(StorageConfig.storagePath).mkdirs();
            
            // Names run from ColorBook0.jpg to ColorBook9999.jpg: drawing 42 gives
            // ColorBook42.jpg, and if that file exists, another number is drawn.
            Random rand = new Random();
            // Random 0..9999 suffix, drawn again while a file of that name exists.
            File file;
            do {
                String filename = "ColorBook" + rand.nextInt(10000) + ".jpg";
                file = new File(new File(StorageConfig.storagePath), filename);
            } while (file.exists());
            this.savedFile = file;
            
            try
            {
                FileOutputStream out = new FileOutputStream(file);
                images[0].compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                String fpath = file.getPath();
                if (!fpath.equalsIgnoreCase(""))
                {
                    String[] filePaths = new String[] { file.getAbsolutePath() };
                    String[] mimeTypes = new String[] { "image.jpg" };
                    // The media scanner and PrefsHelper.scanMediaFile are both told about the new
                    // file so that media apps can list it.
                    MediaScannerConnection.scanFile(colr_editor.this, filePaths, mimeTypes, null);
                    PrefsHelper.scanMediaFile(colr_editor.this, file);
                }
            }
            catch (Exception ex) { 
            	ex.printStackTrace(); 
            }
            // The path is returned whether or not the write succeeded; errors are only printed.
            return this.savedFile.toString();
        }

        @Override
        protected void onPostExecute(String returnedResult) {
            super.onPostExecute(returnedResult);
            
            // Continues only while the progress dialog is still showing; otherwise the result is
            // dropped and the activity stays open.
            if (colr_editor.this.progressDialog.isShowing())
            {
                colr_editor.this.progressDialog.dismiss();
                Dialog locQuitDialog = new Dialog(colr_editor.this, android.R.style.Theme_Black);

                int layoutId = R.layout.layout_remove_border;
                LayoutInflater inflater = LayoutInflater.from(colr_editor.this);
                View inflatedView = inflater.inflate(layoutId, null);

                locQuitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                locQuitDialog.getWindow().setBackgroundDrawableResource(R.color.transparent1);

                locQuitDialog.setContentView(inflatedView);
                locQuitDialog.setCancelable(false);
                locQuitDialog.show();

                // After one second, showSharePage dismisses the overlay and opens the share
                // screen.
                new Handler().postDelayed(() -> showSharePage(locQuitDialog, returnedResult), 1000L);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
