package unnamed;

/**
 * 图片取得的监听（m.framework.ui.widget.asyncview.AsyncImageView 持有）
 */
public interface OnImageGotListener {
}
