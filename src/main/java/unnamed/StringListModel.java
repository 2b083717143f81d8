/*
 * An observable list of strings. Each add or remove calls onDataChanged on every listener, in the
 * order they were added.
 */
package unnamed;

import java.util.ArrayList;

public class StringListModel {

    private ArrayList<Listener> listeners = new ArrayList<>();
    private ArrayList<String> items = new ArrayList<>();

    public void addItem(String item) {
        items.add(item);
        for (int i=0;i<listeners.size();i++) {
            listeners.get(i).onDataChanged();
        }
    }

    public void addItems(ArrayList<String> list) {
        items.addAll(list);
        for (int i=0;i<listeners.size();i++) {
            listeners.get(i).onDataChanged();
        }
    }

    public void removeItem(int position) {
        // A position past the end is ignored and sends no notification.
        if (position < items.size()) {
            items.remove(position);
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onDataChanged();
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made through it notify no listener.
     */
    public ArrayList<String> getItems() {
        return items;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public interface Listener {
        public void onDataChanged();
    }
}
