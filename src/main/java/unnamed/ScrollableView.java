package unnamed;

/**
 * 可滚动、会报告滚动位置的列表
 */
public interface ScrollableView {
}
