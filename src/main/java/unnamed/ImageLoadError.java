package unnamed;

/**
 * 图片加载失败，交给回调的失败方法
 */
public class ImageLoadError {
}
