package unnamed;

import android.view.View;

/**
 * A tap on a part of a news row (e.g. its "more" button), with the adapter and the row position.
 */
public interface ItemClickListener {
    void onItemClick(NewsListAdapter adapter, View view, int position);
}
