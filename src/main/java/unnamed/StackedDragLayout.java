/*
 * Places the three drag views side by side, each a content width apart; for example, width 400 and
 * offset 100 give -300, 100 and 500.
 */
package unnamed;

import com.nineoldandroids.view.ViewHelper;

public class StackedDragLayout extends DragLayout {
    public StackedDragLayout() {
    }

    public void updateDragOffset(float distance) {
        super.updateDragOffset(distance);
        ViewHelper.setTranslationX(this.leftView, this.dragOffset - this.contentWidth);
        ViewHelper.setTranslationX(this.contentView, this.dragOffset);
        ViewHelper.setTranslationX(this.rightView, this.dragOffset + this.contentWidth);
    }
}
