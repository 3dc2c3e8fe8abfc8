/*
 * Fills a list of thumbnails from drawable ids and, on a tap, starts colr_editor with two extras:
 * "item", the drawable's entry name, and "id", the id itself. The context must be an Activity,
 * because the tap handler casts it in order to finish the current screen right after starting the
 * editor.
 */
package color.clrapp.flowerscolor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import color.clrapp.flowerscolor.R;
import color.clrapp.flowerscolor.colr_editor;

import java.util.List;

/**
 * Lists the pictures to colour by drawable id; a tap opens colr_editor on that picture's page,
 * whose asset file carries the drawable's entry name.
 */
public class ImageChoiceAdapter extends RecyclerView.Adapter<ImageChoiceAdapter.ImageViewHolder> {
    final Context context;
    /**
     * Declared as Object, but onBindViewHolder casts each entry to Integer. Any other type throws
     * ClassCastException on bind, and a null entry throws NullPointerException when unboxed.
     */
    final List<Object> images;

    public ImageChoiceAdapter(Context context, List<Object> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.colr_adptrcolringimges, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        int imageId = (Integer) images.get(position);
        holder.thumbnail.setImageResource(imageId);
        // The listener is replaced on each bind, so a recycled row always opens the picture it now
        // shows.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, colr_editor.class);
            // Example from SavedPicturesTest: the fifth row sends "colr_coloringimage5".
            intent.putExtra("item", context.getResources().getResourceEntryName(imageId));
            intent.putExtra("id", imageId);
            context.startActivity(intent);
            // The editor opens a new chooser when it is left.
            ((Activity) context).finish();
        });
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        ImageViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.colrthumbimgvw);
        }
    }
}
