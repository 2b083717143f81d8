/*
 * Tracks the current page index and notifies the registered listeners, in the order they were
 * added, only when the index actually changes.
 */
package unnamed;

import java.util.ArrayList;

public class PageChangeHelper {
    /**
     * Starts at -1, so the first setCurrentIndex with any page index notifies.
     */
    private int currentIndex = -1;
    private ArrayList<OnPageIndexChangedListener> listeners = new ArrayList<>();

    public void setCurrentIndex(int index){
        if(this.currentIndex != index){
            currentIndex = index;
            for(int i=0; i< listeners.size(); i++){
                listeners.get(i).currentPageIndexChanged(currentIndex);
            }
        }
    }

    public int getCurrentIndex(){
        return currentIndex;
    }

    public void addListener(OnPageIndexChangedListener listener){
        // There is no duplicate check, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    public interface OnPageIndexChangedListener{
        void currentPageIndexChanged(int index);
    }
}
