/*
 * Shows a row of colour swatches. Each swatch is a fresh copy of one PNG shape from the app's
 * assets, recoloured to its "#rrggbb" entry. The shape is decoded once in the constructor and
 * copied on every bind, so tinting never changes the shared bitmap. selectedPosition decides which
 * row shows its check mark. It is changed either by a row tap or by a caller through
 * setSelectedPosition, and every change rebinds the whole list.
 */
package color.clrapp.flowerscolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Main palette row of colr_editor: one tinted swatch per "#rrggbb" colour; a tap marks the row
 * selected and hands position and colour to the listener, which switches to that row's shades.
 */
public class MainColorAdapter extends RecyclerView.Adapter<MainColorAdapter.MainColorViewHolder> {
    final Context context;
    final List<String> colors;
    ItemClickListener listener;
    /**
     * -1 matches no adapter position, so no row shows the mark until something is selected.
     */
    int selectedPosition = -1;
    /**
     * Stays null when the asset can't be opened or decoded. Binding then leaves the swatch image
     * unset but still sets the mark and the click handler.
     */
    Bitmap shape;

    public MainColorAdapter(Context context, List<String> colors) {
        this.context = context;
        this.colors = colors;
        // try-with-resources closes the asset stream even if decoding throws. An IOException is
        // only printed, leaving shape null.
        try (InputStream in = context.getAssets().open("colortrnsprntshape.png")) {
            this.shape = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * -1 marks no row, as after a colour was picked in the picker dialog.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row, so the old mark disappears and the new one shows. Each rebind also
        // tints a new copy of the shape for every visible row.
        notifyDataSetChanged();
    }

    /**
     * Paints color into every pixel that is not fully transparent, keeping each pixel's alpha.
     */
    public static void tintBitmap(Bitmap bitmap, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One packed ARGB int per pixel, read row by row with the stride equal to the width.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Only the alpha byte is tested. Example: with color 0xFFB71C1C, pixel 0x80123456
            // becomes 0x80B71C1C, and pixel 0x00123456 is left untouched.
            if ((pixels[i] >>> 24) != 0) {
                pixels[i] = (pixels[i] & 0xff000000) | (color & 0x00ffffff);
            }
        }
        // setPixels writes back into the same bitmap, so the caller must pass a mutable one.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public MainColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.colr_colorsubitemlayout, parent, false);
        return new MainColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainColorViewHolder holder, int position) {
        if (shape != null) {
            // The copy is mutable ARGB_8888, which tintBitmap needs for setPixels. It also keeps
            // shape itself unchanged for the next row.
            Bitmap swatch = shape.copy(Bitmap.Config.ARGB_8888, true);
            // Color.parseColor throws IllegalArgumentException for an entry it can't parse.
            tintBitmap(swatch, Color.parseColor(colors.get(position)));
            holder.swatchView.setImageBitmap(swatch);
        }
        holder.selectedMark.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        // The lambda captures the position it was bound with. The selection is recorded before the
        // listener is called.
        holder.itemView.setOnClickListener(view -> {
            setSelectedPosition(position);
            if (listener != null) {
                listener.onItemClick(position, colors.get(position), view);
            }
        });
    }

    class MainColorViewHolder extends RecyclerView.ViewHolder {
        final ImageView swatchView;
        final ImageView selectedMark;

        MainColorViewHolder(View itemView) {
            super(itemView);
            this.swatchView = itemView.findViewById(R.id.colradptrimg);
            this.selectedMark = itemView.findViewById(R.id.selimg);
            // The check mark's image is set once here; binds only switch its visibility.
            this.selectedMark.setImageResource(R.drawable.ic_select);
        }
    }
}
