package unnamed;

import android.view.View;

/**
 * A tap on a part of a NewsAdapter row, with the adapter and the row position.
 */
public interface ViewHolderClickListener {
    void onItemClick(NewsAdapter adapter, View view, int position);
}
