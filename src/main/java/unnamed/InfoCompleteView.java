/*
 * Declares a view interface that adds no methods of its own to BaseView.
 */
package unnamed;

public interface InfoCompleteView extends BaseView {
}
