// Stand-in for android-wheel's ArrayWheelAdapter: the items that a WheelView shows.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A null item gives an empty string here, and a CharSequence item loses its spans through
        // toString; android-wheel's adapter returns a CharSequence item as it is and fails on a
        // null one.
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
