/*
 * Callback for item taps that passes the position, a type name and the tapped view.
 */
package color.clrapp.flowerscolor;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(int position, String typeName, View view);
}
